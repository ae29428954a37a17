/*
 * Builds a sample authentication card from composable lambdas stored once in the object. Later
 * lambdas reuse earlier ones: lambda_6 passes the form in lambda_3 and the back action in lambda_5
 * to AuthenticationCardScaffold.
 */
package com.renbevia.renbevia.ui.authentication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.renbevia.renbevia.ui.components.Form
import com.renbevia.renbevia.ui.components.ValidatedFormTextField

object `ComposableSingletons$AuthenticationCardScaffoldKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = { Text("Ok") }

    /**
     * Both fields start with an empty value and pass null as their last positional argument. The
     * full-width button takes lambda_1 as its row content.
     */
    internal val lambda_2: @Composable () -> Unit = {
        ValidatedFormTextField(
            value = "",
            onChange = {  },
            displayNameResId = 2132017192,
            null,
        )
        ValidatedFormTextField(
            value = "",
            onChange = {  },
            displayNameResId = 2132017218,
            null,
        )
        Button(
            onClick = {  },
            modifier = Modifier.fillMaxWidth(),
            content = lambda_1
        )
    }

    /**
     * Wraps the fields and button in Form so the scaffold receives them as one form slot.
     */
    internal val lambda_3: @Composable () -> Unit = { Form(lambda_2) }

    internal val lambda_4: @Composable RowScope.() -> Unit = { Text("Go back") }

    internal val lambda_5: @Composable () -> Unit = {
        TextButton(
            onClick = {  },
            content = lambda_4
        )
    }

    /**
     * Root of the chain, so composing it renders every other lambda in this object.
     */
    internal val lambda_6: @Composable () -> Unit = {
        AuthenticationCardScaffold(titleResId = 2132017191, form = lambda_3, secondaryAction = lambda_5)
    }
}
