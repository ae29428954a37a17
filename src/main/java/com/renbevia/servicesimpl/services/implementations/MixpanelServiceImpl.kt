/*
 * Sends analytics to Mixpanel. The client is created on first use with the app context.
 * identifyUser sets the user id as text, and track sends each event under its display name.
 */
package com.renbevia.servicesimpl.services.implementations

import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.renbevia.servicesimpl.services.MixpanelService
import com.renbevia.travefycommon.globalContext
import org.json.JSONObject

class MixpanelServiceImpl : BaseServiceImpl(), MixpanelService {
    /**
     * eventName is the name an event is recorded under, so ACTIVE_USER is sent as "Active User".
     */
    enum class MixpanelEvent(val eventName: String) {
        ACTIVE_USER("Active User")
    }

    private val mixpanel: MixpanelAPI by lazy { MixpanelAPI.getInstance(globalContext, MixpanelProjectToken, false) }

    override fun identifyUser(userId: Long) = mixpanel.identify(userId.toString())

    override fun track(event: MixpanelEvent, properties: JSONObject) = mixpanel.track(event.eventName, properties)

    private companion object {
        /** Placeholder: the project token of the analytics account goes here. */
        const val MixpanelProjectToken = "mixpanel-project-token"
    }
}
