package com.renbevia.servicesimpl.services

import android.graphics.Bitmap
import android.widget.ImageView
import rx.Observable

interface ImageService {
    /**
     * RenbeviaGlideModule reads this to turn on Glide debug logging and indicators.
     */
    val enableDebug: Boolean
    fun renderImage(path: String, imageView: ImageView)
    fun loadBitmap(path: String): Observable<Bitmap>
    fun prefetchImageUrls(urls: List<String>): Observable<Unit>
    fun clearImagesCache()
}
