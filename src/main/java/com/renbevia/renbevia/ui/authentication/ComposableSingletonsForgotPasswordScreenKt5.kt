/*
 * Defines a read-only two-argument lambda that passes the g_2.a value for 2132017197 to P0_2.b,
 * with the same skip test as lambda4.
 */
package com.renbevia.renbevia.ui.authentication

import B8.o_2
import Q.g_2
import androidx.compose.material3.P0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.c_2
import androidx.compose.runtime.m_2

internal val lambda5: o_2<Composer, Int, Unit> = c_2.c(
    205715613,
    false
) { composer: Composer, changed: Int ->
    if ((changed and 0b1011) == 0b10 && composer.t()) {
        composer.A()
    } else {
        if (m_2.I()) m_2.U(
            205715613,
            changed,
            -1,
            "com.renbevia.renbevia.ui.authentication.ComposableSingletons\$ForgotPasswordScreenKt.lambda-5.<anonymous> (ForgotPasswordScreen.kt:169)"
        )
        // Only this number separates the call from lambda4's, which uses 2132017198.
        P0_2.b(
            g_2.a(2132017197, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070
        )
        if (m_2.I()) m_2.T()
    }
} as o_2<Composer, Int, Unit>
