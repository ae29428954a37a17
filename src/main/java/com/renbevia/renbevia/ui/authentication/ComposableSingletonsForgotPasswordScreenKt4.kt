/*
 * Defines a read-only two-argument lambda that passes the g_2.a value for 2132017198 to P0_2.b,
 * unless changed masked with 0b1011 equals 2 and composer.t() holds.
 */
package com.renbevia.renbevia.ui.authentication

import B8.o_2
import Q.g_2
import androidx.compose.material3.P0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.c_2
import androidx.compose.runtime.m_2

internal val lambda4: o_2<Composer, Int, Unit> = c_2.c(
    -97171778,
    false
) { composer: Composer, changed: Int ->
    if ((changed and 0b1011) == 0b10 && composer.t()) {
        composer.A()
    } else {
        // The key passed here matches the key given to c_2.c for this lambda.
        if (m_2.I()) m_2.U(
            -97171778,
            changed,
            -1,
            "com.renbevia.renbevia.ui.authentication.ComposableSingletons\$ForgotPasswordScreenKt.lambda-4.<anonymous> (ForgotPasswordScreen.kt:166)"
        )
        P0_2.b(
            g_2.a(2132017198, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070
        )
        if (m_2.I()) m_2.T()
    }
} as o_2<Composer, Int, Unit>
