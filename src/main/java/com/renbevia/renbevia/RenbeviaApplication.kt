package com.renbevia.renbevia

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Build
import com.renbevia.travefycommon.globalContext
import com.renbevia.travefycommon.isBeta
import com.renbevia.travefycommon.isDebug
import com.renbevia.travefycommon.isTesting

class RenbeviaApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        globalContext = applicationContext
        // Debug and test-only builds use the stage server (see baseUrl).
        isDebug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        isTesting = applicationInfo.flags and ApplicationInfo.FLAG_TEST_ONLY != 0
        // Beta builds offer the beta options and honour the host override; a build running on
        // Robolectric counts as one, so it can be pointed at a local server.
        isBeta = isDebug || isTesting || Build.FINGERPRINT == "robolectric"
    }
}
