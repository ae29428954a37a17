/*
 * Wraps the user repository for sign-out, account deletion, watching a user and start-up sign-in
 * lookup. Only logout adds a step of its own, clearing session-only cached values from the
 * user-defaults repository before it delegates.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.models.User
import com.renbevia.repositoriesimpl.repositories.UserDefaultsRepository
import com.renbevia.repositoriesimpl.repositories.UserRepository
import com.renbevia.servicesimpl.services.UserService
import rx.Observable

class UserServiceImpl : BaseServiceImpl(), UserService {
    private val userRepository: UserRepository = RepositoryLocator.getUserRepository()
    private val userDefaultsRepository: UserDefaultsRepository = RepositoryLocator.getUserDefaultsRepository()

    /** Also forgets the values cached for this session only. */
    override fun logout(): Observable<Unit> {
        // Runs as soon as logout() is called, so the session values are gone even if the returned
        // Observable is never subscribed or later fails.
        userDefaultsRepository.clearSessionOnlyCachedValues()
        return userRepository.logout()
    }

    override fun deleteUser(userId: Long): Observable<Unit> = userRepository.deleteUser(userId)

    override fun monitorUserAsync(userId: Long): Observable<User?> = userRepository.monitorUserAsync(userId)

    /**
     * Answers synchronously, unlike the Observable-based calls around it.
     */
    override fun isAuthenticatedWithPassword(userId: Long): Boolean = userRepository.isAuthenticatedWithPassword(userId)

    override fun appStartupOnlyFindLoggedInAsync(): Observable<User?> = userRepository.appStartupOnlyFindLoggedInAsync()
}
