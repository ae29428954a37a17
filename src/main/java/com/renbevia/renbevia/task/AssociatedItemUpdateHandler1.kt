package com.renbevia.renbevia.task

/**
 * Ignores the emitted item and redraws the whole fragment view.
 */
internal class AssociatedItemUpdateHandler1(private val fragment: TaskDetailEditFragment) :
    (TaskAssociatedItemDisplayInfo) -> Unit {
    override fun invoke(
        it: TaskAssociatedItemDisplayInfo,
    ) {
        fragment.updateView()
    }
}
