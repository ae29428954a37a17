package com.renbevia.travefycommon

import android.util.Log

/**
 * The app's log. Each line carries the signed-in user's id once it is known.
 */
object RenbeviaLog {
    private const val TAG = "Renbevia"
    private var userId: Long? = null

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    private fun line(msg: String) = userId?.let { "[user $it] $msg" } ?: msg

    fun e(msg: String, throwable: Throwable? = null) {
        Log.e(TAG, line(msg), throwable)
    }

    fun i(msg: String) {
        Log.i(TAG, line(msg))
    }

    fun d(msg: String) {
        Log.d(TAG, line(msg))
    }

    fun v(msg: String) {
        Log.v(TAG, line(msg))
    }

    /** Activity lifecycle steps. */
    fun lifecycle(msg: String) {
        Log.d("$TAG.lifecycle", line(msg))
    }
}
