package com.renbevia.servicesimpl.services

import java.io.File
import rx.Observable

interface LogService {
    /**
     * Emits the File rather than a Unit value.
     */
    fun uploadLogs(): Observable<File>
}
