/*
 * Robolectric tests of app-wide setup. They check the flavour chosen for this package, the base
 * URL in a beta build, that pinned numeric string ids still resolve to the expected text, and how
 * the form email and password fields validate. The Compose rule hosts each field in a small
 * composable that keeps its text in remembered state. The tests type into the field and check the
 * messages shown, the Error semantics and the last validity passed to the callback.
 */
package com.renbevia.renbevia

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.renbevia.renbevia.ui.components.FormEmailField
import com.renbevia.renbevia.ui.components.FormPasswordField
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.appFlavor
import com.renbevia.travefycommon.baseUrl
import com.renbevia.travefycommon.isBeta
import com.renbevia.travefycommon.isPro
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppChassisTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Matches any node that carries the Error semantics property, and isError.not() asserts that
     * the field shows no error.
     */
    private val isError = SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)

    @Test
    fun flavorFollowsThePackage() {
        // The test expects the trip-plans flavour, which appFlavor derives from the package the
        // test runs under.
        assertEquals(AppFlavor.RENBEVIA_TRIP_PLANS, appFlavor)
        assertFalse(appFlavor.isPro)
    }

    @Test
    fun baseUrlFollowsTheHostOverrideInABetaBuild() {
        // The stub server is started first, and the test expects baseUrl to equal that server's
        // address.
        val server = startStubServer()
        assertTrue(isBeta)
        assertEquals(server.baseUrl, baseUrl)
    }

    @Test
    fun pinnedNumericIdsResolve() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Raw resource ids are checked against literal text, so renumbered resources fail here.
        // The second id takes 3 as a format argument and must give "Filter (3)".
        assertEquals("OK", context.getString(2132018109))
        assertEquals("Filter (3)", context.getString(2132018225, 3))
    }

    @Test
    fun passwordFieldShowsItsRequirementUntilTheRuleIsMet() {
        var lastValid: Boolean? = null
        compose.setContent {
            var text by remember { mutableStateOf("") }
            // The field is labelled with R.string.app_name, which is why the test finds it by the
            // text "Renbevia".
            FormPasswordField(text, { value, valid -> text = value; lastValid = valid }, R.string.app_name, showRequirements = true)
        }
        // "short" has 5 characters, under the 10 the rule needs, so the requirement text and the
        // error appear and the callback gets false. "long enough" has 11 characters and clears
        // both.
        compose.onNodeWithText("Renbevia").performTextReplacement("short")
        compose.onNodeWithText("Must be at least 10 characters").assertExists()
        compose.onNodeWithText("Renbevia").assert(isError)
        assertEquals(false, lastValid)
        compose.onNodeWithText("Renbevia").performTextReplacement("long enough")
        compose.onNodeWithText("Renbevia").assert(isError.not())
        assertEquals(true, lastValid)
    }

    @Test
    fun emailFieldFlagsAnInvalidAddress() {
        var lastValid: Boolean? = null
        compose.setContent {
            var text by remember { mutableStateOf("") }
            FormEmailField(text, { value, valid -> text = value; lastValid = valid })
        }
        // "traveller@" has no domain, so the error shows and the callback reports false until a
        // full address is typed.
        compose.onNodeWithText("Email").performTextReplacement("traveller@")
        compose.onNodeWithText("Enter a valid email address").assertExists()
        assertEquals(false, lastValid)
        compose.onNodeWithText("Email").performTextReplacement("traveller@example.com")
        compose.onNodeWithText("Enter a valid email address").assertDoesNotExist()
        assertEquals(true, lastValid)
    }
}
