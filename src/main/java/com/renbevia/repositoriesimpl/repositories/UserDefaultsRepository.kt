/*
 * Stores and reads small values under string keys, with one setter and one getter per type; each
 * getter takes the value to return when nothing is stored.
 */
package com.renbevia.repositoriesimpl.repositories

/** Small values kept in the default SharedPreferences; each cached key is cleared again by clearSessionOnlyCachedValues. */
interface UserDefaultsRepository {
    fun cacheBoolean(value: Boolean, key: String)
    fun cacheFloat(value: Float, key: String)
    fun cacheInt(value: Int, key: String)
    fun cacheLong(value: Long, key: String)
    /**
     * Strings and string sets may be stored as null.
     */
    fun cacheString(value: String?, key: String)
    fun cacheStringSet(value: Set<String>?, key: String)
    fun clearFromCache(key: String)
    fun clearSessionOnlyCachedValues()
    /**
     * Tells a stored value apart from the default a getter would return.
     */
    fun containsKey(key: String): Boolean
    /**
     * Only the Boolean getter has a non-null return type; the Float, Int and Long getters return
     * nullable values though their defaults are non-null.
     */
    fun getCachedBoolean(key: String, default: Boolean): Boolean
    fun getCachedFloat(key: String, default: Float): Float?
    fun getCachedInt(key: String, default: Int): Int?
    fun getCachedLong(key: String, default: Long): Long?
    fun getCachedString(key: String, default: String?): String?
    fun getCachedStringSet(key: String, default: Set<String>?): MutableSet<String>?
}
