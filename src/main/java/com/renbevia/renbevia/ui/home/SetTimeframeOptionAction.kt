/*
 * Wraps HomeViewModel.setTimeframeOption as an (Int) -> Unit callback.
 */
package com.renbevia.renbevia.ui.home

internal class SetTimeframeOptionAction(val homeViewModel: HomeViewModel) : (Int) -> Unit {
    override fun invoke(index: Int) {
        homeViewModel.setTimeframeOption(index)
    }
}
