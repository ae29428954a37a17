package com.renbevia.renbevia.task

import android.os.Bundle
import androidx.navigation.NavArgs

/** The task detail destination's argument (what Safe Args would write from the Pro graph). */
data class TaskDetailFragmentArgs(val taskId: Long) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putLong("taskId", taskId) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TaskDetailFragmentArgs {
            require(bundle.containsKey("taskId")) { "Required argument \"taskId\" is missing" }
            return TaskDetailFragmentArgs(bundle.getLong("taskId"))
        }
    }
}
