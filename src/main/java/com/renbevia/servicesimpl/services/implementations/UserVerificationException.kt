package com.renbevia.servicesimpl.services.implementations

/** The signed-in user may not use this app (a Pro account without native apps). */
class UserVerificationException(message: String) : Exception(message)
