/*
 * Attachment contract: downloads and prefetches emit a Float with a Uri, and new attachment URLs
 * are listed per trip id.
 */
package com.renbevia.servicesimpl.services

import android.net.Uri
import rx.Observable

interface AttachmentService {
    fun downloadAttachment(url: String): Observable<Pair<Float, Uri>>
    fun getNewAttachmentUrls(tripId: Long): Observable<List<String>>
    fun prefetchAllAttachments(tripId: Long): Observable<Pair<Float, Uri>>
}
