/*
 * Fetches a trip's member list and single contacts, each with the two token headers.
 */
package com.renbevia.repositoriesimpl.routes

import com.renbevia.repositoriesimpl.models.Contact
import com.renbevia.repositoriesimpl.models.TripMember
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import rx.Observable

/** The people on a trip and the contacts they were added as. */
interface TripMemberRoutes {
    /**
     * Takes a numeric tripId, not the id-or-key string used by the other trip routes, so a trip
     * key cannot be passed here.
     */
    @GET("api/trips/{tripId}/members")
    fun getTripMembers(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("tripId") tripId: Long
    ): Observable<TripMembersResponse>

    /**
     * Contacts sit under api/contacts, outside any trip path.
     */
    @GET("api/contacts/{contactId}")
    fun getContact(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("contactId") contactId: Long
    ): Observable<Contact>
}

/**
 * tripMembers may be null in the answer, so callers must handle that case.
 */
data class TripMembersResponse(val tripMembers: List<TripMember>?)
