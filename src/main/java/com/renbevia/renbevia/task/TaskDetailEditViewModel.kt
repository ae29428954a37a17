/*
 * Keeps the edit screen's draft of one task and the state of its associated-item search. Its
 * subscription starts when the view model is built and ends in onCleared. The first task emission
 * seeds the draft fields, and every emission updates taskMonitor. The fragment then edits the
 * fields directly and hands them to updateTask.
 */
package com.renbevia.renbevia.task

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.renbevia.tasks.TaskAssociatedItemType
import com.renbevia.renbevia.tasks.TaskDisplay
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.TaskService
import com.renbevia.travefycommon.params.TaskDueDate
import com.renbevia.travefycommon.params.UpdateTaskParams
import rx.Observable
import rx.Subscription

/**
 * The edit screen's working copy of a task. The fields are filled from the task's first emission
 * and then hold the user's edits until Save sends them.
 */
class TaskDetailEditViewModel(
    private val taskId: Long,
    private val taskService: TaskService = ServiceLocator.taskService,
) : ViewModel() {

    /**
     * Null only before the first emission, which is how the subscription tells the seeding
     * emission from later ones.
     */
    private val task = MutableLiveData<TaskDisplay>()
    val taskMonitor: LiveData<TaskDisplay> get() = task

    var title: String? = null
    var description: String? = null
    /** True while the fixed-date tab is chosen, false for the automatic one. */
    var dueDateTab: Boolean = true
    var dueDate: TaskDueDate? = null
    var dueTimeInMinutes: Long? = null
    var hasReminder: Boolean = false
    /**
     * The three associated-item properties change only through the first emission,
     * selectSuggestion and clearAssociatedItem. Seeding sets no display info; that comes later
     * from a monitor stream wrapped by keep.
     */
    var associatedItemId: Long? = null
        private set
    var associatedItemType: TaskAssociatedItemType? = null
        private set
    var taskAssociatedItemDisplayInfo: TaskAssociatedItemDisplayInfo? = null
        private set

    /** Null until a search answered; empty when it found nothing. */
    var searchSuggestions: List<TaskAssociatedItemSuggestion>? = null
        private set
    private var isLoadingSuggestions = false

    /** Automatic dates count from a trip's start or end, so they need a trip to count from. */
    val allowAutomaticDueDate: Boolean
        get() = associatedItemType == TaskAssociatedItemType.TRIP || associatedItemType == TaskAssociatedItemType.TRIPWORKSPACE

    /**
     * Stays true for an empty result list too, so the flyout can show that nothing was found; only
     * clearSearch closes it.
     */
    val isShowingSuggestionFlyout: Boolean
        get() = isLoadingSuggestions || searchSuggestions != null

    /**
     * Only monitorTask items reach the subscriber, because every item from the merged refresh is
     * mapped to nothing.
     */
    private val taskSubscription: Subscription = taskService.monitorTask(taskId).map { TaskDisplay(it) }
        .mergeWith(taskService.refreshTask(taskId).flatMap { Observable.empty<TaskDisplay>() })
        .subscribeOnMainThread({ emitted ->
            if (task.value == null) {
                // Seeded once, so later cache updates never overwrite what the user has typed.
                title = emitted.title
                description = emitted.description
                dueDate = emitted.dueDate
                // A missing or fixed due date opens the fixed-date tab; only an automatic one
                // opens the other tab.
                dueDateTab = emitted.dueDate?.isAutomatic != true
                dueTimeInMinutes = emitted.dueTimeInMinutes
                hasReminder = emitted.hasReminder
                associatedItemId = emitted.associatedItemId
                associatedItemType = emitted.associatedItemType
            }
            // Published on every emission, so observers see the newest copy while the draft keeps
            // the edits.
            task.value = emitted
        })

    override fun onCleared() {
        taskSubscription.unsubscribe()
    }

    /**
     * Records each emitted display info and passes the item on unchanged.
     */
    private fun Observable<TaskAssociatedItemDisplayInfo>.keep() = doOnNext { taskAssociatedItemDisplayInfo = it }

    fun monitorTripReport(id: Long) = TaskAssociatedItemDisplayInfo.monitorTripReport(id).keep()

    fun monitorContact(id: Long) = TaskAssociatedItemDisplayInfo.monitorContact(id).keep()

    fun monitorTripWorkspace(id: Long) = TaskAssociatedItemDisplayInfo.monitorTripWorkspace(id).keep()

    fun clearAssociatedItem() {
        associatedItemId = null
        associatedItemType = null
        taskAssociatedItemDisplayInfo = null
    }

    /**
     * Items without an id or with an unknown type are dropped, so fewer suggestions than server
     * items may come back.
     */
    fun search(text: String): Observable<List<TaskAssociatedItemSuggestion>> =
        taskService.getAssociatedItemAutocompleteSuggestions(text).map { items -> items.mapNotNull { TaskAssociatedItemSuggestion.from(it) } }

    /**
     * Both loading setters change only the flag; the results stay until updateWithSearchResults or
     * clearSearch.
     */
    fun startLoadingSearch() {
        isLoadingSuggestions = true
    }

    fun setLoadingSuggestions(isLoading: Boolean) {
        isLoadingSuggestions = isLoading
    }

    fun clearSearch() {
        isLoadingSuggestions = false
        searchSuggestions = null
    }

    fun updateWithSearchResults(suggestions: List<TaskAssociatedItemSuggestion>) {
        isLoadingSuggestions = false
        searchSuggestions = suggestions
    }

    /**
     * Uses the suggestion's own display info, so the item shows without waiting for a monitor
     * stream.
     */
    fun selectSuggestion(suggestion: TaskAssociatedItemSuggestion) {
        associatedItemId = suggestion.id
        associatedItemType = suggestion.type
        taskAssociatedItemDisplayInfo = suggestion.displayInfo
    }

    /** Sends the whole task as edited; completes once the server has it. */
    fun updateTask(
        title: String,
        dueDate: TaskDueDate?,
        dueTime: Long?,
        description: String,
        associatedItemId: Long?,
        associatedItem: TaskAssociatedItemType?,
        hasReminder: Boolean,
    ): Observable<Unit> = taskService.updateTask(
        taskId,
        UpdateTaskParams(
            title = title,
            description = description.ifBlank { null },
            dueDate = dueDate,
            dueTimeInMinutes = dueTime,
            hasReminder = hasReminder,
            associatedItemId = associatedItemId,
            associatedItemType = associatedItem?.name,
        )
    )
}

/**
 * Builds the view model for this task whatever class is asked for; the cast is unchecked.
 */
class TaskDetailEditViewModelFactory(private val taskId: Long) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TaskDetailEditViewModel(taskId) as T
}
