/*
 * Fixed ARGB color constants for the theme: outline and content colors come in dark and light
 * pairs, while the action colors have one value for both.
 */
package com.renbevia.renbevia.ui.theme

import androidx.compose.ui.graphics.Color

val RenbeviaBlue = Color(0xFF1F6FEB)

val renbevia_theme_onPrimary = Color(0xFFFFFFFF)
val renbevia_theme_error = Color(0xFFC62828)
val renbevia_theme_onError = Color(0xFFFFFFFF)
val renbevia_theme_dark_outline = Color(0xFF49505A)
val renbevia_theme_light_outline = Color(0xFFD0D5DC)

val renbevia_theme_actionSuccess = Color(0xFF2E7D32)
val renbevia_theme_onSuccess = Color(0xFFFFFFFF)
/**
 * actionInfo repeats RenbeviaBlue and actionCritical repeats error, so changing one of a pair
 * leaves the other as it was.
 */
val renbevia_theme_actionInfo = Color(0xFF1F6FEB)
val renbevia_theme_actionCritical = Color(0xFFC62828)
val renbevia_theme_actionWarning = Color(0xFFEF8F00)
val renbevia_theme_backgroundIcon = Color(0xFFE8ECF1)
/**
 * The overlays reuse the warning and success colors with a lower alpha byte, so what lies beneath
 * shows through.
 */
val renbevia_theme_proposalOverlay = Color(0xB3EF8F00)
val renbevia_theme_proposalApprovedOverlay = Color(0xB32E7D32)

val renbevia_theme_dark_contentImportant = Color(0xFFFFFFFF)
val renbevia_theme_dark_contentDefault = Color(0xFFE1E4E8)
val renbevia_theme_dark_contentSubtle = Color(0xFFA0A7B0)
val renbevia_theme_dark_contentPlaceholder = Color(0xFF6E7681)

val renbevia_theme_light_contentImportant = Color(0xFF0D1117)
val renbevia_theme_light_contentDefault = Color(0xFF24292F)
val renbevia_theme_light_contentSubtle = Color(0xFF57606A)
val renbevia_theme_light_contentPlaceholder = Color(0xFF8C959F)
