/*
 * Shows an empty state from three resource ids: an image over a title and a message, in a column
 * with 8 dp between them. The title uses the important content colour and the message the subtle
 * one. Both are centre-aligned so wrapped lines stay centred.
 */
package com.renbevia.renbevia.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.renbevia.renbevia.ui.theme.customColorsScheme

/** Empty-state message: an image, a title and a message, centred. */
@Composable
fun BlankState(
    @StringRes title: Int,
    @StringRes message: Int,
    @DrawableRes image: Int,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier decides the size and position; the column only centres its children
    // horizontally.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With no content description, accessibility services skip the image and the texts carry
        // the meaning.
        Image(painter = painterResource(image), contentDescription = null)
        Text(
            text = stringResource(title),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.customColorsScheme.contentImportant,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(message),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.customColorsScheme.contentSubtle,
            textAlign = TextAlign.Center,
        )
    }
}
