package com.renbevia.servicesimpl.helpers.glide

import F3.a_2
import android.graphics.drawable.Drawable
import com.bumptech.glide.c_2
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.m_2
import com.bumptech.glide.n_2
import com.bumptech.glide.request.h_2

/**
 * Both callbacks return false, so Glide still runs its own failure and success handling.
 */
private val globalRequestListener = object : h_2<kotlin.Any> {
    override fun onLoadFailed(
        e: GlideException?,
        model: kotlin.Any?,
        target: V3.h_2<kotlin.Any>?,
        isFirstResource: Boolean
    ) = false

    override fun onResourceReady(
        resource: kotlin.Any?,
        model: kotlin.Any?,
        target: V3.h_2<kotlin.Any>?,
        dataSource: a_2?,
        isFirstResource: Boolean
    ) = false
}

/**
 * Returns the receiver unchanged.
 */
fun n_2.applyGlobalListeners(): n_2 {
     return this
}

/**
 * Registers the debug indicator transition for every Drawable load built from this builder.
 */
fun c_2.enableDebugIndicators(): c_2 {
    return b(
        Drawable::class.java,
        P3.h_2.e(GlideDebugIndicatorTransitionFactory.DEFAULT)
    )
}

/**
 * The result is cast back to T so chained calls keep the caller's request type.
 */
@Suppress("UNCHECKED_CAST")
fun <T : m_2<Drawable>> T.withDebugIndicator(): T {
    return L0(P3.h_2.e(GlideDebugIndicatorTransitionFactory.DEFAULT)) as T
}
