/*
 * Lays out caller-supplied composable content in a start-aligned column with 4 dp between each
 * child, and previews it with one placeholder text inside a Surface.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun Form(
    fields: @Composable () -> Unit,
) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(4.dp) // Adjust spacing between fields
    ) {
        // The lambda has no ColumnScope receiver, so its children are stacked here but cannot use
        // Column-only modifiers such as weight.
        fields()
    }
}

@Preview(showBackground = true)
@Composable
fun FormPreview() {
    Surface {
        Form(
            {
                // Add sample text fields or OTP fields here
                Text("Sample Content Slot")
            })
    }
}
