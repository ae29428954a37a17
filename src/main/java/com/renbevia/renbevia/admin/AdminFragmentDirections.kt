package com.renbevia.renbevia.admin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.renbevia.renbevia.R

/** The navigation graphs' global action to the admin screen (both graphs declare it). */
class AdminFragmentDirections private constructor() {
    companion object {
        fun actionGlobalAdminFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_adminFragment)
    }
}
