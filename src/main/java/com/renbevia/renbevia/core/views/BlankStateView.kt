package com.renbevia.renbevia.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.extensions.toVisibleOrGone

/**
 * What a list shows when it has nothing to show: an optional picture, a title and a message, set
 * in the layout (blankStateImage, blankStateTitle, blankStateMessage) or from code.
 */
class BlankStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val imageView = ImageView(context)
    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextAppearance(com.google.android.material.R.style.TextAppearance_MaterialComponents_Headline6)
    }
    private val messageView = TextView(context).apply { gravity = Gravity.CENTER }

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
            titleView.toVisibleOrGone { !value.isNullOrEmpty() }
        }

    var message: CharSequence?
        get() = messageView.text
        set(value) {
            messageView.text = value
            messageView.toVisibleOrGone { !value.isNullOrEmpty() }
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(imageView)
        addView(titleView)
        addView(messageView)
        val values = context.obtainStyledAttributes(attrs, R.styleable.BlankStateView)
        setImage(values.getResourceId(R.styleable.BlankStateView_blankStateImage, 0))
        title = values.getString(R.styleable.BlankStateView_blankStateTitle)
        message = values.getString(R.styleable.BlankStateView_blankStateMessage)
        values.recycle()
    }

    /** A drawable resource, or 0 for no picture. */
    fun setImage(resId: Int) {
        imageView.setImageResource(resId)
        imageView.toVisibleOrGone { resId != 0 }
    }
}
