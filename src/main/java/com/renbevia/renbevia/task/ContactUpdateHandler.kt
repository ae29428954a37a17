/*
 * Adapts a display-info callback into a full redraw by calling the fragment's updateView, ignoring
 * the delivered value.
 */
package com.renbevia.renbevia.task

internal class ContactUpdateHandler(private val fragment: TaskDetailEditFragment) :
    (TaskAssociatedItemDisplayInfo) -> Unit {
    override fun invoke(
        it: TaskAssociatedItemDisplayInfo,
    ) {
        fragment.updateView()
    }
}
