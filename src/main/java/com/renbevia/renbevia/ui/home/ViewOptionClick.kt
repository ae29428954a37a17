package com.renbevia.renbevia.ui.home

import androidx.compose.runtime.MutableState

// Applies the chosen view and closes the dropdown.
internal class ViewOptionClick(
    val setViewOption: (Int) -> Unit,
    val index: Int,
    val showViewDropdown: MutableState<Boolean>
) : () -> Unit {
    /**
     * The option is applied first, then the dropdown is closed.
     */
    override fun invoke() {
        setViewOption(index)
        showViewDropdown.value = false
    }
}
