/*
 * Holds nine composable lambda properties for the account-creation screen. Each one is built once,
 * when the object is first initialized, by handing an integer key, false and a body to c_2.c, then
 * casting the result to a two-argument o_2 or a three-argument Function3 type. Lambdas one to five
 * take their bodies from separate INSTANCE singletons. Six to eight each pass a g_2.a value to
 * P0_2.b, and nine calls CreateAccountScreen with do-nothing callbacks. Every inline body runs in
 * the same order: a skip check on the changed mask, an optional start call, the content, then the
 * matching optional end call.
 */
package com.renbevia.renbevia.ui.authentication

import B8.o_2
import Q.g_2
import androidx.compose.foundation.layout.h0_2
import androidx.compose.material3.P0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.c_2
import androidx.compose.runtime.m_2
import com.renbevia.repositoriesimpl.repositories.implementations.AuthenticationErrorReason
import com.renbevia.servicesimpl.services.implementations.LoginResult

// Lambda singletons for CreateAccountScreen Composables
object `ComposableSingletons$CreateAccountScreenKt` {
    /**
     * These are declared as var, so any code in the module can swap a lambda after initialization.
     * The nine keys are all distinct. Properties without a scope are cast to o_2, while the
     * scope-taking ones use Function3 with h0_2 as the first argument.
     */
    internal var lambda_1: o_2<Composer, Int, Unit> = c_2.c(
        -649066565,
        false,
        `ComposableSingletons$CreateAccountScreenKt$1`.INSTANCE
    ) as o_2<Composer, Int, Unit>

    internal var lambda_2: Function3<h0_2, Composer, Int, Unit> = c_2.c(
        1707851307,
        false,
        `ComposableSingletons$CreateAccountScreenKt$2`.INSTANCE
    ) as Function3<h0_2, Composer, Int, Unit>

    internal var lambda_3: Function3<h0_2, Composer, Int, Unit> = c_2.c(
        14470079,
        false,
        `ComposableSingletons$CreateAccountScreenKt$3`.INSTANCE
    ) as Function3<h0_2, Composer, Int, Unit>

    internal var lambda_4: o_2<Composer, Int, Unit> = c_2.c(
        -2035651642,
        false,
        `ComposableSingletons$CreateAccountScreenKt$4`.INSTANCE
    ) as o_2<Composer, Int, Unit>

    internal var lambda_5: o_2<Composer, Int, Unit> = c_2.c(
        173472839,
        false,
        `ComposableSingletons$CreateAccountScreenKt$5`.INSTANCE
    ) as o_2<Composer, Int, Unit>

    internal var lambda_6: Function3<h0_2, Composer, Int, Unit> = c_2.c(
        638545064,
        false
    ) { scope: h0_2, composer: Composer, changed: Int ->
        if ((changed and 0b1010001) == 0b10000 && composer.t()) {
            // This branch is reached only when changed masked with 0b1010001 (81) equals 0b10000
            // (16) and composer.t() returns true. For example, changed = 16 or 48 masks to 16 and
            // can skip, while changed = 17 masks to 17 and renders. The scope parameter is never
            // read.
            composer.A()
        } else {
            // The key and changed are forwarded as received, and the key equals the one given to
            // c_2.c above, so keep the two numbers in step when editing either.
            if (m_2.I()) m_2.U(
                638545064,
                changed,
                -1,
                "com.renbevia.renbevia.ui.authentication.ComposableSingletons\$CreateAccountScreenKt.lambda-6.<anonymous> (CreateAccountScreen.kt:367)"
            )
            // Only the g_2.a number differs between the text lambdas in these files; 2132018109
            // here is also used by lambda3 and lambda6 for the forgot-password screen.
            P0_2.b(
                g_2.a(2132018109, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 0, 0, 131070
            )
            // This call is guarded by the same m_2.I() check as the start call, so the start and
            // end calls stay paired around the content.
            if (m_2.I()) m_2.T()
        }
    } as Function3<h0_2, Composer, Int, Unit>

    internal var lambda_7: o_2<Composer, Int, Unit> = c_2.c(
        1861560047,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0b1011) == 0b10 && composer.t()) {
            // Two-argument lambdas mask changed with 0b1011 instead. For example, changed = 2
            // gives 2 and can skip, changed = 6 also gives 2 because bit 2 lies outside the mask,
            // and changed = 3 gives 3 and always renders.
            composer.A()
        } else {
            if (m_2.I()) m_2.U(
                1861560047,
                changed,
                -1,
                "com.renbevia.renbevia.ui.authentication.ComposableSingletons\$CreateAccountScreenKt.lambda-7.<anonymous> (CreateAccountScreen.kt:355)"
            )
            // This call has the same shape as in lambda_6, except that the number is 2132018112
            // here and 2132018113 in lambda_8.
            P0_2.b(
                g_2.a(2132018112, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 0, 0, 131070
            )
            if (m_2.I()) m_2.T()
        }
    } as o_2<Composer, Int, Unit>

    internal var lambda_8: o_2<Composer, Int, Unit> = c_2.c(
        -1178625232,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0b1011) == 0b10 && composer.t()) {
            composer.A()
        } else {
            if (m_2.I()) m_2.U(
                -1178625232,
                changed,
                -1,
                "com.renbevia.renbevia.ui.authentication.ComposableSingletons\$CreateAccountScreenKt.lambda-8.<anonymous> (CreateAccountScreen.kt:358)"
            )
            P0_2.b(
                g_2.a(2132018113, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 0, 0, 131070
            )
            if (m_2.I()) m_2.T()
        }
    } as o_2<Composer, Int, Unit>

    internal var lambda_9: o_2<Composer, Int, Unit> = c_2.c(
        2016080238,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0b1011) == 0b10 && composer.t()) {
            composer.A()
        } else {
            if (m_2.I()) m_2.U(
                2016080238,
                changed,
                -1,
                "com.renbevia.renbevia.ui.authentication.ComposableSingletons\$CreateAccountScreenKt.lambda-9.<anonymous> (CreateAccountScreen.kt:377)"
            )
            // Passes no-op callbacks for the plain, LoginResult, and
            // AuthenticationErrorReason-plus-two-strings parameters, and null for the next two, so
            // nothing the screen reports is acted on.
            CreateAccountScreen(
                {},
                { _: LoginResult -> },
                { _: AuthenticationErrorReason, _: String, _: String -> },
                null,
                null,
                composer,
                438,
                24
            )
            if (m_2.I()) m_2.T()
        }
    } as o_2<Composer, Int, Unit>
}
