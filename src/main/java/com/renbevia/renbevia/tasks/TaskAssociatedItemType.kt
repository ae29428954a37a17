package com.renbevia.renbevia.tasks

/** What a task can be associated with; the names are the server's associatedItemType values. */
enum class TaskAssociatedItemType {
    TRIP,
    CONTACT,
    TRIPWORKSPACE;

    companion object {
        /** The type for a server value; null for none or one this app does not know. */
        fun fromValue(value: String?): TaskAssociatedItemType? = values().firstOrNull { it.name == value }
    }
}
