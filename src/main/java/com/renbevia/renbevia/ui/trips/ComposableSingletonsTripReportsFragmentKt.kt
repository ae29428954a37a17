/*
 * Holds four lambdas, each built once by c_2.c from its own key and one of the numbered content
 * objects $1 to $4. The first three take only a Composer and an Int; the fourth also takes a p_2
 * scope, which its content object calls searchBarScope. Each key is repeated in the m_2.U call of
 * the matching object.
 */
package com.renbevia.renbevia.ui.trips

import androidx.compose.foundation.layout.p_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.c_2

object `ComposableSingletons$TripReportsFragmentKt` {
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function2<Composer, Int, Unit> = c_2.c(-1749303508, false, `ComposableSingletons$TripReportsFragmentKt$1`) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val lambda_2: Function2<Composer, Int, Unit> = c_2.c(1126339757, false, `ComposableSingletons$TripReportsFragmentKt$2`) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val lambda_3: Function2<Composer, Int, Unit> = c_2.c(1732116518, false, `ComposableSingletons$TripReportsFragmentKt$3`) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val lambda_4: Function3<p_2, Composer, Int, Unit> = c_2.c(1658352370, false, `ComposableSingletons$TripReportsFragmentKt$4`) as Function3<p_2, Composer, Int, Unit>
}
