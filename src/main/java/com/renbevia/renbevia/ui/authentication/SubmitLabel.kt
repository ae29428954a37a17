/*
 * Provides the submit label as one shared object that can fill any no-argument composable slot.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.renbevia.renbevia.R

internal object SubmitLabel : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(stringResource(R.string.submit))
    }
}
