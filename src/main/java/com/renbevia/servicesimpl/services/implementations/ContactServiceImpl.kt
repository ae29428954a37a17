/*
 * Gives one contact from the contact repository as a stream of non-null contacts.
 * refreshedAlongside attaches the server refresh to that stream, under the label "contact"
 * followed by the id.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.models.Contact
import com.renbevia.repositoriesimpl.repositories.ContactRepository
import com.renbevia.servicesimpl.services.ContactService
import com.renbevia.travefycommon.extensions.filterOutNulls
import com.renbevia.travefycommon.extensions.refreshedAlongside
import rx.Observable

/** The stream shows the cached contact at once and fetches it from the server alongside. */
class ContactServiceImpl : BaseServiceImpl(), ContactService {
    private val contactRepository: ContactRepository = RepositoryLocator.getContactRepository()

    /**
     * The refresh is created on each call, together with the monitor, so each subscription path
     * gets its own refresh.
     */
    override fun monitorContact(contactId: Long): Observable<Contact> =
        contactRepository.monitorContact(contactId).filterOutNulls()
            .refreshedAlongside(contactRepository.refreshContact(contactId), "contact $contactId")
}
