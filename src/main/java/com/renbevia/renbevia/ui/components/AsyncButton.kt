/*
 * Draws a filled and an outlined button that swap their content for three bouncing dots while
 * loading and for a check mark with "Success!" after success, with clicks disabled in both states.
 * The caller owns the isLoading and isSuccess flags. Each button runs ButtonSuccessTimer, which
 * hands control back through onResetState. LoadingIndicator animates the vertical offset of three
 * LoadingDot circles, and the preview functions render each button inside RenbeviaTheme.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.theme.RenbeviaTheme
import com.renbevia.renbevia.ui.theme.customColorsScheme
import kotlinx.coroutines.delay

@Composable
fun AsyncButton(
    onClick: () -> Unit,
    isLoading: Boolean,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    isSuccess: Boolean = false,
    onResetState: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    val defaultColors = ButtonDefaults.buttonColors()
    // The success color replaces the default container color, and the line below reuses it for the
    // disabled look.
    val containerColor =
        if (isSuccess) {
            MaterialTheme.customColorsScheme.actionSuccess
        } else {
            defaultColors.containerColor
        }
    val contentColor = defaultColors.contentColor

    // While loading or succeeded the button is disabled but keeps its enabled look
    val disabledContainerColor =
        if (isLoading || isSuccess) containerColor else defaultColors.disabledContainerColor
    // During success the check mark and text set their own color, so only loading needs the
    // enabled content color kept here.
    val disabledContentColor =
        if (isLoading) contentColor else defaultColors.disabledContentColor

    // For example, enabled=true with isSuccess=true gives enabled=false, so repeated taps cannot
    // fire onClick again before the caller resets the state.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled && !isLoading && !isSuccess,
        colors =
            ButtonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                disabledContainerColor = disabledContainerColor,
                disabledContentColor = disabledContentColor,
            ),
    ) {
        Box {
            // Loading is tested first, so if both flags are true the dots are shown rather than
            // the success content.
            when {
                isLoading -> {
                    LoadingIndicator()
                }

                isSuccess -> {
                    ButtonSuccessContent()
                }

                else -> {
                    content()
                }
            }
        }
    }

    // The timer sits outside Button, so it is composed whatever state the button is in.
    ButtonSuccessTimer(isSuccess, onResetState)
}

@Preview
@Composable
fun AsyncButtonPreview() {
    RenbeviaTheme {
        AsyncButton(modifier = Modifier, onClick = {}, isLoading = false, enabled = true) {
        }
    }
}

@Composable
fun AsyncSecondaryButton(
    onClick: () -> Unit,
    isLoading: Boolean,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    isSuccess: Boolean = false,
    onResetState: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled && !isLoading && !isSuccess,
        border = secondaryButtonBorderColor(enabled || isLoading, isSuccess),
    ) {
        Box {
            when {
                isLoading -> {
                    LoadingIndicator(color = MaterialTheme.colorScheme.primary)
                }

                isSuccess -> {
                    ButtonSuccessContent(color = MaterialTheme.customColorsScheme.actionSuccess)
                }

                else -> {
                    content()
                }
            }
        }
    }

    ButtonSuccessTimer(isSuccess, onResetState)
}

@Preview
@Composable
fun AsyncSecondaryButtonPreview() {
    RenbeviaTheme {
        AsyncSecondaryButton(onClick = {}, isLoading = false, enabled = true) {
            Text(text = "Click here")
        }
    }
}

@Composable
private fun ButtonSuccessContent(color: Color = MaterialTheme.colorScheme.onPrimary) {
    // A minimum intrinsic height makes the row as tall as the text, and the icon's fillMaxHeight
    // then matches the text line.
    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_check),
            contentDescription = null,
            modifier = Modifier.fillMaxHeight().weight(1f),
            tint = color,
        )

        Text(text = "Success!", color = color)
    }
}

// Calls onResetState three seconds after isSuccess changes
@Composable
private fun ButtonSuccessTimer(
    isSuccess: Boolean,
    onResetState: (() -> Unit)?,
) {
    // The effect also starts on first composition, so onResetState runs three seconds after the
    // timer enters composition with either flag value. A change of isSuccess before the delay ends
    // cancels the pending call and starts a new one.
    LaunchedEffect(isSuccess) {
        delay(3000)
        onResetState?.invoke()
    }
}

@Composable
fun LoadingDot(
    color: Color,
    modifier: Modifier = Modifier,
) {
    // Clipping before background makes the fill circular; the dot's size comes entirely from the
    // caller's modifier.
    Box(
        modifier =
            modifier
                .clip(CircleShape)
                .background(color),
    )
}

@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
    indicatorSize: Int = 10,
    color: Color = ButtonDefaults.buttonColors().contentColor,
) {
    val animationDurationMillis = 300
    val animationDelayMillis = 100
    // With the default size of 10, each dot moves between about +3.33 dp and -3.33 dp.
    val amplitude = indicatorSize.toFloat() / 3

    // Each dot bounces between +amplitude and -amplitude, staggered by its index
    val offsets =
        List(3) { index ->
            val jumpHeight = remember { mutableStateOf(0f) }
            // The Unit key starts each animation once and never restarts it, so a later change to
            // indicatorSize or amplitude does not reach a running animation.
            LaunchedEffect(Unit) {
                // The reversing 300 ms tween with start offsets of 0, 100 and 200 ms puts the
                // three dots out of phase, so the bounce travels across the row as a wave.
                animate(
                    initialValue = amplitude,
                    targetValue = -amplitude,
                    animationSpec =
                        infiniteRepeatable(
                            animation = tween(animationDurationMillis),
                            repeatMode = RepeatMode.Reverse,
                            initialStartOffset = StartOffset(animationDelayMillis * index),
                        ),
                ) { value, _ -> jumpHeight.value = value }
            }
            // Reading the state here makes each animation frame recompose the indicator with the
            // new offsets.
            jumpHeight.value
        }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight splits the row width evenly among the dots, and requiredSize keeps each
        // circle at indicatorSize dp. Offset shifts the dot visually without changing the row's
        // layout or height.
        offsets.forEach { offset ->
            LoadingDot(
                color = color,
                modifier =
                    Modifier
                        .padding(horizontal = 4.dp)
                        .requiredSize(indicatorSize.dp)
                        .weight(1f)
                        .offset(y = offset.dp),
            )
        }
    }
}
