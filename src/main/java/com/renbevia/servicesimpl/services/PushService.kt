package com.renbevia.servicesimpl.services

import android.content.Context
import n9.e_2 as Observable
import s8.G_2

interface PushService {
    /**
     * Both register calls return nothing, and only unregister returns a stream.
     */
    fun registerTokenIfNecessary(token: String, context: Context)
    fun registerIfNecessary(context: Context)
    fun unregister(): Observable<G_2>
}
