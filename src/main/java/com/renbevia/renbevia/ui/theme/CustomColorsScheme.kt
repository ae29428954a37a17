/*
 * Holds the extra colour roles that Material3's ColorScheme lacks, as one immutable value that the
 * theme builds for light or dark mode and passes down through LocalCustomColorsScheme.
 */
package com.renbevia.renbevia.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Roles that default to Color.Unspecified are filled only by the theme's builders, while the
 * action, icon and overlay roles keep their shared defaults in both modes because neither builder
 * sets them.
 */
data class CustomColorsScheme(
    val contentImportant: Color = Color.Unspecified,
    val contentDefault: Color = Color.Unspecified,
    val contentSubtle: Color = Color.Unspecified,
    val contentPlaceholder: Color = Color.Unspecified,
    val actionSuccess: Color = renbevia_theme_actionSuccess,
    val onSuccess: Color = renbevia_theme_onSuccess,
    val actionInfo: Color = renbevia_theme_actionInfo,
    val actionCritical: Color = renbevia_theme_actionCritical,
    val actionWarning: Color = renbevia_theme_actionWarning,
    val backgroundIcon: Color = renbevia_theme_backgroundIcon,
    val proposalOverlay: Color = renbevia_theme_proposalOverlay,
    val proposalApprovedOverlay: Color = renbevia_theme_proposalApprovedOverlay,
    val loginBackground: Color = Color.Unspecified,
    val navigationBarBackground: Color = Color.Unspecified,
)
