/*
 * Serves one team from the Realm cache and refreshes it with a signed-in request to the team
 * routes.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.extensions.mapWithRealmTransaction
import com.renbevia.repositoriesimpl.extensions.monitorSingleAsync
import com.renbevia.repositoriesimpl.extensions.saveById
import com.renbevia.repositoriesimpl.models.Team
import com.renbevia.repositoriesimpl.repositories.TeamRepository
import rx.Observable

class TeamRepositoryImpl(val httpClient: RestHttpClient) : TeamRepository {
    /**
     * Emits null while no team with this id is cached.
     */
    override fun monitorTeam(teamId: Long): Observable<Team?> =
        MainRealm.withMainRealm { realm -> realm.where(Team::class.java).equalTo("id", teamId).monitorSingleAsync() }

    /**
     * The team is stored under the id in the response, not under the requested teamId.
     */
    override fun refreshTeam(teamId: Long): Observable<Unit> = HttpClient.userTokensForRequest().flatMap { tokens ->
        httpClient.teamRoutes.getTeam(tokens.renbeviaAuthToken, tokens.cognitoToken, teamId)
    }.mapWithRealmTransaction { team, realm ->
        realm.saveById(team, team.id)
        // Makes the stream emit Unit in place of saveById's result.
        Unit
    }
}
