package com.renbevia.travefycommon

/** The credentials a sign-in step needs again later (e.g. confirming a sign-up). */
data class LogInInfo(val username: String, val password: String)
