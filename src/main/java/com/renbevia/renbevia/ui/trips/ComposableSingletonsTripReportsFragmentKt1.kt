/*
 * Content for lambda_1. After the skip check, it makes one P0_2.b call between paired m_2 trace
 * calls, using a value from g_2.a(2132018246, composer, 6) as its first argument.
 */
package com.renbevia.renbevia.ui.trips

import Q.g_2

import androidx.compose.material3.P0_2
import androidx.compose.material3.V_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.m_2

internal object `ComposableSingletons$TripReportsFragmentKt$1` : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 0xb) == 0x2 && composer.t()) {
            composer.A()
            return
        }
        if (m_2.I()) {
            m_2.U(
                -1749303508, changed, -1, "com.renbevia.renbevia.ui.trips.ComposableSingletons\$TripReportsFragmentKt.lambda-1.<anonymous> (TripReportsFragment.kt:132)"
            )
        }
        // Unlike the filter-sheet content, the third argument is V_2.a.a(composer, V_2.b).n()
        // instead of 0L, and the trailing integer is 131066 instead of 131070.
        P0_2.b(g_2.a(2132018246, composer, 6), null, V_2.a.a(composer, V_2.b).n(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066
        )
        if (m_2.I()) {
            m_2.T()
        }
    }
}
