/*
 * Exposes the repository's key-value cache of booleans, longs and strings unchanged, with one
 * method per type for writing and for reading. Each read passes the caller's default through to
 * the repository, and the nullable string variants let null be stored and returned.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.repositories.UserDefaultsRepository
import com.renbevia.servicesimpl.services.UserDefaultsService

class UserDefaultsServiceImpl : BaseServiceImpl(), UserDefaultsService {
    private val userDefaultsRepository: UserDefaultsRepository = RepositoryLocator.getUserDefaultsRepository()

    override fun cacheBoolean(value: Boolean, key: String) = userDefaultsRepository.cacheBoolean(value, key)
    override fun cacheLong(value: Long, key: String) = userDefaultsRepository.cacheLong(value, key)
    override fun cacheString(value: String?, key: String) = userDefaultsRepository.cacheString(value, key)
    override fun getCachedBoolean(key: String, default: Boolean) = userDefaultsRepository.getCachedBoolean(key, default)
    override fun getCachedLong(key: String, default: Long) = userDefaultsRepository.getCachedLong(key, default)
    override fun getCachedString(key: String, default: String?) = userDefaultsRepository.getCachedString(key, default)
    override fun containsKey(key: String) = userDefaultsRepository.containsKey(key)
    /**
     * Removes one key. clearSessionOnlyCachedValues below clears a whole group and is also called
     * by UserServiceImpl.logout.
     */
    override fun clearFromCache(key: String) = userDefaultsRepository.clearFromCache(key)
    override fun clearSessionOnlyCachedValues() = userDefaultsRepository.clearSessionOnlyCachedValues()
}
