/*
 * Produces one piece of content for an h0_2 scope. Unless the skip check returns early, it calls
 * P0_2.b with a value from g_2.a(2132018236, composer, 6), nulls and zeros in most other
 * positions, and a trailing 131070. The call sits between a pair of m_2 trace calls.
 */
package com.renbevia.renbevia.ui.trips

import Q.g_2

import androidx.compose.foundation.layout.h0_2
import androidx.compose.material3.P0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.m_2

internal object `ComposableSingletons$TripReportFilterSheetKt$1` : Function3<h0_2, Composer, Int, Unit> {
    override fun invoke(textButtonScope: h0_2, composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 0x51) == 0x10 && composer.t()) {
            composer.A()
            return
        }
        if (m_2.I()) {
            // The key matches the one given to c_2.c for lambda_1, and the string names the source
            // file and line; m_2.T below runs under the same check.
            m_2.U(
                173651336, changed, -1, "com.renbevia.renbevia.ui.trips.ComposableSingletons\$TripReportFilterSheetKt.lambda-1.<anonymous> (TripReportFilterSheet.kt:164)"
            )
        }
        P0_2.b(g_2.a(2132018236, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
        )
        if (m_2.I()) {
            m_2.T()
        }
    }
}
