package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.IdeaDetail
import com.renbevia.repositoriesimpl.models.TripIdea
import com.renbevia.travefycommon.TripAuthorization
import n9.e_2 as Observable
import s8.G_2

interface TripIdeaService {
    fun monitorTripIdeaAsync(ideaWebId: Long): Observable<TripIdea>
    fun refreshTripIdea(
        authorization: TripAuthorization,
        ideaWebId: Long
    ): Observable<G_2>

    fun monitorAllTripIdeasByTrip(tripWebId: Long): Observable<List<TripIdea>>
    fun monitorIdeaDetailAsync(ideaWebId: Long): Observable<IdeaDetail>
    /**
     * Needs both the trip and idea web ids, unlike refreshTripIdea.
     */
    fun refreshIdeaDetail(
        authorization: TripAuthorization,
        tripWebId: Long,
        ideaWebId: Long
    ): Observable<G_2>

    /**
     * Takes only the idea web id.
     */
    fun fetchAllReviews(
        authorization: TripAuthorization,
        ideaWebId: Long
    ): Observable<G_2>
}
