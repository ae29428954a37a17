/*
 * Lays out the onboarding welcome as one centred column: a headline title, a message, and a button
 * that calls onTap. Both texts are centre-aligned, so wrapped lines stay centred. The caller's
 * modifier sizes and places the column.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.renbevia.renbevia.R
import com.renbevia.travefycommon.AppFlavor

/**
 * The first screen of every flavor but Pro: a short welcome whose button leads to log in (where
 * creating an account is offered too).
 */
@Composable
fun OnboardingScreen(
    appFlavor: AppFlavor,
    onTap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.onboarding_title),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        Text(text = stringResource(R.string.onboarding_message), textAlign = TextAlign.Center)
        // fillMaxWidth here is relative to the column, so the button is as wide as the caller's
        // modifier makes the column.
        Button(onClick = onTap, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.onboarding_get_started))
        }
    }
}
