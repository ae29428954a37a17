package com.renbevia.servicesimpl.helpers.glide

import T3.a_2
import android.content.Context
import android.util.Log
import com.bumptech.glide.c_2
import com.renbevia.servicesimpl.ServiceLocator

class RenbeviaGlideModule : a_2() {
    override fun applyOptions(context: Context, builder: c_2) {
        // Debug logging and load indicators apply only when the image service enables debug.
        if (ServiceLocator.imageService.enableDebug) {
            builder.c(Log.DEBUG)
            builder.enableDebugIndicators()
        }
    }
}
