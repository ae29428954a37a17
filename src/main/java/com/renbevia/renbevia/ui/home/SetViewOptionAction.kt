/*
 * Wraps HomeViewModel.setViewOption as an (Int) -> Unit callback.
 */
package com.renbevia.renbevia.ui.home

internal class SetViewOptionAction(val homeViewModel: HomeViewModel) : (Int) -> Unit {
    override fun invoke(index: Int) {
        homeViewModel.setViewOption(index)
    }
}
