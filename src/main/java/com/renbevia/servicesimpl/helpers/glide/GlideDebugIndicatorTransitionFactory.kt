package com.renbevia.servicesimpl.helpers.glide

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory

/**
 * Marks each loaded image with a small square in its top-left corner whose colour tells where it
 * came from: green memory, blue disk cache, yellow local file, red network.
 */
class GlideDebugIndicatorTransitionFactory(private val sizePx: Int) : TransitionFactory<Drawable> {
    override fun build(dataSource: DataSource, isFirstResource: Boolean): Transition<Drawable> = Transition { current, adapter ->
        val color = when (dataSource) {
            DataSource.MEMORY_CACHE -> Color.GREEN
            DataSource.DATA_DISK_CACHE, DataSource.RESOURCE_DISK_CACHE -> Color.BLUE
            DataSource.LOCAL -> Color.YELLOW
            DataSource.REMOTE -> Color.RED
        }
        val layers = LayerDrawable(arrayOf(current, ColorDrawable(color)))
        layers.setLayerSize(1, sizePx, sizePx)
        layers.setLayerGravity(1, Gravity.TOP or Gravity.START)
        adapter.setDrawable(layers)
        true
    }

    companion object {
        val DEFAULT = GlideDebugIndicatorTransitionFactory(24)
    }
}
