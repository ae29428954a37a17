/*
 * Streams a team by id as a nullable value and refreshes it without returning data.
 */
package com.renbevia.repositoriesimpl.repositories

import com.renbevia.repositoriesimpl.models.Team
import rx.Observable

interface TeamRepository {
    fun monitorTeam(teamId: Long): Observable<Team?>
    fun refreshTeam(teamId: Long): Observable<Unit>
}
