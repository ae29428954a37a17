/*
 * Declares the analytics calls: tagging events with a user id, and sending one named event with
 * JSON properties.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.servicesimpl.services.implementations.MixpanelServiceImpl.MixpanelEvent
import org.json.JSONObject

/** Product analytics. */
interface MixpanelService {
    fun identifyUser(userId: Long)
    fun track(event: MixpanelEvent, properties: JSONObject)
}
