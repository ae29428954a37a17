/*
 * Contract for observing a single stored Contact by its id.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.Contact
import rx.Observable

interface ContactService {
    fun monitorContact(contactId: Long): Observable<Contact>
}
