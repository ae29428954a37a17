package com.renbevia.testsupport

import android.os.Looper
import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.stubserver.StubServer
import com.renbevia.stubserver.UserStore
import com.renbevia.travefycommon.hostOverride
import io.realm.Realm
import org.robolectric.Shadows.shadowOf
import rx.Observable
import rx.observers.TestSubscriber
import java.util.concurrent.TimeUnit

/**
 * Points the app at the shared stub server with fresh seed data, an empty cache and no session.
 * Call first in each test's @Before.
 */
fun startStubServer(): StubServer {
    val server = StubServer.shared
    server.reset()
    hostOverride = server.baseUrl
    HttpClient.setToken(null)
    Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.deleteAll() } }
    return server
}

/** Gives [email]'s account the paid subscription (native apps) that Pro checks: only a test's own call does. */
fun makePaid(email: String) {
    StubServer.shared.store<UserStore>().byEmail(email)!!.hasNativeApps = true
}

/** Subscribes, runs the main looper until the stream ends, and returns its items; rethrows its error. */
fun <T> Observable<T>.await(): List<T> {
    val subscriber = awaitTerminal()
    subscriber.onErrorEvents.firstOrNull()?.let { throw it }
    return subscriber.onNextEvents
}

/** The error the stream ends with; fails when it ends without one. */
fun Observable<*>.awaitError(): Throwable =
    awaitTerminal().onErrorEvents.firstOrNull() ?: throw AssertionError("Expected an error")

private fun <T> Observable<T>.awaitTerminal(): TestSubscriber<T> {
    val subscriber = TestSubscriber<T>()
    subscribe(subscriber)
    val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20)
    while (subscriber.completions == 0 && subscriber.onErrorEvents.isEmpty()) {
        if (System.nanoTime() > deadline) throw AssertionError("Timed out")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(2)
    }
    shadowOf(Looper.getMainLooper()).idle()
    return subscriber
}
