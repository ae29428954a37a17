/*
 * Caches the signed-in user's tasks in Realm, across all trips, and mirrors each server change
 * into that cache. Create, update, complete and single refresh all pass the server's task through
 * saveTask, which writes it over any cached row with the same id. Deletion and full refresh remove
 * rows instead. Monitors read only from the cache, so writes show up through them.
 */
package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.HttpClient
import com.renbevia.repositoriesimpl.RestHttpClient
import com.renbevia.repositoriesimpl.extensions.mapWithRealmTransaction
import com.renbevia.repositoriesimpl.extensions.monitorAsync
import com.renbevia.repositoriesimpl.extensions.monitorSingleAsync
import com.renbevia.repositoriesimpl.models.AutocompleteItem
import com.renbevia.repositoriesimpl.models.Task
import com.renbevia.repositoriesimpl.repositories.TaskRepository
import com.renbevia.repositoriesimpl.routes.TaskBody
import com.renbevia.travefycommon.extensions.filterOutNulls
import rx.Observable

class TaskRepositoryImpl(httpClient: RestHttpClient) :
    BaseRepositoryImpl<Task>(Task::class, httpClient), TaskRepository {
    /**
     * Re-read from httpClient on each use.
     */
    private val routes get() = httpClient.taskRoutes

    /**
     * Writes the server's task and emits the cached row's id. A task without an id throws and
     * fails the stream.
     */
    private fun Observable<Task>.saveTask(): Observable<Long> =
        mapWithRealmTransaction { task, realm -> realm.saveNetworkModel(Task::class, task.id!!, task).id!! }

    /**
     * Emits the id the server gave the new task.
     */
    override fun createTask(body: TaskBody): Observable<Long> =
        HttpClient.userTokensForRequest().flatMap { routes.createTask(it.renbeviaAuthToken, it.cognitoToken, body) }.saveTask()

    /**
     * The trailing map drops the id so callers get Unit.
     */
    override fun updateTask(taskId: Long, body: TaskBody): Observable<Unit> =
        HttpClient.userTokensForRequest().flatMap { routes.updateTask(it.renbeviaAuthToken, it.cognitoToken, taskId, body) }
            .saveTask().map { }

    override fun markTaskComplete(taskId: Long): Observable<Unit> =
        HttpClient.userTokensForRequest().flatMap { routes.markTaskComplete(it.renbeviaAuthToken, it.cognitoToken, taskId) }
            .saveTask().map { }

    /**
     * lastOrDefault(Unit) makes the local delete run exactly once after the server call, even if
     * the route emits nothing.
     */
    override fun deleteTask(taskId: Long): Observable<Unit> =
        HttpClient.userTokensForRequest().flatMap { routes.deleteTask(it.renbeviaAuthToken, it.cognitoToken, taskId) }
            .lastOrDefault(Unit)
            .mapWithRealmTransaction { _, realm ->
                realm.where(Task::class.java).equalTo("id", taskId).findAll().toList().forEach { it.deleteFromRealm() }
            }

    /**
     * Sorted by dueDate.
     */
    override fun monitorTasks(): Observable<List<Task>> =
        MainRealm.withMainRealm { realm -> realm.where(Task::class.java).sort("dueDate").monitorAsync() }

    /**
     * filterOutNulls means nothing is emitted while the task is not cached, for example after it
     * is deleted.
     */
    override fun monitorTask(taskId: Long): Observable<Task> =
        MainRealm.withMainRealm { realm -> realm.where(Task::class.java).equalTo("id", taskId).monitorSingleAsync() }
            .filterOutNulls()

    override fun refreshTasks(): Observable<Unit> =
        HttpClient.userTokensForRequest().flatMap { routes.getTasks(it.renbeviaAuthToken, it.cognitoToken) }
            .mapWithRealmTransaction { tasks, realm ->
                val ids = tasks.mapNotNull { it.id }
                // Tasks are not scoped here, so any cached task missing from the response is
                // dropped; an empty response clears the whole table. Deleting runs before saving.
                realm.where(Task::class.java).findAll().toList().filter { it.id !in ids }.forEach { it.deleteFromRealm() }
                tasks.forEach { realm.saveNetworkModel(Task::class, it.id!!, it) }
            }

    override fun refreshTask(taskId: Long): Observable<Unit> =
        HttpClient.userTokensForRequest().flatMap { routes.getTask(it.renbeviaAuthToken, it.cognitoToken, taskId) }
            .saveTask().map { }

    /**
     * Suggestions go straight back to the caller and are not cached.
     */
    override fun getAssociatedItemAutocompleteSuggestions(query: String): Observable<List<AutocompleteItem>> =
        HttpClient.userTokensForRequest().flatMap {
            routes.getAssociatedItemAutocompleteSuggestions(it.renbeviaAuthToken, it.cognitoToken, query)
        }
}
