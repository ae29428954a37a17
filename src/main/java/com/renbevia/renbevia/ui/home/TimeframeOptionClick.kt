package com.renbevia.renbevia.ui.home

import androidx.compose.runtime.MutableState

// Applies the chosen timeframe and closes the dropdown.
internal class TimeframeOptionClick(
    val setTimeframeOption: (Int) -> Unit,
    val index: Int,
    val showTimeframeDropdown: MutableState<Boolean>
) : () -> Unit {
    /**
     * The option is applied first, then the dropdown is closed.
     */
    override fun invoke() {
        setTimeframeOption(index)
        showTimeframeDropdown.value = false
    }
}
