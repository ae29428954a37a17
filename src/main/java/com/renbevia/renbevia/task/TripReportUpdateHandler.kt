/*
 * Callback that ignores the delivered display info and redraws through the fragment's updateView.
 */
package com.renbevia.renbevia.task

internal class TripReportUpdateHandler(private val fragment: TaskDetailEditFragment) :
    (TaskAssociatedItemDisplayInfo) -> Unit {
    override fun invoke(
        it: TaskAssociatedItemDisplayInfo,
    ) {
        fragment.updateView()
    }
}
