/*
 * Holds one lambda taking an h0_2 scope, built once by c_2.c from key 173651336 and the content
 * object of the same package; the key reappears in that object's m_2.U call.
 */
package com.renbevia.renbevia.ui.trips

import androidx.compose.foundation.layout.h0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.c_2

object `ComposableSingletons$TripReportFilterSheetKt` {
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function3<h0_2, Composer, Int, Unit> = c_2.c(173651336, false, `ComposableSingletons$TripReportFilterSheetKt$1`) as Function3<h0_2, Composer, Int, Unit>
}
