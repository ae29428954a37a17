package com.renbevia.servicesimpl.services.implementations

import android.content.Context
import androidx.preference.PreferenceManager
import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.repositories.PushRepository
import com.renbevia.servicesimpl.services.PushService
import com.renbevia.travefycommon.extensions.safeSubscribe
import com.renbevia.travefycommon.globalContext
import rx.Observable

/**
 * Tells the server where to send the signed-in user's push messages. The device token comes from
 * the push provider through registerTokenIfNecessary; it is kept, and sent again only when the
 * server does not hold it yet (a new token, or after unregister).
 */
class PushServiceImpl : PushService {
    private val pushRepository: PushRepository = RepositoryLocator.getPushRepository()

    private fun prefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    override fun registerTokenIfNecessary(token: String, context: Context) {
        prefs(context).edit().putString(PushTokenKey, token).apply()
        registerIfNecessary(context)
    }

    override fun registerIfNecessary(context: Context) {
        val prefs = prefs(context)
        val token = prefs.getString(PushTokenKey, null) ?: return
        if (prefs.getString(RegisteredPushTokenKey, null) == token) return
        pushRepository.registerToken(token).safeSubscribe(onNext = {
            prefs.edit().putString(RegisteredPushTokenKey, token).apply()
        })
    }

    override fun unregister(): Observable<Unit> {
        val prefs = prefs(globalContext)
        val token = prefs.getString(RegisteredPushTokenKey, null) ?: return Observable.just(Unit)
        return pushRepository.unregisterToken(token).doOnNext { prefs.edit().remove(RegisteredPushTokenKey).apply() }
    }

    private companion object {
        const val PushTokenKey = "PushToken"
        const val RegisteredPushTokenKey = "RegisteredPushToken"
    }
}
