package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.Team
import n9.e_2 as Observable
import s8.G_2

interface TeamService {
    /**
     * Takes the same teamId as refreshTeam.
     */
    fun monitorTeam(teamId: Long): Observable<Team>
    fun refreshTeam(teamId: Long): Observable<G_2>
}
