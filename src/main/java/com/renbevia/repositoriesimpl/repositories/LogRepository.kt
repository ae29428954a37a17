/*
 * Sends a log file to the server; the result carries no data.
 */
package com.renbevia.repositoriesimpl.repositories

import rx.Observable
import java.io.File

interface LogRepository {
    fun uploadLogs(file: File): Observable<Unit>
}
