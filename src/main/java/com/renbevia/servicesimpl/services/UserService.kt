package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.User
import rx.Observable

interface UserService {
    /** Call on the main thread: the stored session is removed there. */
    fun logout(): Observable<Unit>
    fun deleteUser(userId: Long): Observable<Unit>
    fun monitorUserAsync(userId: Long): Observable<User?>
    fun isAuthenticatedWithPassword(userId: Long): Boolean
    fun appStartupOnlyFindLoggedInAsync(): Observable<User?>
}
