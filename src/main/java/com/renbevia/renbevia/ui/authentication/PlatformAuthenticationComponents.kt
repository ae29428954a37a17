package com.renbevia.renbevia.ui.authentication

import androidx.compose.runtime.Composable
import com.renbevia.servicesimpl.services.implementations.LoginResult
import com.renbevia.travefycommon.AppFlavor

/**
 * Sign-in pieces a platform adds beside the shared e-mail and password forms (such as a
 * platform account button).
 */
interface PlatformAuthenticationComponents {
    @Composable
    fun auth(
        appFlavor: AppFlavor,
        authState: AuthenticationManagerViewModel.State,
        onAdminLongPressed: () -> Unit,
        onAuthenticationComplete: (LoginResult) -> Unit,
        onSetLoading: () -> Unit,
        onError: () -> Unit,
    )
}

/** Android signs in through the shared forms only, so it adds nothing. */
fun getPlatformAuthenticationComponents(): PlatformAuthenticationComponents = NoPlatformAuthenticationComponents

private object NoPlatformAuthenticationComponents : PlatformAuthenticationComponents {
    @Composable
    override fun auth(
        appFlavor: AppFlavor,
        authState: AuthenticationManagerViewModel.State,
        onAdminLongPressed: () -> Unit,
        onAuthenticationComplete: (LoginResult) -> Unit,
        onSetLoading: () -> Unit,
        onError: () -> Unit,
    ) = Unit
}
