/*
 * Wraps the navigation view model's task-list navigation as a no-argument click callback.
 */
package com.renbevia.renbevia.ui.home

import com.renbevia.renbevia.core.ProNavigationViewModel

internal class TaskDueClickAction(val proNavigationViewModel: ProNavigationViewModel) : () -> Unit {
    override fun invoke() {
        proNavigationViewModel.navigateToTaskList()
    }
}
