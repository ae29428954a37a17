package com.renbevia.travefycommon

/**
 * Servers the beta options can point the app at.
 */
enum class Stages(val hostName: String, val url: String) {
    Stage("Stage", "https://stage.app.example/"),
    Local("Local", LocalUrl),
}
