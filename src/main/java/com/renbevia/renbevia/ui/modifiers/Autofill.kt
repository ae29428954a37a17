/*
 * Registers an autofill node for the given types, keeps its window bounds current after each
 * layout, and requests or cancels autofill as focus comes and goes.
 */
package com.renbevia.renbevia.ui.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree

/**
 * Offers the system's autofill for [autofillTypes] while the element has focus; a filled value
 * goes to [onFill].
 */
fun Modifier.autofill(autofillTypes: List<AutofillType>, onFill: (String) -> Unit): Modifier = composed {
    // LocalAutofill may be null, in which case focus changes request nothing.
    val autofill = LocalAutofill.current
    val node = AutofillNode(autofillTypes = autofillTypes, onFill = onFill)
    LocalAutofillTree.current += node
    // Bounds are in window coordinates so the system can place its autofill UI over the field.
    onGloballyPositioned { node.boundingBox = it.boundsInWindow() }
        .onFocusChanged { focus ->
            autofill?.run { if (focus.isFocused) requestAutofillForNode(node) else cancelAutofillForNode(node) }
        }
}
