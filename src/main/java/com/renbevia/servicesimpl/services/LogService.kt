package com.renbevia.servicesimpl.services

import java.io.File
import n9.e_2 as Observable

interface LogService {
    /**
     * Emits the File rather than a G_2 value.
     */
    fun uploadLogs(): Observable<File>
}
