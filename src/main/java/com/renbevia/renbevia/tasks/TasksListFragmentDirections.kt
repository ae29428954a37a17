package com.renbevia.renbevia.tasks

import android.os.Bundle
import androidx.navigation.NavDirections
import com.renbevia.renbevia.R

/** The tasks list's navigation actions (what Safe Args would write from the Pro graph). */
class TasksListFragmentDirections private constructor() {
    private data class ActionNavTasksToTaskDetailFragment(val taskId: Long) : NavDirections {
        override val actionId: Int = R.id.action_nav_tasks_to_taskDetailFragment

        override val arguments: Bundle
            get() = Bundle().apply { putLong("taskId", taskId) }
    }

    companion object {
        fun actionNavTasksToTaskDetailFragment(taskId: Long): NavDirections = ActionNavTasksToTaskDetailFragment(taskId)
    }
}
