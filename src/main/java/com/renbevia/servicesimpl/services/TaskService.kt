package com.renbevia.servicesimpl.services

import com.renbevia.repositoriesimpl.models.AutocompleteItem
import com.renbevia.repositoriesimpl.models.Task
import com.renbevia.travefycommon.params.CreateTaskParams
import com.renbevia.travefycommon.params.UpdateTaskParams
import n9.e_2 as Observable
import s8.G_2

interface TaskService {
    /**
     * Emits the new task's id as a Long, while the other writes emit G_2.
     */
    fun createTask(params: CreateTaskParams): Observable<Long>

    fun updateTask(
        taskId: Long,
        updateTaskParams: UpdateTaskParams
    ): Observable<G_2>

    fun markTaskComplete(taskId: Long): Observable<G_2>
    fun monitorTasks(): Observable<List<Task>>
    /**
     * Emits a count, not the tasks.
     */
    fun monitorDueTaskCount(): Observable<Int>
    fun refreshTasks(): Observable<G_2>
    fun monitorTask(taskId: Long): Observable<Task>
    fun refreshTask(taskId: Long): Observable<G_2>
    fun getAssociatedItemAutocompleteSuggestions(query: String): Observable<List<AutocompleteItem>>
}
