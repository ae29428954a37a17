/*
 * Glide app module hook: when the image service reports debug mode, it raises Glide logging to
 * DEBUG and installs the debug indicator transitions before Glide is built.
 */
package com.renbevia.servicesimpl.helpers.glide

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.renbevia.servicesimpl.ServiceLocator

@GlideModule
class RenbeviaGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        if (ServiceLocator.imageService.enableDebug) {
            builder.setLogLevel(Log.DEBUG)
            builder.enableDebugIndicators()
        }
    }
}
