/*
 * Builds the navigation action from the task detail screen to the edit activity, carrying the task
 * id and the user's authorization.
 */
package com.renbevia.renbevia.task

import android.os.Bundle
import androidx.navigation.NavDirections
import com.renbevia.renbevia.R
import com.renbevia.travefycommon.UserAuthorizable

/** The task detail's navigation actions; the bundle is what TaskDetailEditActivityArgs reads. */
class TaskDetailFragmentDirections private constructor() {
    private data class ActionTaskDetailFragmentToTaskDetailEditActivity(
        val taskId: Long,
        val userAuthorization: UserAuthorizable,
    ) : NavDirections {
        /**
         * Identifies this action in the navigation graph.
         */
        override val actionId: Int = R.id.action_taskDetailFragment_to_taskDetailEditActivity

        /**
         * Built anew on each read through TaskDetailEditActivityArgs.toBundle.
         */
        override val arguments: Bundle
            get() = TaskDetailEditActivityArgs(taskId, userAuthorization).toBundle()
    }

    companion object {
        fun actionTaskDetailFragmentToTaskDetailEditActivity(taskId: Long, userAuthorization: UserAuthorizable): NavDirections =
            ActionTaskDetailFragmentToTaskDetailEditActivity(taskId, userAuthorization)
    }
}
