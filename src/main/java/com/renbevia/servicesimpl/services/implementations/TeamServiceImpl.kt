/*
 * Gives one team from the team repository. monitorTeam streams the cached team as non-null values,
 * with the same refresh that refreshTeam exposes attached alongside under the label "team"
 * followed by the id.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.models.Team
import com.renbevia.repositoriesimpl.repositories.TeamRepository
import com.renbevia.servicesimpl.services.TeamService
import com.renbevia.travefycommon.extensions.filterOutNulls
import com.renbevia.travefycommon.extensions.refreshedAlongside
import rx.Observable

class TeamServiceImpl : BaseServiceImpl(), TeamService {
    private val teamRepository: TeamRepository = RepositoryLocator.getTeamRepository()

    /** The cached team, fetched from the server alongside. */
    override fun monitorTeam(teamId: Long): Observable<Team> =
        teamRepository.monitorTeam(teamId).filterOutNulls().refreshedAlongside(refreshTeam(teamId), "team $teamId")

    /**
     * monitorTeam uses this refresh too, so a change here changes both.
     */
    override fun refreshTeam(teamId: Long): Observable<Unit> = teamRepository.refreshTeam(teamId)
}
