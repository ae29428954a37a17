/*
 * Exposes the onboarding label as a stateless singleton that can be passed anywhere a no-argument
 * composable is expected.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.renbevia.renbevia.R

internal object OnboardingLabel : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(stringResource(R.string.id_onboarding))
    }
}
