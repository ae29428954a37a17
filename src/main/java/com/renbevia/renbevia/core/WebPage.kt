package com.renbevia.renbevia.core

import com.renbevia.travefycommon.globalContext

/** Opens the url in the browser from anywhere, e.g. a composable. */
fun openWebPage(url: String?) {
    globalContext.openWebPage(url)
}
