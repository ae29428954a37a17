/*
 * Loads, prefetches and clears images with Glide. Rendering goes straight into an ImageView.
 * Bitmap loads and prefetches block on Glide futures inside fromCallable on the IO scheduler, so
 * they run only when subscribed.
 */
package com.renbevia.servicesimpl.services.implementations

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renbevia.servicesimpl.helpers.glide.applyGlobalListeners
import com.renbevia.servicesimpl.services.ImageService
import com.renbevia.travefycommon.globalContext
import com.renbevia.travefycommon.isBeta
import com.renbevia.travefycommon.isDebug
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** Images through Glide; every load goes through one request manager that carries the global listener. */
class ImageServiceImpl : ImageService {
    override val enableDebug: Boolean get() = isDebug || isBeta

    /**
     * The manager is built on first use and shared by every load, so the global listeners apply to
     * all of them.
     */
    private val requestManager: RequestManager by lazy { Glide.with(globalContext).applyGlobalListeners() }

    override fun renderImage(path: String, imageView: ImageView) {
        requestManager.load(path).into(imageView)
    }

    override fun loadBitmap(path: String): Observable<Bitmap> = Observable.fromCallable {
        // get() blocks until Glide has decoded the bitmap; a failed load throws and reaches the
        // subscriber as an error.
        requestManager.asBitmap().load(path).submit().get()
    }.subscribeOn(Schedulers.io())

    /** Downloads each image into the disk cache, so it shows without a connection. */
    override fun prefetchImageUrls(urls: List<String>): Observable<Unit> = Observable.fromCallable {
        // Each duplicate url is downloaded only once. DATA keeps the original bytes on disk. A url
        // that fails throws here and stops the remaining downloads.
        urls.distinct().forEach { url ->
            requestManager.downloadOnly().load(url).diskCacheStrategy(DiskCacheStrategy.DATA).submit().get()
        }
    }.subscribeOn(Schedulers.io())

    override fun clearImagesCache() {
        // Glide clears its disk cache only off the main thread and its memory only on the main
        // thread, hence the two schedulers; errors are ignored.
        Observable.fromCallable { Glide.get(globalContext).clearDiskCache() }
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
        Observable.fromCallable { Glide.get(globalContext).clearMemory() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
    }
}
