/*
 * Custom layout that shows one item associated with a task: a title, an optional subtitle, and
 * either a loaded image or an initials badge. The constructor inflates view_task_associated_item
 * into itself and caches the four child views. updateView then fills them from a
 * TaskAssociatedItemDisplayInfo, and it takes the image branch whenever imageUrl is non-null.
 */
package com.renbevia.renbevia.task

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.imageview.ShapeableImageView
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.extensions.loadUrl
import com.renbevia.renbevia.core.extensions.toGone
import com.renbevia.renbevia.core.extensions.toVisible
import com.renbevia.renbevia.core.extensions.toVisibleOrGone

class TaskAssociatedItemView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val associatedItemImageView: ShapeableImageView
    private val associatedItemIconTextView: TextView
    private val associatedItemTitle: TextView
    private val associatedItemSubtitle: TextView

    init {
        // Inflation must come before the findViewById calls, since the children only exist once
        // the layout is attached to this view.
        View.inflate(context, R.layout.view_task_associated_item, this)
        associatedItemImageView = findViewById(R.id.view_task_associated_item_image_view)
        associatedItemIconTextView = findViewById(R.id.view_task_associated_item_icon_text_view)
        associatedItemTitle = findViewById(R.id.view_task_associated_item_title)
        associatedItemSubtitle = findViewById(R.id.view_task_associated_item_subtitle)
    }

    fun updateView(taskAssociatedItemDisplayInfo: TaskAssociatedItemDisplayInfo,
                   activity: Activity?,
                   context: Context?) {
        associatedItemTitle.text = taskAssociatedItemDisplayInfo.title
        associatedItemSubtitle.text = taskAssociatedItemDisplayInfo.subtitle
        // The subtitle is hidden when it is null, empty or whitespace only; orEmpty lets a null
        // subtitle be judged the same way as a blank one.
        associatedItemSubtitle.toVisibleOrGone { taskAssociatedItemDisplayInfo.subtitle.orEmpty().isNotBlank() }

        if (taskAssociatedItemDisplayInfo.imageUrl != null) {
            associatedItemImageView.loadUrl(taskAssociatedItemDisplayInfo.imageUrl)
            associatedItemImageView.toVisible()
            associatedItemIconTextView.toGone()
        } else {
            associatedItemIconTextView.text = taskAssociatedItemDisplayInfo.initials
            // Tint the initials badge with the contact's named color resource, when one exists
            if (activity != null && context != null && taskAssociatedItemDisplayInfo.contactColorName != null) {
                // getIdentifier looks up a color resource by the stored name in the app package
                // and returns 0 when no such resource exists. The check below skips that case, so
                // the badge keeps its current tint.
                val colorId = activity.resources.getIdentifier(taskAssociatedItemDisplayInfo.contactColorName, "color", context.packageName)
                if (colorId != 0) {
                    associatedItemIconTextView.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorId))
                }
            }
            associatedItemImageView.toGone()
            associatedItemIconTextView.toVisible()
        }
    }

}
