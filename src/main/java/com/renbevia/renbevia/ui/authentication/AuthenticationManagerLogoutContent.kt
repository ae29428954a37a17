/*
 * Renders the button for the automated-logout dialog. Each composition gives q_2.d a new
 * AuthenticationManagerLogoutAction bound to the shared view model and the eighth singleton
 * content lambda, so a tap dispatches DismissAutomatedLogoutAlert.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.material3.q_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.m_2
import kotlin.jvm.functions.Function2

internal class AuthenticationManagerLogoutContent(
    private val viewModel: AuthenticationManagerViewModel
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip recomposition when nothing changed and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.t()) {
            composer.A()
        } else {
            if (m_2.I()) {
                m_2.U(
                    2079478300, changed, -1,
                    "com.renbevia.renbevia.ui.authentication.AuthenticationManager.<anonymous>.<anonymous> (AuthenticationManagerActivity.kt:676)"
                )
            }
            q_2.d(
                AuthenticationManagerLogoutAction(viewModel), null, false, null, null,
                null, null, null, null,
                `ComposableSingletons$AuthenticationManagerActivityKt`.INSTANCE.`getLambda_8$renbevia_travelAlbertaTripPlansRelease`(),
                composer, 805306368, 510
            )
            // This matches the guarded U call above. Both calls depend on m_2.I() giving the same
            // answer.
            if (m_2.I()) {
                m_2.T()
            }
        }
    }
}
