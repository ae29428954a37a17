/*
 * Loads a bitmap through Glide into a CustomTarget whose callbacks write remembered state, then
 * draws it with Image once it is there. Until then, an empty Box with the same modifier holds the
 * space. Both the state and the request are keyed on url, so a new url starts empty and the
 * previous request is cleared.
 */
package com.renbevia.renbevia.ui.components

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** An image loaded from [url] with Glide; the space stays empty until it has loaded. */
@Composable
fun RenbeviaImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    // Application context, so the request does not follow an activity's lifecycle and only
    // onDispose clears it.
    val context = LocalContext.current.applicationContext
    var image by remember(url) { mutableStateOf<ImageBitmap?>(null) }

    DisposableEffect(url) {
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                image = resource.asImageBitmap()
            }

            // Called when the request is cleared, as in onDispose; the bitmap is dropped so it is
            // no longer drawn.
            override fun onLoadCleared(placeholder: Drawable?) {
                image = null
            }
        }
        // A null url starts no request and leaves the empty Box in place.
        if (url != null) Glide.with(context).asBitmap().load(url).into(target)
        onDispose { Glide.with(context).clear(target) }
    }

    image?.let {
        Image(bitmap = it, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
    } ?: Box(modifier)
}
