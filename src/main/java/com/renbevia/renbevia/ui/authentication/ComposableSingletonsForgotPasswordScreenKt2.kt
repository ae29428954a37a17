/*
 * Defines a read-only three-argument lambda whose h0_2 scope goes unused. It passes the g_2.a
 * value for 2132017204 to P0_2.b, and skips only when the changed mask test below and composer.t()
 * both hold.
 */
package com.renbevia.renbevia.ui.authentication

import Q.g_2
import androidx.compose.foundation.layout.h0_2
import androidx.compose.material3.P0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.c_2
import androidx.compose.runtime.m_2

internal val lambda2: Function3<h0_2, Composer, Int, Unit> = c_2.c(
    1380250681,
    false
) { scope: h0_2, composer: Composer, changed: Int ->
    if ((changed and 0b1010001) == 0b10000 && composer.t()) {
        // changed = 48 masks with 0b1010001 to 16 and can skip, because bit 5 is outside the mask;
        // changed = 80 masks to 80 and renders.
        composer.A()
    } else {
        if (m_2.I()) m_2.U(
            1380250681,
            changed,
            -1,
            "com.renbevia.renbevia.ui.authentication.ComposableSingletons\$ForgotPasswordScreenKt.lambda-2.<anonymous> (ForgotPasswordScreen.kt:158)"
        )
        P0_2.b(
            g_2.a(2132017204, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070
        )
        if (m_2.I()) m_2.T()
    }
} as Function3<h0_2, Composer, Int, Unit>
