/*
 * Covers a trip's ideas and each idea's place details, each with a monitor stream and a refresh
 * that needs a trip authorization. fetchAllReviews completes the reviews that a detail refresh
 * leaves partial, as IdeaDetail.hasAllReviews records.
 */
package com.renbevia.repositoriesimpl.repositories

import com.renbevia.repositoriesimpl.models.IdeaDetail
import com.renbevia.repositoriesimpl.models.TripIdea
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

interface TripIdeaRepository {
    fun monitorTripIdea(ideaWebId: Long): Observable<TripIdea>
    fun monitorTripIdeas(tripWebId: Long): Observable<List<TripIdea>>
    fun refreshTripIdea(authorization: TripAuthorization, ideaWebId: Long): Observable<Unit>
    /**
     * Unlike refreshTripIdea, this emits the fetched ideas as well.
     */
    fun refreshTripIdeas(authorization: TripAuthorization): Observable<List<TripIdea>>
    /**
     * IdeaDetail.id is the idea's web id, so the same id serves the idea and its details.
     */
    fun monitorIdeaDetail(ideaWebId: Long): Observable<IdeaDetail>
    fun refreshIdeaDetail(authorization: TripAuthorization, tripWebId: Long, ideaWebId: Long): Observable<Unit>
    /** Replaces the cached reviews of the idea's details with all of them. */
    fun fetchAllReviews(authorization: TripAuthorization, ideaWebId: Long): Observable<Unit>
}
