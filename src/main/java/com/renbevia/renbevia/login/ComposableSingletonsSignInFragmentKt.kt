/*
 * Caches two composable lambdas for the sign-in screen, built once as object fields. lambda_2
 * calls RenbeviaTheme with false and lambda_1 as content. lambda_1 renders a clickable "Learn
 * About Trip Plans" text that calls openWebPage. Unlike the account-creation version, its text
 * color comes from the actionInfo field of getCustomColorsScheme rather than directly from V_2.a.
 */
package com.renbevia.renbevia.login

import X.w_2
import androidx.compose.material3.P0_2
import androidx.compose.material3.V_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.c_2
import androidx.compose.runtime.m_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.y_2
import com.renbevia.renbevia.core.openWebPage
import com.renbevia.renbevia.ui.theme.RenbeviaTheme
import com.renbevia.renbevia.ui.theme.getCustomColorsScheme

internal object `ComposableSingletons$SignInFragmentKt` {
    internal val lambda_1: (Composer, Int) -> Unit = c_2.c(474291559, false, { it: Composer, `$changed`: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((`$changed` and 0b1011) != 2 || !it.t()) {
            // This guard and the one after the text bracket the body with the key 474291559, which
            // is also passed to c_2.c, so all three must match.
            if (m_2.I()) {
                m_2.U(
                    474291559, `$changed`, -1,
                    "com.renbevia.renbevia.login.ComposableSingletons\$SignInFragmentKt.lambda-1.<anonymous> (SignInFragment.kt:146)"
                )
            }
            P0_2.b(
                "Learn About Trip Plans",
                androidx.compose.foundation.o_2.e(
                    Modifier.a_5,
                    false,
                    null,
                    null,
                    {
                        // Invoked only when the text is clicked.
                        openWebPage("https://app-info.example")
                    },
                    7,
                    null
                ),
                getCustomColorsScheme(V_2.a, it, V_2.b).actionInfo,
                w_2.g(16),
                null,
                y_2.e.c(),
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                it, 199686, 0, 131024
            )
            if (m_2.I()) {
                m_2.T()
            }
        } else {
            // The skip path, in which no text is emitted.
            it.A()
        }
    }) as (Composer, Int) -> Unit
    internal val lambda_2: (Composer, Int) -> Unit = c_2.c(-2018432679, false, { it: Composer, `$changed`: Int ->
        if ((`$changed` and 0b1011) != 2 || !it.t()) {
            if (m_2.I()) {
                m_2.U(
                    -2018432679, `$changed`, -1,
                    "com.renbevia.renbevia.login.ComposableSingletons\$SignInFragmentKt.lambda-2.<anonymous> (SignInFragment.kt:145)"
                )
            }
            // Reuses the cached lambda_1 instance, so the themed content is the same object on
            // every pass.
            RenbeviaTheme(false, lambda_1, it, 48, 1)
            if (m_2.I()) {
                m_2.T()
            }
        } else {
            it.A()
        }
    }) as (Composer, Int) -> Unit
}
