/*
 * Shows a dialog for editing the server host, starting from the current baseUrl. The user can type
 * a host, fill it from the fixed reset address or from a Stages entry, and then cancel or save.
 * Saving writes hostOverride, calls the user service's logout, and calls ProcessPhoenix from the
 * callback given to subscribeOnMainThread. The preview supplies its own URL instead of the global
 * one.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.jakewharton.processphoenix.ProcessPhoenix
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.travefycommon.Stages
import com.renbevia.travefycommon.baseUrl
import com.renbevia.travefycommon.globalContext
import com.renbevia.travefycommon.hostOverride

@Composable
fun AdminDialog(onDismiss: () -> Unit) {
    // The global baseUrl is passed in as a parameter, so the preview can show the same content
    // with a URL of its own.
    AdminDialogContent(baseUrl, onDismiss)
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AdminDialogContent(baseUrl: String, onDismiss: () -> Unit) {
    // remember reads baseUrl only on the first composition, so edits survive recomposition until
    // the dialog leaves the composition.
    var host by remember {
        mutableStateOf(baseUrl)
    }

    Dialog(onDismissRequest = onDismiss) {
        Surface {
            Column(modifier = Modifier.padding(20.dp)) {
                Text("Change host", style = MaterialTheme.typography.bodyLarge)
                // Each keystroke replaces host, but nothing is stored until Save is pressed.
                TextField(host, { host = it }, Modifier.fillMaxWidth())

                FlowRow {
                    TextButton(
                        {
                            // Reset only fills the field with the fixed address; it has no effect
                            // until Save.
                            host = "https://host.example/"
                        }
                    ) {
                        Text("Reset")
                    }
                    // Adds one button per Stages entry, labelled with hostName, which puts that
                    // entry's url in the field; FlowRow wraps the buttons onto more lines when
                    // they don't fit.
                    for (stage in Stages.entries) {
                        TextButton(
                            {
                                host = stage.url
                            }
                        ) {
                            Text(stage.hostName)
                        }
                    }
                }

                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cancel leaves hostOverride as it was, so the typed host is discarded.
                    TextButton(onDismiss) {
                        Text("Cancel")
                    }

                    // Saving the host logs the user out and restarts the app process
                    Button(
                        {
                            // The override is assigned before logout is called, so it stays set
                            // whatever logout does.
                            hostOverride = host
                            ServiceLocator.userService.logout()
                                .subscribeOnMainThread({
                                    ProcessPhoenix.triggerRebirth(globalContext)
                                })
                        }
                    ) {
                        Text("Save")
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun AdminDialogPreview() {
    // Uses the Stage entry's url and a no-op dismiss, so the preview doesn't read the global
    // baseUrl.
    AdminDialogContent(Stages.Stage.url, {})
}
