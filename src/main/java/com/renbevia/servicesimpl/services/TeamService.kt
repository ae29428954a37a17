/*
 * Contract for watching a team by id and refreshing it.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.Team
import rx.Observable

interface TeamService {
    fun monitorTeam(teamId: Long): Observable<Team>
    fun refreshTeam(teamId: Long): Observable<Unit>
}
