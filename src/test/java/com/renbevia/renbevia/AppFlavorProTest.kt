/*
 * Checks under Robolectric that this build reports the RENBEVIA_PRO flavor and that its isPro flag
 * agrees with it.
 */
package com.renbevia.renbevia

import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.appFlavor
import com.renbevia.travefycommon.isPro
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppFlavorProTest {
    @Test
    fun proBuildRunsAsPro() {
        assertEquals(AppFlavor.RENBEVIA_PRO, appFlavor)
        assertTrue(appFlavor.isPro)
    }
}
