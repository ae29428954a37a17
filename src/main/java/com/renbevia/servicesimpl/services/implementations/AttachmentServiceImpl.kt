package com.renbevia.servicesimpl.services.implementations

import android.net.Uri
import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.repositories.TripEventRepository
import com.renbevia.servicesimpl.services.AttachmentService
import com.renbevia.travefycommon.globalContext
import okhttp3.OkHttpClient
import okhttp3.Request
import rx.Observable
import rx.schedulers.Schedulers
import java.io.File
import java.io.IOException

/**
 * Keeps the attachments of trip events in the app's storage. Each emission is the download's
 * progress (0 to 1) and the Uri of the file it goes to.
 */
class AttachmentServiceImpl : AttachmentService {
    private val tripEventRepository: TripEventRepository = RepositoryLocator.getTripEventRepository()
    private val client by lazy { OkHttpClient() }

    private val attachmentsDir: File get() = File(globalContext.filesDir, "attachments").apply { mkdirs() }

    /** One file per url: its hash keeps equal names of different urls apart. */
    private fun fileFor(url: String): File {
        val name = Uri.parse(url).lastPathSegment?.replace(Regex("[^A-Za-z0-9._-]"), "_") ?: "attachment"
        return File(attachmentsDir, "${Integer.toHexString(url.hashCode())}-$name")
    }

    override fun downloadAttachment(url: String): Observable<Pair<Float, Uri>> = Observable.create<Pair<Float, Uri>> { subscriber ->
        val file = fileFor(url)
        val uri = Uri.fromFile(file)
        if (!file.exists()) {
            val response = client.newCall(Request.Builder().url(url).build()).execute()
            response.use {
                if (!it.isSuccessful) throw IOException("Downloading $url failed with ${it.code}")
                val body = it.body!!
                val total = body.contentLength()
                val partial = File(file.path + ".part")
                partial.outputStream().use { out ->
                    val input = body.byteStream()
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0 || subscriber.isUnsubscribed) break
                        out.write(buffer, 0, read)
                        done += read
                        if (total > 0 && done < total) subscriber.onNext(done.toFloat() / total to uri)
                    }
                }
                if (subscriber.isUnsubscribed) {
                    partial.delete()
                    return@create
                }
                if (!partial.renameTo(file)) throw IOException("Could not store $url")
            }
        }
        subscriber.onNext(1f to uri)
        subscriber.onCompleted()
    }.subscribeOn(Schedulers.io())

    /** The attachment urls of the trip's cached events that are not downloaded yet. */
    override fun getNewAttachmentUrls(tripId: Long): Observable<List<String>> = Observable.fromCallable {
        tripEventRepository.getTripEvents(tripId).flatMap { it.attachmentUrls }.distinct().filter { !fileFor(it).exists() }
    }.subscribeOn(Schedulers.io())

    /** Downloads the new attachments one after another; the progress is over all of them. */
    override fun prefetchAllAttachments(tripId: Long): Observable<Pair<Float, Uri>> =
        getNewAttachmentUrls(tripId).concatMap { urls ->
            Observable.from(urls.withIndex()).concatMap { (index, url) ->
                downloadAttachment(url).map { (progress, uri) -> (index + progress) / urls.size to uri }
            }
        }
}
