/*
 * Dumps logcat into a file in the app's files directory on an IO thread. It then uploads that file
 * through the log repository and emits the file once the upload answers.
 */
package com.renbevia.servicesimpl.services.implementations

import com.renbevia.repositoriesimpl.RepositoryLocator
import com.renbevia.repositoriesimpl.repositories.LogRepository
import com.renbevia.servicesimpl.services.LogService
import com.renbevia.travefycommon.RenbeviaLog
import com.renbevia.travefycommon.globalContext
import rx.Observable
import rx.schedulers.Schedulers
import java.io.File
import java.io.IOException

/** Uploads the app's log file, first refreshed with this process's log from logcat. */
class LogServiceImpl : LogService {
    private val logRepository: LogRepository = RepositoryLocator.getLogRepository()

    private val logFile: File get() = File(globalContext.filesDir, "renbevia.log")

    override fun uploadLogs(): Observable<File> = Observable.fromCallable {
        val file = logFile
        try {
            // -d dumps the current buffer and exits, so waitFor returns; redirecting to the file
            // replaces its earlier content each time.
            val process = ProcessBuilder("logcat", "-d", "-v", "time").redirectOutput(file).start()
            process.waitFor()
        } catch (e: IOException) {
            // A failed dump is only logged, and the upload still goes ahead with whatever the file
            // holds.
            RenbeviaLog.e("Could not read the log: ${e.localizedMessage}", e)
        }
        // The file is created empty when logcat never wrote it, so the upload always has a file to
        // send.
        if (!file.exists()) file.createNewFile()
        file
    }.subscribeOn(Schedulers.io()).flatMap { file -> logRepository.uploadLogs(file).map { file } }
}
