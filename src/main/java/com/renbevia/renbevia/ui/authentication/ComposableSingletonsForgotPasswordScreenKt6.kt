/*
 * Defines a read-only three-argument lambda, with its h0_2 scope unused, that passes the g_2.a
 * value for 2132018109 to P0_2.b.
 */
package com.renbevia.renbevia.ui.authentication

import Q.g_2
import androidx.compose.foundation.layout.h0_2
import androidx.compose.material3.P0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.c_2
import androidx.compose.runtime.m_2

internal val lambda6: Function3<h0_2, Composer, Int, Unit> = c_2.c(
    1427537564,
    false
) { scope: h0_2, composer: Composer, changed: Int ->
    if ((changed and 0b1010001) == 0b10000 && composer.t()) {
        composer.A()
    } else {
        if (m_2.I()) m_2.U(
            1427537564,
            changed,
            -1,
            "com.renbevia.renbevia.ui.authentication.ComposableSingletons\$ForgotPasswordScreenKt.lambda-6.<anonymous> (ForgotPasswordScreen.kt:194)"
        )
        // This call is identical to lambda3's, so changing the number in one does not change the
        // other.
        P0_2.b(
            g_2.a(2132018109, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070
        )
        if (m_2.I()) m_2.T()
    }
} as Function3<h0_2, Composer, Int, Unit>
