package com.renbevia.repositoriesimpl.routes

import com.renbevia.repositoriesimpl.models.AutocompleteItem
import com.renbevia.repositoriesimpl.models.Task
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable
import java.util.Date

interface TaskRoutes {
    @GET("api/tasks")
    fun getTasks(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?
    ): Observable<List<Task>>

    @GET("api/tasks/{taskId}")
    fun getTask(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("taskId") taskId: Long
    ): Observable<Task>

    @POST("api/tasks")
    fun createTask(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Body body: TaskBody
    ): Observable<Task>

    /** Only the body's non-null fields change. */
    @PUT("api/tasks/{taskId}")
    fun updateTask(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("taskId") taskId: Long,
        @Body body: TaskBody
    ): Observable<Task>

    @POST("api/tasks/{taskId}/complete")
    fun markTaskComplete(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("taskId") taskId: Long
    ): Observable<Task>

    @DELETE("api/tasks/{taskId}")
    fun deleteTask(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Path("taskId") taskId: Long
    ): Observable<Unit>

    /** Trips, contacts and workspaces whose name matches [query]. */
    @GET("api/tasks/associated-items")
    fun getAssociatedItemAutocompleteSuggestions(
        @Header(TokenHeader) token: String?,
        @Header(CognitoTokenHeader) cognitoToken: String?,
        @Query("query") query: String
    ): Observable<List<AutocompleteItem>>
}

/**
 * A task as it is created or changed: the fields of Task, each null when left as it is. For an
 * automatic due date, dueDate stays null and the server resolves it.
 */
data class TaskBody(
    val title: String? = null,
    val description: String? = null,
    val dueDate: Date? = null,
    val isAutomaticDueDate: Boolean? = null,
    val automaticOffsetDays: Int? = null,
    val automaticDirection: String? = null,
    val automaticScheduleDescriptor: String? = null,
    val dueTimeInMinutes: Long? = null,
    val hasReminder: Boolean? = null,
    val associatedItemId: Long? = null,
    val associatedItemType: String? = null,
    val isComplete: Boolean? = null,
    /** Set to clear the fields given as null (a removed date, time or associated item). */
    val clearNulls: Boolean = false,
)
