package com.renbevia.repositoriesimpl.models

/** A person on a trip (agent or client), with the contact they were added as. */
open class TripMember : PrimaryKeyModel() {
    var id: Long? = null
    var tripId: Long? = null
    var role: Int? = null
    var isActive: Boolean? = null
    var contact: Contact? = null
    var tripMemberStatus: TripMemberStatus? = null
}

/** How far the member's invitation got ([InviteStatus] value) and where they opened the trip ([Platform] flags). */
open class TripMemberStatus : io.realm.RealmObject() {
    var inviteStatus: Int? = null
    var devicesSeenOn: Int? = null
}

enum class TripMemberRole(val value: Int) {
    AGENT(0),
    CLIENT(1),
    COLLABORATOR(2),
}

enum class InviteStatus(val value: Int) {
    SENT(0),
    OPENED(1),
    ADDED(2),
    CLICKED(3),
    BOUNCED(4);

    companion object {
        /** An unknown value counts as sent, the first step of every invitation. */
        fun fromInt(value: Int): InviteStatus = entries.firstOrNull { it.value == value } ?: SENT
    }
}

/** Bit flags of the platforms a member was seen on; [NONE] is the empty set. */
enum class Platform(val value: Int) {
    NONE(0),
    IOS(1),
    ANDROID(2),
    WEB(4),
}

fun Int.hasPlatform(platform: Platform): Boolean =
    if (platform == Platform.NONE) this == 0 else (this and platform.value) != 0
