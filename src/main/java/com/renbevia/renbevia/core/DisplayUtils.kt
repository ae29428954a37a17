package com.renbevia.renbevia.core

import android.content.Context
import android.util.TypedValue

object DisplayUtils {
    fun convertDpToPixel(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
