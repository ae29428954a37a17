/*
 * Content for lambda_2. After the skip check, it makes one O_2.b call between paired m_2 trace
 * calls, passing the result of h_2.a(b_2.a.a()).
 */
package com.renbevia.renbevia.ui.trips

import androidx.compose.material3.O_2
import androidx.compose.material3.V_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.m_2

import t.b_2

import v.h_2

internal object `ComposableSingletons$TripReportsFragmentKt$2` : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 0xb) == 0x2 && composer.t()) {
            composer.A()
            return
        }
        if (m_2.I()) {
            m_2.U(
                1126339757, changed, -1, "com.renbevia.renbevia.ui.trips.ComposableSingletons\$TripReportsFragmentKt.lambda-2.<anonymous> (TripReportsFragment.kt:135)"
            )
        }
        // The fourth argument is the same V_2.a.a(composer, V_2.b).n() expression the other
        // contents use; the second argument is null here, alongside 48.
        O_2.b(h_2.a(b_2.a.a()), null, null, V_2.a.a(composer, V_2.b).n(), composer, 48, 4)
        if (m_2.I()) {
            m_2.T()
        }
    }
}
