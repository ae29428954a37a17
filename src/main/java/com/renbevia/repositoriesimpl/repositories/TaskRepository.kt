/*
 * Creates, updates, completes and deletes tasks through TaskBody and task ids, streams them with
 * monitor* and fetches them with refresh*. Only createTask returns data, the new task's id.
 */
package com.renbevia.repositoriesimpl.repositories

import com.renbevia.repositoriesimpl.models.AutocompleteItem
import com.renbevia.repositoriesimpl.models.Task
import com.renbevia.repositoriesimpl.routes.TaskBody
import rx.Observable

interface TaskRepository {
    /** Emits the new task's id once it is cached. */
    fun createTask(body: TaskBody): Observable<Long>
    fun updateTask(taskId: Long, body: TaskBody): Observable<Unit>
    fun markTaskComplete(taskId: Long): Observable<Unit>
    fun deleteTask(taskId: Long): Observable<Unit>
    fun monitorTasks(): Observable<List<Task>>
    /**
     * Unlike the single-item streams of other repositories, this one emits a non-null Task.
     */
    fun monitorTask(taskId: Long): Observable<Task>
    fun refreshTasks(): Observable<Unit>
    fun refreshTask(taskId: Long): Observable<Unit>
    /**
     * Searches by text for things a task can be associated with, returned as AutocompleteItem
     * values.
     */
    fun getAssociatedItemAutocompleteSuggestions(query: String): Observable<List<AutocompleteItem>>
}
