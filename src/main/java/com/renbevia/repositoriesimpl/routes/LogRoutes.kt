/*
 * Uploads one log file as a multipart POST carrying the two token headers.
 */
package com.renbevia.repositoriesimpl.routes

import okhttp3.MultipartBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import rx.Observable

interface LogRoutes {
    @Multipart
    @POST("api/logs")
    fun uploadLogs(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Part file: MultipartBody.Part
    ): Observable<Unit>
}
