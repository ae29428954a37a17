/*
 * Activity that inflates activity_task_detail_edit and exposes its navigation arguments, parsed
 * lazily from the launch intent, as args.
 */
package com.renbevia.renbevia.task

import androidx.navigation.navArgs
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.uibases.UserAuthenticatedActivity

class TaskDetailEditActivity : UserAuthenticatedActivity(R.layout.activity_task_detail_edit) {

    internal val args: TaskDetailEditActivityArgs by navArgs()

}
