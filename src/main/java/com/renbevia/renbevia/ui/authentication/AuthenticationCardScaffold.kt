/*
 * Lays out an authentication card: a heading from a string resource, the caller's main content
 * below it, then trailing content under that block, all centered horizontally. The heading style
 * animates as the keyboard opens and closes, using keyboardAsState and animateTextStyleAsState.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.components.RenbeviaButton
import com.renbevia.renbevia.ui.components.animateTextStyleAsState
import com.renbevia.renbevia.ui.components.keyboardAsState
import com.renbevia.renbevia.ui.theme.RenbeviaBlue
import com.renbevia.renbevia.ui.theme.RenbeviaTheme

@Composable
fun AuthenticationCardScaffold(
    @StringRes heading: Int, mainContent: @Composable () -> Unit,
    trailingContent: @Composable () -> Unit, modifier: Modifier = Modifier
) {
    val isKeyboardOpen by keyboardAsState()
    // The heading shrinks to bodyLarge while the keyboard is reported open and returns to
    // headlineSmall when it closes, animating between the two styles.
    val textStyle by animateTextStyleAsState(
        if (isKeyboardOpen) MaterialTheme.typography.bodyLarge
        else MaterialTheme.typography.headlineSmall
    )

    // The outer column takes the caller's modifier. trailingContent sits outside the spaced inner
    // column, so it gets no 20dp gap above it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // spacedBy puts 20dp between the heading and mainContent. It also puts 20dp between any
        // top-level items that mainContent emits, since they compose straight into this column.
        Column(
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(heading),
                color = MaterialTheme.colorScheme.onSurface,
                style = textStyle,
            )
            mainContent()
        }
        trailingContent()
    }
}

@Composable
@Preview(showBackground = true)
fun AuthenticationCardScaffoldPreview() = RenbeviaTheme {
    AuthenticationCardScaffold(
        heading = R.string.create_account,
        mainContent = {
            RenbeviaButton(
                onClick = { },
                background = RenbeviaBlue,
                modifier = Modifier.fillMaxWidth()
            ) {
                CircularProgressIndicator()
            }
        },
        trailingContent = {
            RenbeviaButton(
                onClick = { },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = "Log in instead")
            }
        }
    )
}
