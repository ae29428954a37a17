package com.renbevia.travefycommon.extensions

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** Midnight UTC at the start of this date's UTC day. */
fun Date.atMidnightUTC(): Date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).let {
    it.time = this
    it.set(Calendar.HOUR_OF_DAY, 0)
    it.set(Calendar.MINUTE, 0)
    it.set(Calendar.SECOND, 0)
    it.set(Calendar.MILLISECOND, 0)
    it.time
}

/** This format, set to show times in UTC. */
fun DateFormat.UTC(): DateFormat = apply { timeZone = TimeZone.getTimeZone("UTC") }
