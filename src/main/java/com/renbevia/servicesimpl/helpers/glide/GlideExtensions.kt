/*
 * Extension helpers that configure Glide. One attaches a shared listener to every request a
 * RequestManager starts. The other two apply the GlideDebugIndicatorTransitionFactory.DEFAULT
 * drawable transition, either as the builder-wide default for Drawable loads or on a single
 * request builder.
 */
package com.renbevia.servicesimpl.helpers.glide

import com.bumptech.glide.load.DataSource
import android.graphics.drawable.Drawable
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Both callbacks return false, which under Glide's RequestListener contract means the event is not
 * consumed, so the target still receives the resource or the error as usual.
 */
private val globalRequestListener = object : RequestListener<Any> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Any>,
        isFirstResource: Boolean
    ) = false

    override fun onResourceReady(
        resource: Any,
        model: Any,
        target: Target<Any>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ) = false
}

/**
 * Adds the global listener to every request this manager starts.
 */
fun RequestManager.applyGlobalListeners(): RequestManager {
     return addDefaultRequestListener(globalRequestListener)
}

fun GlideBuilder.enableDebugIndicators(): GlideBuilder {
    return setDefaultTransitionOptions(
        Drawable::class.java,
        DrawableTransitionOptions.with(GlideDebugIndicatorTransitionFactory.DEFAULT)
    )
}

@Suppress("UNCHECKED_CAST")
fun <T : RequestBuilder<Drawable>> T.withDebugIndicator(): T {
    return transition(DrawableTransitionOptions.with(GlideDebugIndicatorTransitionFactory.DEFAULT)) as T
}
