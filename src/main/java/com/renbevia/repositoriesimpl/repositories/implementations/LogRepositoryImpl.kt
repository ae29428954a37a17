/*
 * Uploads a log file to the server as a single multipart form part, with or without a signed-in
 * user.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.repositories.LogRepository
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import rx.Observable
import java.io.File

class LogRepositoryImpl(private val httpClient: RestHttpClient) : LogRepository {
    override fun uploadLogs(file: File): Observable<Unit> =
        HttpClient.optionalUserTokensForRequest().flatMap {
            // The part is named "file", keeps the file's own name and is typed as plain text.
            val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("text/plain".toMediaType()))
            httpClient.logRoutes.uploadLogs(it.renbeviaAuthToken, it.cognitoToken, part)
        }.lastOrDefault(Unit)
}
