/*
 * Reads a trip id from the intent, gets a ManageClientViewModel built for that id, and shows
 * ManageClientScreen in the app theme.
 */
package com.renbevia.renbevia.ui.trip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.renbevia.renbevia.core.uibases.BaseActivity
import com.renbevia.renbevia.ui.theme.RenbeviaTheme
import org.jetbrains.anko.intentFor

/** Hosts ManageClientScreen: the active clients of the trip in the "tripId" extra. */
class ManageClientActivity : BaseActivity(-1) {

    companion object {
        /**
         * Stores the id under the same "tripId" key that onCreate reads.
         */
        fun defaultIntent(context: Context, tripId: Long): Intent =
            context.intentFor<ManageClientActivity>("tripId" to tripId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra the id is -1, which goes to the factory as it is.
        val tripId = intent.getLongExtra("tripId", -1)
        val viewModel = ViewModelProvider(this, ManageClientViewModelFactory(tripId))
            .get(ManageClientViewModel::class.java)
        setContent {
            RenbeviaTheme {
                ManageClientScreen(viewModel)
            }
        }
    }
}
