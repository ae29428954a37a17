/*
 * Content for lambda_4 that adds nothing of its own: after the skip check, it only makes the
 * paired m_2 trace calls.
 */
package com.renbevia.renbevia.ui.trips

import androidx.compose.foundation.layout.p_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.m_2

internal object `ComposableSingletons$TripReportsFragmentKt$4` : Function3<p_2, Composer, Int, Unit> {
    override fun invoke(searchBarScope: p_2, composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 0x51) == 0x10 && composer.t()) {
            composer.A()
            return
        }
        if (m_2.I()) {
            m_2.U(
                1658352370, changed, -1, "com.renbevia.renbevia.ui.trips.ComposableSingletons\$TripReportsFragmentKt.lambda-4.<anonymous> (TripReportsFragment.kt:152)"
            )
        }
        // No other call runs between the two trace checks, so the searchBarScope argument is never
        // read.
        if (m_2.I()) {
            m_2.T()
        }
    }
}
