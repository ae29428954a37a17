/*
 * Opens one streaming HTTP call per trip and turns each non-empty line of the response into an
 * emission. The calls map ties each trip id to its live call. A new connect for a trip cancels the
 * older call, and disconnect cancels the current one. A cancelled call ends its stream with
 * completion rather than an error, so a deliberate stop is not reported as a failure.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.repositories.RenbeviaHubRepository
import com.renbevia.repositoriesimpl.routes.CognitoTokenHeader
import com.renbevia.repositoriesimpl.routes.TokenHeader
import com.renbevia.travefycommon.baseUrl
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import rx.Observable
import rx.schedulers.Schedulers
import rx.subscriptions.Subscriptions
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * The hub: a live channel to the server's `api/hub` endpoint, a response that stays open and
 * carries one line of text each time the trip's data changes. No REST client is involved.
 */
class RenbeviaHubRepositoryImpl : RenbeviaHubRepository {
    /**
     * A read timeout of zero means no read timeout, so the open response may stay silent between
     * changes without failing. The client is built only on first use.
     */
    private val client by lazy { OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build() }
    /**
     * Holds the live call for each trip id. It is a concurrent map because connect runs on io
     * threads while disconnect and unsubscription can come from elsewhere.
     */
    private val calls = ConcurrentHashMap<Long, Call>()

    override fun connect(tripWebId: Long, tripUserWebId: Long?): Observable<String> =
        HttpClient.optionalUserTokensForRequest().flatMap { tokens ->
            Observable.create<String> { subscriber ->
                val url = "${baseUrl}api/hub?tripId=$tripWebId" + (tripUserWebId?.let { "&tripUserId=$it" } ?: "")
                // Each token header is set only when that token is present.
                val request = Request.Builder().url(url).apply {
                    tokens.renbeviaAuthToken?.let { header(TokenHeader, it) }
                    tokens.cognitoToken?.let { header(CognitoTokenHeader, it) }
                }.build()
                val call = client.newCall(request)
                // put returns any call already held for this trip, which is cancelled. A second
                // connect thus replaces the first, and the first stream completes quietly.
                calls.put(tripWebId, call)?.cancel()
                // On unsubscribe, the two-argument remove succeeds only if the map still holds
                // this call. A newer call for the same trip is therefore not cancelled by an older
                // subscriber.
                subscriber.add(Subscriptions.create { if (calls.remove(tripWebId, call)) call.cancel() })
                try {
                    // use closes the response, and with it the connection, when reading stops for
                    // any reason.
                    call.execute().use { response ->
                        if (!response.isSuccessful) throw IOException("The hub answered ${response.code}")
                        val source = response.body!!.source()
                        // readUtf8Line blocks until a line arrives. The unsubscribed check runs
                        // only between lines, so a prompt stop relies on cancelling the call.
                        while (!subscriber.isUnsubscribed) {
                            // A null line means the server closed the response, which ends the
                            // loop and completes the stream.
                            val line = source.readUtf8Line() ?: break
                            // Empty lines are skipped, so subscribers only receive lines with
                            // text.
                            if (line.isNotEmpty()) subscriber.onNext(line)
                        }
                    }
                    subscriber.onCompleted()
                } catch (e: IOException) {
                    // A stopped connection ends the stream quietly.
                    if (call.isCanceled()) subscriber.onCompleted() else subscriber.onError(e)
                } finally {
                    // Removes the entry only if it is still this call, leaving any replacement in
                    // place.
                    calls.remove(tripWebId, call)
                }
            }.subscribeOn(Schedulers.io())
        }

    /**
     * Cancelling makes the blocked read throw, and because the call is cancelled the stream then
     * completes instead of erroring.
     */
    override fun disconnect(tripWebId: Long) {
        calls.remove(tripWebId)?.cancel()
    }
}
