package com.renbevia.renbevia.login

/** TAGGEDTRIP: nobody is signed in; TAGGEDTRIPLOGOUT: someone else is, and signs out first. */
enum class TaggedTripPresentationMode {
    TAGGEDTRIP,
    TAGGEDTRIPLOGOUT
}
