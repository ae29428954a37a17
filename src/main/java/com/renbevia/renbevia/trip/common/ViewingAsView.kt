package com.renbevia.renbevia.trip.common

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The bar over a trip's screens that names whose itinerary is shown (trip_common_viewing_as_view). */
class ViewingAsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
