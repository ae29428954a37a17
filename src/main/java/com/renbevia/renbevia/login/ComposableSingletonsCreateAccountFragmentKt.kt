/*
 * Caches two composable lambdas for the account-creation screen as fields of one object, so every
 * use shares the same instances. lambda_2 calls RenbeviaTheme with false as its first argument and
 * lambda_1 as its content. lambda_1 draws the text "Learn About Trip Plans" with a click handler
 * that opens a web page through openWebPage.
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

internal object `ComposableSingletons$CreateAccountFragmentKt` {
    internal val lambda_1: (Composer, Int) -> Unit = c_2.c(-1555096469, false, { it: Composer, `$changed`: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((`$changed` and 0b1011) != 2 || !it.t()) {
            // This guarded call and the one after the text bracket the body and pass the same key
            // as c_2.c, so all three must change together.
            if (m_2.I()) {
                m_2.U(
                    -1555096469, `$changed`, -1,
                    "com.renbevia.renbevia.login.ComposableSingletons\$CreateAccountFragmentKt.lambda-1.<anonymous> (CreateAccountFragment.kt:171)"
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
                        // Runs on each click of the text, not during composition.
                        openWebPage("https://app-info.example")
                    },
                    7,
                    null
                ),
                V_2.a.a(it, V_2.b).t(),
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
            // Reached only when the mask equals 2 and it.t() is true, so the text is not emitted
            // on this pass.
            it.A()
        }
    }) as (Composer, Int) -> Unit
    internal val lambda_2: (Composer, Int) -> Unit = c_2.c(1138295901, false, { it: Composer, `$changed`: Int ->
        if ((`$changed` and 0b1011) != 2 || !it.t()) {
            if (m_2.I()) {
                m_2.U(
                    1138295901, `$changed`, -1,
                    "com.renbevia.renbevia.login.ComposableSingletons\$CreateAccountFragmentKt.lambda-2.<anonymous> (CreateAccountFragment.kt:170)"
                )
            }
            // Passes the cached lambda_1 instance rather than a new lambda, so RenbeviaTheme gets
            // identical content on every pass.
            RenbeviaTheme(false, lambda_1, it, 48, 1)
            if (m_2.I()) {
                m_2.T()
            }
        } else {
            it.A()
        }
    }) as (Composer, Int) -> Unit
}
