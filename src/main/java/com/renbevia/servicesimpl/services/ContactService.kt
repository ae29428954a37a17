package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.Contact
import n9.e_2 as Observable

interface ContactService {
    /**
     * Emits the contact as a stream rather than once.
     */
    fun monitorContact(contactId: Long): Observable<Contact>
}
