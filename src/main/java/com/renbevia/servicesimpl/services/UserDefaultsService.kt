package com.renbevia.servicesimpl.services

/** Small values kept across launches; the session-only ones go at logout. */
interface UserDefaultsService {
    fun cacheBoolean(value: Boolean, key: String)
    fun cacheLong(value: Long, key: String)
    fun cacheString(value: String?, key: String)
    fun getCachedBoolean(key: String, default: Boolean): Boolean
    fun getCachedLong(key: String, default: Long): Long?
    fun getCachedString(key: String, default: String?): String?
    fun containsKey(key: String): Boolean
    fun clearFromCache(key: String)
    fun clearSessionOnlyCachedValues()
}
