/*
 * Fetches one team by its numeric id with the two token headers, deserializing the answer straight
 * into Team.
 */
package com.renbevia.repositoriesimpl.routes

import com.renbevia.repositoriesimpl.models.Team
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import rx.Observable

interface TeamRoutes {
    @GET("api/teams/{teamId}")
    fun getTeam(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("teamId") teamId: Long
    ): Observable<Team>
}
