/*
 * Caches a trip's ideas, and each idea's detail, in Realm. Both refresh paths write the server's
 * data over rows with the same id. Idea details merge reviews: refreshIdeaDetail keeps a full
 * review list that fetchAllReviews stored earlier unless the new detail brings at least as many.
 * fetchAllReviews needs the detail already cached, so refreshIdeaDetail must run before it.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.extensions.mapWithRealmTransaction
import com.renbevia.repositoriesimpl.extensions.monitorAsync
import com.renbevia.repositoriesimpl.extensions.monitorSingleAsync
import com.renbevia.repositoriesimpl.getTripIdentifier
import com.renbevia.repositoriesimpl.models.IdeaDetail
import com.renbevia.repositoriesimpl.models.IdeaReview
import com.renbevia.repositoriesimpl.models.TripIdea
import com.renbevia.repositoriesimpl.repositories.TripIdeaRepository
import com.renbevia.travefycommon.TripAuthorization
import com.renbevia.travefycommon.extensions.filterOutNulls
import io.realm.RealmList
import rx.Observable

class TripIdeaRepositoryImpl(httpClient: RestHttpClient) :
    BaseRepositoryImpl<TripIdea>(TripIdea::class, httpClient), TripIdeaRepository {

    override fun monitorTripIdea(ideaWebId: Long): Observable<TripIdea> =
        MainRealm.withMainRealm { realm -> realm.where(TripIdea::class.java).equalTo("id", ideaWebId).monitorSingleAsync() }
            .filterOutNulls()

    /**
     * Sorted by name.
     */
    override fun monitorTripIdeas(tripWebId: Long): Observable<List<TripIdea>> =
        MainRealm.withMainRealm { realm -> realm.where(TripIdea::class.java).equalTo("tripId", tripWebId).sort("name").monitorAsync() }

    /**
     * Writes the single idea over its cached row; other ideas are untouched.
     */
    override fun refreshTripIdea(authorization: TripAuthorization, ideaWebId: Long): Observable<Unit> =
        HttpClient.optionalUserTokensForRequest().flatMap {
            httpClient.tripIdeaRoutes.getTripIdea(it.renbeviaAuthToken, it.cognitoToken, authorization.getTripIdentifier(), ideaWebId)
        }.mapWithRealmTransaction { idea, realm -> realm.saveNetworkModel(TripIdea::class, idea.id!!, idea); Unit }

    /**
     * The trip id comes from the first idea. An empty response therefore deletes nothing and
     * leaves earlier cached ideas in place.
     */
    override fun refreshTripIdeas(authorization: TripAuthorization): Observable<List<TripIdea>> =
        HttpClient.optionalUserTokensForRequest().flatMap {
            httpClient.tripIdeaRoutes.getTripIdeas(it.renbeviaAuthToken, it.cognitoToken, authorization.getTripIdentifier())
        }.mapWithRealmTransaction { ideas, realm ->
            ideas.firstOrNull()?.tripId?.let { tripWebId ->
                realm.deleteMissing(TripIdea::class, "tripId", tripWebId, ideas.mapNotNull { it.id }) { it.id }
            }
            // An idea without an id throws. The cached rows are emitted.
            ideas.map { realm.saveNetworkModel(TripIdea::class, it.id!!, it) }
        }

    /**
     * filterOutNulls keeps the stream silent until the detail is cached.
     */
    override fun monitorIdeaDetail(ideaWebId: Long): Observable<IdeaDetail> =
        MainRealm.withMainRealm { realm -> realm.where(IdeaDetail::class.java).equalTo("id", ideaWebId).monitorSingleAsync() }
            .filterOutNulls()

    /**
     * The response's own ids are overwritten, so the detail is always stored under the idea's id
     * and tagged with this trip.
     */
    override fun refreshIdeaDetail(authorization: TripAuthorization, tripWebId: Long, ideaWebId: Long): Observable<Unit> =
        HttpClient.optionalUserTokensForRequest().flatMap {
            httpClient.tripIdeaRoutes.getIdeaDetail(it.renbeviaAuthToken, it.cognitoToken, authorization.getTripIdentifier(), ideaWebId)
        }.mapWithRealmTransaction { detail, realm ->
            val cached = realm.where(IdeaDetail::class.java).equalTo("id", ideaWebId).findFirst()
            detail.id = ideaWebId
            detail.tripId = tripWebId
            // Reviews fetched in full stay until the details bring as many.
            if (cached != null && cached.hasAllReviews && cached.reviews.size > detail.reviews.size) {
                // Copies the cached reviews into a new unmanaged list before they are assigned to
                // the detached detail.
                detail.reviews = RealmList<IdeaReview>().apply { addAll(cached.reviews) }
                detail.hasAllReviews = true
            }
            realm.saveNetworkModel(IdeaDetail::class, ideaWebId, detail)
            Unit
        }

    /**
     * Errors with NoSuchElementException when the idea's detail is not cached yet.
     */
    override fun fetchAllReviews(authorization: TripAuthorization, ideaWebId: Long): Observable<Unit> =
        HttpClient.optionalUserTokensForRequest().flatMap {
            httpClient.tripIdeaRoutes.getAllReviews(it.renbeviaAuthToken, it.cognitoToken, authorization.getTripIdentifier(), ideaWebId)
        }.mapWithRealmTransaction { reviews, realm ->
            val detail = realm.where(IdeaDetail::class.java).equalTo("id", ideaWebId).findFirst()
                ?: throw NoSuchElementException("The details of idea $ideaWebId are not cached")
            // detail is the cached row itself, so these assignments change it inside the
            // transaction.
            detail.reviews = RealmList<IdeaReview>().apply { addAll(reviews) }
            detail.hasAllReviews = true
            realm.copyToRealmOrUpdate(detail)
            Unit
        }
}
