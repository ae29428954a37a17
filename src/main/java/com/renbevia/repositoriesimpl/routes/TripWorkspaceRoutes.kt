/*
 * Fetches the trip workspace list in one GET with the two token headers.
 */
package com.renbevia.repositoriesimpl.routes

import com.renbevia.repositoriesimpl.models.TripWorkspace
import retrofit2.http.GET
import retrofit2.http.Header
import rx.Observable

interface TripWorkspaceRoutes {
    /** The workspaces of the signed-in user's team. */
    @GET("api/tripWorkspaces")
    fun getTripWorkspaces(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?
    ): Observable<TripWorkspacesResponse>
}

/**
 * tripWorkspaces may be null; TripWorkspaceRepositoryImpl then stores nothing, after it has
 * already cleared its stored workspaces.
 */
data class TripWorkspacesResponse(val tripWorkspaces: List<TripWorkspace>?)
