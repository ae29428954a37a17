package com.renbevia.repositoriesimpl.models

/** A person in a team's address book; trip members and tasks point at contacts. */
open class Contact : PrimaryKeyModel() {
    var id: Long? = null
    var teamId: Long? = null
    var name: String? = null
    var primaryEmailAddress: String? = null
    var phoneNumber: String? = null

    /** Up to two letters: the first and last word of the name, else the e-mail's first letter. */
    val initials: String
        get() {
            val words = name.orEmpty().trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
            val letters = if (words.isNotEmpty()) listOf(words.first(), words.last()).distinct().map { it.first() }
            else listOfNotNull(primaryEmailAddress?.firstOrNull())
            return letters.joinToString("").uppercase()
        }
}

/** A Pro team and the users in it. */
open class Team : PrimaryKeyModel() {
    var id: Long? = null
    var name: String? = null
    var imageUrl: String? = null
    var members: io.realm.RealmList<TeamMember>? = null
}

open class TeamMember : io.realm.RealmObject() {
    var userId: Long? = null
    var fullName: String? = null
    var email: String? = null
    var imageUrl: String? = null
}

/** The working space (planning notes, status) a Pro team keeps for one trip. */
open class TripWorkspace : PrimaryKeyModel() {
    var id: Long? = null
    var tripId: Long? = null
    var teamId: Long? = null
    var name: String? = null
    var description: String? = null
    var proStatusId: Long? = null
}

