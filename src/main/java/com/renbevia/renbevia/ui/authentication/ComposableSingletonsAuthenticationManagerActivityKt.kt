/*
 * Holds the authentication screen's text as shared composable lambdas in two objects. The
 * backtick-named object stores plain Kotlin lambdas.
 * ComposableSingletonsAuthenticationManagerActivityKt wraps each block with
 * composableLambdaInstance under its own integer key.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource

object `ComposableSingletons$AuthenticationManagerActivityKt` {
    // Button label
    internal val lambda_1: @Composable RowScope.() -> Unit = { Text(stringResource(2132017188)) }

    // Text button label
    internal val lambda_2: @Composable RowScope.() -> Unit = { Text(stringResource(2132018109)) }

    /**
     * These have no RowScope receiver, unlike lambda_1 and lambda_2, so they fit slots that take a
     * plain composable.
     */
    internal val lambda_9: @Composable () -> Unit = { Text(stringResource(2132017194)) }

    internal val lambda_10: @Composable () -> Unit = { Text(stringResource(2132017193)) }
}

/**
 * Each field is a var built with a distinct integer key and false as the tracked flag.
 */
object ComposableSingletonsAuthenticationManagerActivityKt {

    internal var lambda1 =
        composableLambdaInstance(420279463, false, ComposableSingletonsAuthenticationManagerActivityKt1)
    internal var lambda2 =
        composableLambdaInstance(1254415666, false, ComposableSingletonsAuthenticationManagerActivityKt3)
    internal var lambda3 =
        composableLambdaInstance(1399266041, false, @Composable { Text(text = stringResource(id = 2132017886)) })
    internal var lambda4 =
        composableLambdaInstance(-406237254, false, @Composable { Text(text = stringResource(id = 2132017887)) })
    /**
     * Has a RowScope receiver so it fits a button's content slot. It shows the same string
     * resource as lambda_2 above, and lambda8 repeats it under another key.
     */
    internal var lambda5 =
        composableLambdaInstance(-2061257670, false, @Composable { _: RowScope -> Text(text = stringResource(id = 2132018109)) })
    /**
     * Literal English text, unlike its neighbours, which resolve string resources during
     * composition.
     */
    internal var lambda6 =
        composableLambdaInstance(-299000767, false, @Composable { Text(text = "Creep failed") })
    internal var lambda7 =
        composableLambdaInstance(-220879678, false, @Composable { Text(text = "Check your creep link and try again.") })
    internal var lambda8 =
        composableLambdaInstance(629705753, false, @Composable { _: RowScope -> Text(text = stringResource(id = 2132018109)) })
    /**
     * This field and lambda1, lambda2 and lambda10 wrap named blocks rather than inline lambdas.
     */
    internal var lambda9 =
        composableLambdaInstance(-1903004640, false, ComposableSingletonsAuthenticationManagerActivityKt10)
    internal var lambda10 =
        composableLambdaInstance(-1824883551, false, ComposableSingletonsAuthenticationManagerActivityKt2)
}
