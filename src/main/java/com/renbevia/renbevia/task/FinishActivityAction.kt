/*
 * Callback object that finishes the activity hosting the given fragment when invoked.
 */
package com.renbevia.renbevia.task

internal class FinishActivityAction(private val fragment: TaskDetailEditFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().finish()
    }
}
