package com.renbevia.travefycommon.extensions

private const val MinPasswordLength = 10
private val uuidRegex = Regex("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")

/** The password rule the sign-up and reset forms show: at least 10 characters. */
fun String.isValidPassword(): Boolean = length >= MinPasswordLength

/** Every UUID in the text, in order of appearance. */
fun String.extractUUIDs(): List<String> = uuidRegex.findAll(this).map { it.value }.toList()
