package com.renbevia.renbevia.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.renbevia.renbevia.ui.components.AdminDialog

/**
 * The beta admin screen: the host dialog of AdminScreen. Dismissing it leaves the screen, by the
 * navigation graph when it was navigated to, else by popping the back stack it was added to.
 */
class AdminFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AdminDialog(onDismiss = ::close)
            }
        }

    private fun close() {
        if (parentFragment is NavHostFragment) {
            NavHostFragment.findNavController(this).popBackStack()
        } else {
            parentFragmentManager.popBackStack()
        }
    }
}
