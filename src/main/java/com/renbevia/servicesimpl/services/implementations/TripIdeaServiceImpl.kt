/*
 * Passes each trip-idea call straight to the repository taken from RepositoryLocator and adds no
 * logic of its own. The monitor calls return streams for one idea, for one idea's detail or for
 * all ideas of a trip. The refresh and fetch calls take a TripAuthorization and return
 * Observable<Unit>, so callers learn only when the call completes or fails.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.models.IdeaDetail
import com.renbevia.repositoriesimpl.models.TripIdea
import com.renbevia.repositoriesimpl.repositories.TripIdeaRepository
import com.renbevia.servicesimpl.services.TripIdeaService
import com.renbevia.travefycommon.TripAuthorization
import rx.Observable

class TripIdeaServiceImpl : TripIdeaService {
    /**
     * Looked up when the service is constructed, so RepositoryLocator must be ready before an
     * instance is created.
     */
    private val tripIdeaRepository: TripIdeaRepository = RepositoryLocator.getTripIdeaRepository()

    override fun monitorTripIdeaAsync(ideaWebId: Long): Observable<TripIdea> = tripIdeaRepository.monitorTripIdea(ideaWebId)

    override fun refreshTripIdea(authorization: TripAuthorization, ideaWebId: Long): Observable<Unit> =
        tripIdeaRepository.refreshTripIdea(authorization, ideaWebId)

    override fun monitorAllTripIdeasByTrip(tripWebId: Long): Observable<List<TripIdea>> = tripIdeaRepository.monitorTripIdeas(tripWebId)

    override fun monitorIdeaDetailAsync(ideaWebId: Long): Observable<IdeaDetail> = tripIdeaRepository.monitorIdeaDetail(ideaWebId)

    /**
     * Unlike refreshTripIdea, this call needs the trip's web id as well as the idea's, and passes
     * both through in the same order.
     */
    override fun refreshIdeaDetail(authorization: TripAuthorization, tripWebId: Long, ideaWebId: Long): Observable<Unit> =
        tripIdeaRepository.refreshIdeaDetail(authorization, tripWebId, ideaWebId)

    override fun fetchAllReviews(authorization: TripAuthorization, ideaWebId: Long): Observable<Unit> =
        tripIdeaRepository.fetchAllReviews(authorization, ideaWebId)
}
