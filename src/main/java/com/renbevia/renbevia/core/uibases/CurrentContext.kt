package com.renbevia.renbevia.core.uibases

import android.content.Context
import java.lang.ref.WeakReference

private var currentContextRef: WeakReference<Context>? = null

/** The resumed activity, or null while none is in front. */
val currentContext: Context?
    get() = currentContextRef?.get()

fun setCurrentContext(context: Context?) {
    currentContextRef = context?.let { WeakReference(it) }
}
