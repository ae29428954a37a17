package com.renbevia.servicesimpl.services

import android.net.Uri
import n9.e_2 as Observable
import s8.q_2

interface AttachmentService {
    /**
     * Each emission carries a Float and the attachment's Uri.
     */
    fun downloadAttachment(url: String): Observable<q_2<Float, android.net.Uri>>
    fun getNewAttachmentUrls(tripId: Long): Observable<List<String>>
    fun prefetchAllAttachments(tripId: Long): Observable<q_2<Float, android.net.Uri>>
}
