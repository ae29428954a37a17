/*
 * Hands out one shared instance per repository interface, each built on its first request and then
 * kept for the life of the process. Callers go through the get methods, which read private lazy
 * properties. Those properties construct the concrete implementation, and most of them also pull
 * in the single RestHttpClient, which is itself created on the first such access. Nothing is built
 * when the object loads, so the cost of any repository, and of the client, is paid by the first
 * caller that needs it. The getters can be called in any order.
 */
package com.renbevia.repositoriesimpl

import com.renbevia.repositoriesimpl.repositories.AggregateRepository
import com.renbevia.repositoriesimpl.repositories.CommentRepository
import com.renbevia.repositoriesimpl.repositories.ContactRepository
import com.renbevia.repositoriesimpl.repositories.FlightStatusRepository
import com.renbevia.repositoriesimpl.repositories.LogRepository
import com.renbevia.repositoriesimpl.repositories.PushRepository
import com.renbevia.repositoriesimpl.repositories.TaskRepository
import com.renbevia.repositoriesimpl.repositories.TeamRepository
import com.renbevia.repositoriesimpl.repositories.RenbeviaHubRepository
import com.renbevia.repositoriesimpl.repositories.TripDayRepository
import com.renbevia.repositoriesimpl.repositories.TripEventRepository
import com.renbevia.repositoriesimpl.repositories.TripIdeaRepository
import com.renbevia.repositoriesimpl.repositories.TripMemberRepository
import com.renbevia.repositoriesimpl.repositories.TripReportRepository
import com.renbevia.repositoriesimpl.repositories.TripRepository
import com.renbevia.repositoriesimpl.repositories.TripWorkspaceRepository
import com.renbevia.repositoriesimpl.repositories.UsageEventRepository
import com.renbevia.repositoriesimpl.repositories.UserDefaultsRepository
import com.renbevia.repositoriesimpl.repositories.UserRepository
import com.renbevia.repositoriesimpl.repositories.implementations.AggregateRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.CommentRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.ContactRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.FlightStatusRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.LogRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.PushRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.TaskRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.TeamRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.RenbeviaHubRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.TripDayRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.TripEventRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.TripIdeaRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.TripMemberRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.TripReportRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.TripRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.TripWorkspaceRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.UsageEventRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.UserDefaultsRepositoryImpl
import com.renbevia.repositoriesimpl.repositories.implementations.UserRepositoryImpl

// Lazily created repository singletons; the HTTP-backed ones share one RestHttpClient.
object RepositoryLocator {

    /**
     * Kotlin's default lazy mode is synchronized, so if two threads reach client-backed
     * repositories for the first time together, only one RestHttpClient is constructed and both
     * repositories receive it. If the constructor throws, nothing is cached and the next access
     * runs the block again.
     */
    private val restHttpClient: RestHttpClient by lazy { RestHttpClient() }

    /**
     * Each getter returns the interface type rather than the implementation class, so callers
     * depend only on the contract. Every call returns the same object, so two calls to
     * getTripRepository give identical references.
     */
    fun getAggregateRepository(): AggregateRepository = aggregateRepo
    fun getCommentRepository(): CommentRepository = commentRepo
    fun getContactRepository(): ContactRepository = contactRepo
    fun getFlightStatusRepository(): FlightStatusRepository = flightStatusRepo
    fun getLogRepository(): LogRepository = logRepo
    fun getPushRepository(): PushRepository = pushRepo
    fun getTaskRepository(): TaskRepository = taskRepo
    fun getTeamRepository(): TeamRepository = teamRepo
    fun getRenbeviaHubRepository(): RenbeviaHubRepository = renbeviaHubRepo
    fun getTripDayRepository(): TripDayRepository = tripDayRepo
    fun getTripEventRepository(): TripEventRepository = tripEventRepo
    fun getTripIdeaRepository(): TripIdeaRepository = tripIdeaRepo
    fun getTripMemberRepository(): TripMemberRepository = tripMemberRepo
    fun getTripReportRepository(): TripReportRepository = tripReportRepo
    fun getTripRepository(): TripRepository = tripRepo
    fun getTripWorkspaceRepository(): TripWorkspaceRepository = tripWorkspaceRepo
    fun getUsageEventRepository(): UsageEventRepository = usageEventRepo
    fun getUserDefaultsRepository(): UserDefaultsRepository = userDefaultsRepo
    fun getUserRepository(): UserRepository = userRepo

    /**
     * The getters above refer to these properties even though they are declared later. That works
     * because the getters run only after the object's initializer has created every delegate, and
     * each block runs only on its first read. For client-backed repositories, that first read may
     * also create RestHttpClient. For example, a first call to getTripRepository builds the client
     * and then TripRepositoryImpl, and a later getUserRepository reuses that same client.
     */
    private val aggregateRepo: AggregateRepository by lazy { AggregateRepositoryImpl(restHttpClient) }
    private val commentRepo: CommentRepository by lazy { CommentRepositoryImpl(restHttpClient) }
    private val contactRepo: ContactRepository by lazy { ContactRepositoryImpl(restHttpClient) }
    private val flightStatusRepo: FlightStatusRepository by lazy { FlightStatusRepositoryImpl(restHttpClient) }
    private val logRepo: LogRepository by lazy { LogRepositoryImpl(restHttpClient) }
    private val pushRepo: PushRepository by lazy { PushRepositoryImpl(restHttpClient) }
    private val taskRepo: TaskRepository by lazy { TaskRepositoryImpl(restHttpClient) }
    private val teamRepo: TeamRepository by lazy { TeamRepositoryImpl(restHttpClient) }
    /**
     * This one takes no client, so calling only getRenbeviaHubRepository never creates the
     * RestHttpClient.
     */
    private val renbeviaHubRepo: RenbeviaHubRepository by lazy { RenbeviaHubRepositoryImpl() }
    /**
     * From here on the repositories again take the shared client, so the first of them to be read
     * after a hub-only session is the one that creates it.
     */
    private val tripDayRepo: TripDayRepository by lazy { TripDayRepositoryImpl(restHttpClient) }
    private val tripEventRepo: TripEventRepository by lazy { TripEventRepositoryImpl(restHttpClient) }
    private val tripIdeaRepo: TripIdeaRepository by lazy { TripIdeaRepositoryImpl(restHttpClient) }
    private val tripMemberRepo: TripMemberRepository by lazy { TripMemberRepositoryImpl(restHttpClient) }
    private val tripReportRepo: TripReportRepository by lazy { TripReportRepositoryImpl(restHttpClient) }
    private val tripRepo: TripRepository by lazy { TripRepositoryImpl(restHttpClient) }
    private val tripWorkspaceRepo: TripWorkspaceRepository by lazy { TripWorkspaceRepositoryImpl(restHttpClient) }
    /**
     * All these blocks receive the same client object, so any state that RestHttpClient keeps is
     * seen by every repository built here.
     */
    private val usageEventRepo: UsageEventRepository by lazy { UsageEventRepositoryImpl(restHttpClient) }
    /**
     * Like renbeviaHubRepo, this is built without the shared client; adding a client argument here
     * would make it the first to trigger client creation if used alone.
     */
    private val userDefaultsRepo: UserDefaultsRepository by lazy { UserDefaultsRepositoryImpl() }
    /**
     * Like the others, a failed construction is not remembered, so the next getUserRepository call
     * runs this block again instead of returning a half-built instance.
     */
    private val userRepo: UserRepository by lazy { UserRepositoryImpl(restHttpClient) }
}
