/*
 * Failure callback for saving a task: it logs the throwable's localized message through
 * RenbeviaLog.e, then asks the fragment to show its update-failure alert.
 */
package com.renbevia.renbevia.task

import com.renbevia.travefycommon.RenbeviaLog

internal class SaveFailureHandler(private val fragment: TaskDetailEditFragment) : (Throwable) -> Unit {
    override fun invoke(
        it: Throwable,
    ) {
        RenbeviaLog.e("Failed to save task: ${it.localizedMessage}")
        fragment.showUpdateFailureAlert()
    }
}
