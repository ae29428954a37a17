/*
 * Builds the app theme by choosing a Material3 colour scheme and a CustomColorsScheme from the
 * dark flag, then publishing the custom scheme through a composition local around MaterialTheme.
 * Resource colours are read with colorResource inside the composable and passed into private
 * builders, which add the fixed roles. Callers read the custom colours through
 * MaterialTheme.customColorsScheme, which gives themed values only beneath RenbeviaTheme.
 */
package com.renbevia.renbevia.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.renbevia.renbevia.R

/**
 * Readers outside RenbeviaTheme get this default, whose content colours are Unspecified.
 */
val LocalCustomColorsScheme = compositionLocalOf { CustomColorsScheme() }

/**
 * darkTheme defaults to the system setting, so callers pass it only to force one mode.
 */
@Composable
fun RenbeviaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Resource colours are read here because colorResource must run during composition, while the
    // private builders are plain functions.
    val colorScheme = if (darkTheme) {
        darkColors(
            colorResource(R.color.renbevia_theme_primary),
            colorResource(R.color.renbevia_theme_secondary),
            colorResource(R.color.renbevia_theme_tertiary),
        )
    } else { // light
        lightColors(
            colorResource(R.color.renbevia_theme_primary),
            colorResource(R.color.renbevia_theme_secondary),
            colorResource(R.color.renbevia_theme_tertiary),
        )
    }
    // This is chosen apart from colorScheme but on the same flag, so the two schemes always share
    // one mode.
    val customColors = if (darkTheme) {
        customDarkColors(
            colorResource(R.color.renbevia_theme_dark_loginBackground),
            colorResource(R.color.renbevia_theme_navigationBarBackground),
        )
    } else { // light
        customLightColors(
            colorResource(R.color.renbevia_theme_dark_loginBackground),
            colorResource(R.color.renbevia_theme_navigationBarBackground),
        )
    }

    // The provider wraps MaterialTheme, so content sees both the custom colours and the Material
    // scheme.
    CompositionLocalProvider(
        LocalCustomColorsScheme provides customColors,
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            content = content
        )
    }
}

/**
 * Because it is ReadOnlyComposable, the getter only reads the local and adds no group to the
 * composition.
 */
val MaterialTheme.customColorsScheme: CustomColorsScheme
    @Composable
    @ReadOnlyComposable
    get() = LocalCustomColorsScheme.current

/**
 * Sets the dark content roles and the two passed backgrounds, and every other field keeps its
 * constructor default.
 */
private fun customDarkColors(
    loginBackground: Color,
    navigationBarBackground: Color,
) = CustomColorsScheme(
    contentImportant = renbevia_theme_dark_contentImportant,
    contentDefault = renbevia_theme_dark_contentDefault,
    contentSubtle = renbevia_theme_dark_contentSubtle,
    contentPlaceholder = renbevia_theme_dark_contentPlaceholder,
    loginBackground = loginBackground,
    navigationBarBackground = navigationBarBackground
)

private fun customLightColors(
    loginBackground: Color,
    navigationBarBackground: Color,
) = CustomColorsScheme(
    contentImportant = renbevia_theme_light_contentImportant,
    contentDefault = renbevia_theme_light_contentDefault,
    contentSubtle = renbevia_theme_light_contentSubtle,
    contentPlaceholder = renbevia_theme_light_contentPlaceholder,
    loginBackground = loginBackground,
    navigationBarBackground = navigationBarBackground
)

/**
 * Only these roles are set and the rest come from Material3's dark baseline, with outline as the
 * only dark-specific value here.
 */
private fun darkColors(
    primary: Color,
    secondary: Color,
    tertiary: Color,
) = darkColorScheme(
    primary = primary,
    onPrimary = renbevia_theme_onPrimary,
    secondary = secondary,
    tertiary = tertiary,
    error = renbevia_theme_error,
    onError = renbevia_theme_onError,
    outline = renbevia_theme_dark_outline,
)

/**
 * This mirrors darkColors on the light baseline, with the light outline as the only differing
 * value.
 */
private fun lightColors(
    primary: Color,
    secondary: Color,
    tertiary: Color,
) = lightColorScheme(
    primary = primary,
    onPrimary = renbevia_theme_onPrimary,
    secondary = secondary,
    tertiary = tertiary,
    error = renbevia_theme_error,
    onError = renbevia_theme_onError,
    outline = renbevia_theme_light_outline,
)
