/*
 * Task contract covering several operations: creating, updating, completing and deleting tasks;
 * watching one task, all tasks or the due count; refreshing; and autocomplete for associated
 * items. None of these calls takes an authorization parameter, unlike the trip services.
 */
package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.AutocompleteItem
import com.renbevia.repositoriesimpl.models.Task
import com.renbevia.travefycommon.params.CreateTaskParams
import com.renbevia.travefycommon.params.UpdateTaskParams
import rx.Observable

interface TaskService {
    /**
     * Emits the new task's id as a Long, while the other writes emit Unit.
     */
    fun createTask(params: CreateTaskParams): Observable<Long>

    fun updateTask(
        taskId: Long,
        updateTaskParams: UpdateTaskParams
    ): Observable<Unit>

    fun markTaskComplete(taskId: Long): Observable<Unit>
    fun deleteTask(taskId: Long): Observable<Unit>
    fun monitorTasks(): Observable<List<Task>>
    fun monitorDueTaskCount(): Observable<Int>
    fun refreshTasks(): Observable<Unit>
    fun monitorTask(taskId: Long): Observable<Task>
    fun refreshTask(taskId: Long): Observable<Unit>
    /**
     * Emits AutocompleteItem suggestions for the given query string.
     */
    fun getAssociatedItemAutocompleteSuggestions(query: String): Observable<List<AutocompleteItem>>
}
