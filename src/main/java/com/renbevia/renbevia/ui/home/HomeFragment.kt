/*
 * Hosts the home screen as a Compose view inside a fragment whose activity must be a
 * UserAuthenticatedActivity. onAttach checks the activity type before any view exists.
 * onCreateView then reads the user id, gets a HomeViewModel built for that id, and passes it to
 * HomeScreen with the activity-scoped navigation view model.
 */
package com.renbevia.renbevia.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.renbevia.renbevia.core.ProNavigationViewModel
import com.renbevia.renbevia.core.uibases.UserAuthenticatedActivity
import com.renbevia.travefycommon.UserAuthorizable
import com.renbevia.renbevia.ui.theme.RenbeviaTheme

class HomeFragment : Fragment() {

    /**
     * Scoped to the activity, so every fragment in that activity shares this instance.
     */
    private val proNavigationViewModel by activityViewModels<ProNavigationViewModel>()

    val userAuthorizable: UserAuthorizable get() =
        (activity as UserAuthenticatedActivity).userAuthorization

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Checking at attach time lets the later cast in userAuthorizable succeed.
        if (context !is UserAuthenticatedActivity) {
            throw IllegalStateException("Activity of HomeFragment must be a UserAuthenticatedActivity")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val userId = userAuthorizable.userId
        // The factory runs only when this fragment has no HomeViewModel yet; otherwise the
        // existing one, built with the first userId, is returned.
        val homeViewModel = ViewModelProvider(this, HomeViewModelFactory(userId))[HomeViewModel::class.java]

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view's lifecycle owner is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RenbeviaTheme {
                    HomeScreen(
                        homeViewModel = homeViewModel,
                        proNavigationViewModel = proNavigationViewModel
                    )
                }
            }
        }
    }

}
