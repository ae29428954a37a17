/*
 * Trip idea contract: watching ideas and their details, refreshing them and fetching all reviews
 * for an idea. Every refresh or fetch needs a trip authorization and emits Unit.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.IdeaDetail
import com.renbevia.repositoriesimpl.models.TripIdea
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

interface TripIdeaService {
    fun monitorTripIdeaAsync(ideaWebId: Long): Observable<TripIdea>
    fun refreshTripIdea(
        authorization: TripAuthorization,
        ideaWebId: Long
    ): Observable<Unit>

    fun monitorAllTripIdeasByTrip(tripWebId: Long): Observable<List<TripIdea>>
    fun monitorIdeaDetailAsync(ideaWebId: Long): Observable<IdeaDetail>
    /**
     * Unlike refreshTripIdea, this also needs the trip's web id.
     */
    fun refreshIdeaDetail(
        authorization: TripAuthorization,
        tripWebId: Long,
        ideaWebId: Long
    ): Observable<Unit>

    fun fetchAllReviews(
        authorization: TripAuthorization,
        ideaWebId: Long
    ): Observable<Unit>
}
