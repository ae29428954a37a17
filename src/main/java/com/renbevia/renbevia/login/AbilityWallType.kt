/*
 * Names which gated action opened the login wall: saving a trip or chat.
 */
package com.renbevia.renbevia.login

enum class AbilityWallType {
    SAVETRIP,
    CHAT
}
