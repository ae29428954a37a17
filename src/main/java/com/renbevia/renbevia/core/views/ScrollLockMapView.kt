package com.renbevia.renbevia.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.gms.maps.MapView

/** Told when a finger goes down on the map and when it lifts, so the screen can stop scrolling meanwhile. */
interface ScrollLockMapViewCallbacks {
    fun touchDown()
    fun touchUp()
}

/** A MapView that reports the start and end of each touch to its callbacks. */
class ScrollLockMapView : MapView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    var callbacks: ScrollLockMapViewCallbacks? = null

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> callbacks?.touchDown()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> callbacks?.touchUp()
        }
        return super.dispatchTouchEvent(event)
    }
}
