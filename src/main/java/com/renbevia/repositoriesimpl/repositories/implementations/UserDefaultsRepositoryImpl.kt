/*
 * Stores values in the app's default SharedPreferences and records each key written through the
 * cache methods in a string set kept under a separate bookkeeping key. Each cache call writes its
 * value first, then adds the key to that set, and clearFromCache removes the value and then its
 * set entry. clearSessionOnlyCachedValues walks the recorded set to remove every tracked value in
 * one call. All writes use apply, so they update memory at once and reach disk asynchronously.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import androidx.preference.PreferenceManager
import com.renbevia.repositoriesimpl.repositories.UserDefaultsRepository
import com.renbevia.travefycommon.globalContext

class UserDefaultsRepositoryImpl : UserDefaultsRepository {
    /**
     * Preferences key under which the set of tracked keys is itself stored.
     */
    private val sessionOnlyCacheKey = "cache_keys_to_clear_on_logout"

    /**
     * Reads the tracked set, copies it into a mutable set (an empty one if the read gives null),
     * adds the key and writes the set back, so a duplicate key leaves the set unchanged. The copy
     * is needed because SharedPreferences does not allow changes to the set returned by
     * getStringSet.
     */
    private fun handleSessionOnlyPersistence(key: String) {
        (getCachedStringSet(sessionOnlyCacheKey, setOf())
            ?.toMutableSet() ?: mutableSetOf())
            .let { keysToCacheSet ->
                keysToCacheSet.add(key)
                PreferenceManager.getDefaultSharedPreferences(globalContext).edit()
                    .putStringSet(sessionOnlyCacheKey, keysToCacheSet).apply()
            }
    }

    /**
     * Works like handleSessionOnlyPersistence but removes the key; an untracked key just rewrites
     * the same set.
     */
    private fun removeFromSessionOnlyPersistence(key: String) {
        (getCachedStringSet(sessionOnlyCacheKey, setOf())
            ?.toMutableSet() ?: mutableSetOf())
            .let { keysToCacheSet ->
                keysToCacheSet.remove(key)
                PreferenceManager.getDefaultSharedPreferences(globalContext).edit()
                    .putStringSet(sessionOnlyCacheKey, keysToCacheSet).apply()
            }
    }

    override fun cacheBoolean(value: Boolean, key: String) {
        PreferenceManager.getDefaultSharedPreferences(globalContext).edit().putBoolean(key, value).apply()
        handleSessionOnlyPersistence(key)
    }

    override fun cacheFloat(value: Float, key: String) {
        PreferenceManager.getDefaultSharedPreferences(globalContext).edit().putFloat(key, value).apply()
        handleSessionOnlyPersistence(key)
    }

    override fun cacheInt(value: Int, key: String) {
        PreferenceManager.getDefaultSharedPreferences(globalContext).edit().putInt(key, value).apply()
        handleSessionOnlyPersistence(key)
    }

    override fun cacheLong(value: Long, key: String) {
        PreferenceManager.getDefaultSharedPreferences(globalContext).edit().putLong(key, value).apply()
        handleSessionOnlyPersistence(key)
    }

    override fun cacheString(value: String?, key: String) {
        PreferenceManager.getDefaultSharedPreferences(globalContext).edit().putString(key, value).apply()
        handleSessionOnlyPersistence(key)
    }

    override fun cacheStringSet(value: Set<String>?, key: String) {
        PreferenceManager.getDefaultSharedPreferences(globalContext).edit().putStringSet(key, value).apply()
        handleSessionOnlyPersistence(key)
    }

    override fun clearFromCache(key: String) {
        PreferenceManager.getDefaultSharedPreferences(globalContext).edit().remove(key).apply()
        removeFromSessionOnlyPersistence(key)
    }

    /**
     * Iterates over a copy of the tracked keys because each clearFromCache call rewrites the
     * tracked set while the loop runs.
     */
    override fun clearSessionOnlyCachedValues() {
        getCachedStringSet(sessionOnlyCacheKey, setOf())
            ?.toMutableSet()
            ?.let { keysToCacheSet ->
                keysToCacheSet.forEach {
                    clearFromCache(it)
                }
            }
        clearFromCache(sessionOnlyCacheKey)
    }

    override fun containsKey(key: String): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(globalContext).contains(key)
    }

    /**
     * Each getter returns the default when the key is absent, and throws ClassCastException if the
     * key holds a value of another type.
     */
    override fun getCachedBoolean(key: String, default: Boolean): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(globalContext).getBoolean(key, default)
    }

    override fun getCachedFloat(key: String, default: Float): Float? {
        return PreferenceManager.getDefaultSharedPreferences(globalContext).getFloat(key, default)
    }

    override fun getCachedInt(key: String, default: Int): Int? {
        return PreferenceManager.getDefaultSharedPreferences(globalContext).getInt(key, default)
    }

    override fun getCachedLong(key: String, default: Long): Long? {
        return PreferenceManager.getDefaultSharedPreferences(globalContext).getLong(key, default)
    }

    override fun getCachedString(key: String, default: String?): String? {
        return PreferenceManager.getDefaultSharedPreferences(globalContext).getString(key, default)
    }

    /**
     * Returns the set held inside SharedPreferences, so callers copy it before changing it, as the
     * session helpers do.
     */
    override fun getCachedStringSet(key: String, default: Set<String>?): MutableSet<String>? {
        return PreferenceManager.getDefaultSharedPreferences(globalContext).getStringSet(key, default)
    }
}
