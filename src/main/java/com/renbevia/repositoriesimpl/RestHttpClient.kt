/*
 * Builds one Retrofit instance over the shared OkHttp client and hands out typed route interfaces
 * created from it, one per API area, each on first use. The init block sets retrofit during
 * construction, and the route properties read it only when first accessed, so every route shares
 * the same base URL, Gson converter and call adapters. The two cookie methods work on that
 * client's cookie jar, so they see the cookies the route calls send and receive.
 */
package com.renbevia.repositoriesimpl

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.renbevia.repositoriesimpl.routes.AggregateRoutes
import com.renbevia.repositoriesimpl.routes.CommentRoutes
import com.renbevia.repositoriesimpl.routes.FlightStatusRoutes
import com.renbevia.repositoriesimpl.routes.LogRoutes
import com.renbevia.repositoriesimpl.routes.PushRoutes
import com.renbevia.repositoriesimpl.routes.TaskRoutes
import com.renbevia.repositoriesimpl.routes.TeamRoutes
import com.renbevia.repositoriesimpl.routes.TripDayRoutes
import com.renbevia.repositoriesimpl.routes.TripEventRoutes
import com.renbevia.repositoriesimpl.routes.TripIdeaRoutes
import com.renbevia.repositoriesimpl.routes.TripMemberRoutes
import com.renbevia.repositoriesimpl.routes.TripRoutes
import com.renbevia.repositoriesimpl.routes.TripWorkspaceRoutes
import com.renbevia.repositoriesimpl.routes.UsageEventRoutes
import com.renbevia.repositoriesimpl.routes.UserRoutes
import com.renbevia.travefycommon.baseUrl

import rx.schedulers.Schedulers

import okhttp3.Cookie
import okhttp3.HttpUrl

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RestHttpClient : HttpClient() {

    /**
     * Each route property calls Retrofit.create the first time it is read and reuses that object
     * afterwards; the lazy block runs only after init has assigned retrofit, so the !! holds for
     * reads after construction.
     */
    internal val userRoutes: UserRoutes by lazy { retrofit!!.create(UserRoutes::class.java) }
    internal val tripRoutes: TripRoutes by lazy { retrofit!!.create(TripRoutes::class.java) }
    internal val tripDayRoutes: TripDayRoutes by lazy { retrofit!!.create(TripDayRoutes::class.java) }
    internal val tripEventRoutes: TripEventRoutes by lazy { retrofit!!.create(TripEventRoutes::class.java) }
    internal val tripIdeaRoutes: TripIdeaRoutes by lazy { retrofit!!.create(TripIdeaRoutes::class.java) }
    internal val logRoutes: LogRoutes by lazy { retrofit!!.create(LogRoutes::class.java) }
    internal val commentRoutes: CommentRoutes by lazy { retrofit!!.create(CommentRoutes::class.java) }
    internal val pushRoutes: PushRoutes by lazy { retrofit!!.create(PushRoutes::class.java) }
    internal val aggregateRoutes: AggregateRoutes by lazy { retrofit!!.create(AggregateRoutes::class.java) }
    internal val flightStatusRoutes: FlightStatusRoutes by lazy { retrofit!!.create(FlightStatusRoutes::class.java) }
    internal val taskRoutes: TaskRoutes by lazy { retrofit!!.create(TaskRoutes::class.java) }
    internal val usageEventRoutes: UsageEventRoutes by lazy { retrofit!!.create(UsageEventRoutes::class.java) }
    internal val tripMemberRoutes: TripMemberRoutes by lazy { retrofit!!.create(TripMemberRoutes::class.java) }
    internal val tripWorkspaceRoutes: TripWorkspaceRoutes by lazy { retrofit!!.create(TripWorkspaceRoutes::class.java) }
    internal val teamRoutes: TeamRoutes by lazy { retrofit!!.create(TeamRoutes::class.java) }

    /**
     * Has no initializer; the init block below assigns it once.
     */
    private var retrofit: Retrofit?

    init {
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(realmGson))
            .addCallAdapterFactory(networkErrors)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(okHttpClient)
            .build()
    }

    /**
     * Clears only when the jar is a PersistentCookieJar; with any other jar type the call does
     * nothing.
     */
    fun clearCookies() {
        (okHttpClient.cookieJar as? PersistentCookieJar)?.clear()
    }

    /**
     * Returns the cookies the jar would attach to a request for this url, as chosen by the jar's
     * own matching rules.
     */
    fun getCookiesForUrl(url: HttpUrl): List<Cookie> {
        return okHttpClient.cookieJar.loadForRequest(url)
    }
}
