/*
 * Serves a single contact from the Realm cache and refreshes it with a signed-in request to the
 * trip-member routes.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.extensions.mapWithRealmTransaction
import com.renbevia.repositoriesimpl.extensions.monitorSingleAsync
import com.renbevia.repositoriesimpl.extensions.saveById
import com.renbevia.repositoriesimpl.models.Contact
import com.renbevia.repositoriesimpl.repositories.ContactRepository
import rx.Observable

/** Contacts come with trip members, or one by one from the trip-member routes. */
class ContactRepositoryImpl(val httpClient: RestHttpClient) : ContactRepository {
    /**
     * Emits null while no contact with this id is cached.
     */
    override fun monitorContact(contactId: Long): Observable<Contact?> =
        MainRealm.withMainRealm { realm -> realm.where(Contact::class.java).equalTo("id", contactId).monitorSingleAsync() }

    /**
     * The contact is stored under its own id from the response, not under the requested contactId.
     */
    override fun refreshContact(contactId: Long): Observable<Unit> = HttpClient.userTokensForRequest().flatMap { tokens ->
        httpClient.tripMemberRoutes.getContact(tokens.renbeviaAuthToken, tokens.cognitoToken, contactId)
    }.mapWithRealmTransaction { contact, realm ->
        realm.saveById(contact, contact.id)
        // Makes the stream emit Unit rather than whatever saveById returns.
        Unit
    }
}
