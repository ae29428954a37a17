/*
 * Reads a contact by id as a stream and refreshes it; the refresh returns no data.
 */
package com.renbevia.repositoriesimpl.repositories

import com.renbevia.repositoriesimpl.models.Contact
import rx.Observable

interface ContactRepository {
    fun monitorContact(contactId: Long): Observable<Contact?>
    fun refreshContact(contactId: Long): Observable<Unit>
}
