/*
 * Content for lambda_3. After the skip check, it makes one O_2.b call, wrapped in m_2 trace calls,
 * built from an icon, a g_2 value and a tint.
 */
package com.renbevia.renbevia.ui.trips

import Q.g_2

import androidx.compose.material3.O_2
import androidx.compose.material3.V_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.m_2
import androidx.compose.ui.graphics.vector.d_2

import t.b_2

internal object `ComposableSingletons$TripReportsFragmentKt$3` : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 0xb) == 0x2 && composer.t()) {
            composer.A()
            return
        }
        if (m_2.I()) {
            m_2.U(
                1732116518, changed, -1, "com.renbevia.renbevia.ui.trips.ComposableSingletons\$TripReportsFragmentKt.lambda-3.<anonymous> (TripReportsFragment.kt:144)"
            )
        }
        // Also takes b_2.a.a(), as lambda_2 does, but passes it through v.d_2.a instead of h_2.a.
        val icon: d_2 = v.d_2.a(b_2.a.a())
        val tint = V_2.a.a(composer, V_2.b).n()
        // Here the second argument is a g_2.a(2132018220, composer, 6) value instead of null, and
        // the next-to-last integer is 0 instead of 48.
        O_2.b(icon, g_2.a(2132018220, composer, 6), null, tint, composer, 0, 4)
        if (m_2.I()) {
            m_2.T()
        }
    }
}
