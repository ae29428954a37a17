/*
 * Edits one task: its title, description, a fixed or automatic due date, a due time, a reminder
 * and an associated trip, contact or trip workspace found by search. Each input listener writes
 * into TaskDetailEditViewModel, and most then call updateView, which redraws the whole form from
 * the view model's state. Each taskMonitor emission subscribes to the stream of the current
 * associated item, picks the first due-date tab and redraws. Save sends every field through
 * updateTask and finishes the activity when that completes. Rx subscriptions live in fields and
 * are released in onDestroyView before the binding is dropped.
 */
package com.renbevia.renbevia.task

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.bindView
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.renbevia.core.extensions.toVisibleOrGone
import com.renbevia.renbevia.core.extensions.inflate
import com.renbevia.renbevia.core.uibases.BaseUserFragment
import com.renbevia.renbevia.databinding.TaskDetailEditFragmentBinding
import com.renbevia.renbevia.tasks.TaskAssociatedItemType
import com.renbevia.travefycommon.RenbeviaLog
import com.renbevia.travefycommon.extensions.atMidnightUTC
import com.renbevia.travefycommon.extensions.UTC
import com.renbevia.travefycommon.params.ItemScheduleDescriptor
import com.renbevia.travefycommon.params.OffsetDirection
import com.renbevia.travefycommon.params.TaskAutomaticDueDate
import com.renbevia.travefycommon.params.TaskDueDate

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import rx.Subscription

class TaskDetailEditFragment : BaseUserFragment<TaskDetailEditPresenter>(R.layout.task_detail_edit_fragment),
        TaskDetailEditInteractor {

    /**
     * The presenter gets this fragment as its TaskDetailEditInteractor.
     */
    override val presenter: TaskDetailEditPresenter = TaskDetailEditPresenter(this)

    /**
     * Set in onCreateView and nulled in onDestroyView. Because of this, every access outside the
     * save click goes through a safe call.
     */
    private var binding: TaskDetailEditFragmentBinding? = null

    private lateinit var viewModel: TaskDetailEditViewModel

    /**
     * Only one of the three associated-item subscriptions is meant to be live at a time.
     * clearAssociatedItemSubscriptions runs before each new one is stored.
     */
    private var contactSubscription: Subscription? = null
    private var tripSubscription: Subscription? = null
    private var tripWorkspaceSubscription: Subscription? = null
    /**
     * Holds the search for the latest query. Each new non-empty query cancels the previous one, so
     * results from an older query never reach updateWithSearchResults.
     */
    private var searchSubscription: Subscription? = null

    /**
     * Holds the fixed due date that the date picker opens on. onViewCreated switches it to UTC, so
     * YEAR, MONTH and DAY_OF_MONTH are read and written in UTC, matching the midnight-UTC dates
     * stored in the view model.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Formats in UTC because fixed dates are midnight UTC. In a zone behind UTC, a local formatter
     * would show the previous day.
     */
    private val fullDateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM).UTC()
    /**
     * Also UTC, because updateView turns minutes-since-midnight into a Date at the epoch. For
     * example, 870 minutes becomes 14:30 UTC on the first epoch day, and only a UTC formatter
     * shows that as 14:30.
     */
    private val timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT).UTC()
    /**
     * Set just before the toggle group is checked in code, so the button-checked listener can
     * ignore that one event instead of treating it as a user switch that wipes the due date.
     */
    private var isSettingInitialTabSelection = false

    private val adapter by lazy { AssociatedItemSuggestionAdapter() }

    /**
     * Read from the hosting activity's args on each access. The cast means this fragment only
     * works inside TaskDetailEditActivity.
     */
    private val taskId: Long
        get() {
            val activity = activity as TaskDetailEditActivity
            return activity.args.taskId
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<TaskDetailEditFragmentBinding>(inflater, R.layout.task_detail_edit_fragment,
                container, false)
        return binding?.root
    }

    /**
     * Subscriptions are cancelled before the binding is released, so no late emission runs
     * updateView against a view that is being torn down.
     */
    override fun onDestroyView() {
        clearAssociatedItemSubscriptions()
        searchSubscription?.unsubscribe()
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = resources.getString(R.string.task_edit_title)

        // The factory receives taskId, so the view model is created for this task and kept across
        // configuration changes by the ViewModelProvider.
        viewModel = ViewModelProvider(this, TaskDetailEditViewModelFactory(taskId))
                .get(TaskDetailEditViewModel::class.java).apply {
                    // Inside apply, associatedItemId, associatedItemType and the monitor calls
                    // resolve to the view model. updateView is qualified with the fragment so that
                    // the fragment's method is the one called.
                    taskMonitor.observe(viewLifecycleOwner) { task ->
                        if (associatedItemId != null && associatedItemType != null) {
                            // Whatever item type is present, any earlier associated-item stream is
                            // dropped first, so only the stream for the current item triggers
                            // redraws.
                            when (associatedItemType) {
                                TaskAssociatedItemType.TRIP -> {
                                    clearAssociatedItemSubscriptions()
                                    tripSubscription = monitorTripReport(requireNotNull(associatedItemId))
                                            .subscribeOnMainThread({ this@TaskDetailEditFragment.updateView() })
                                }
                                TaskAssociatedItemType.CONTACT -> {
                                    clearAssociatedItemSubscriptions()
                                    contactSubscription = monitorContact(requireNotNull(associatedItemId))
                                            .subscribeOnMainThread({ this@TaskDetailEditFragment.updateView() })
                                }
                                TaskAssociatedItemType.TRIPWORKSPACE -> {
                                    clearAssociatedItemSubscriptions()
                                    tripWorkspaceSubscription = monitorTripWorkspace(requireNotNull(associatedItemId))
                                            .subscribeOnMainThread({ this@TaskDetailEditFragment.updateView() })
                                }
                                else -> {
                                    RenbeviaLog.d("Unsupported associated item type $associatedItemType")
                                }
                            }
                        }

                        // Initial tab selection
                        binding?.taskDetailEditDueDateTypeTogglegroup?.apply {
                            // NO_ID only holds before any button has been checked. Later task
                            // emissions therefore leave the user's tab choice alone. A task with
                            // an automatic due date opens on the automatic tab; every other task,
                            // including one with no due date, opens on the fixed tab.
                            if (checkedButtonId == View.NO_ID) {
                                isSettingInitialTabSelection = true
                                binding?.taskDetailEditDueDateTypeTogglegroup?.check(
                                    when {
                                        task.dueDate?.isAutomatic == true -> R.id.task_detail_edit_automatic_button
                                        else -> R.id.task_detail_edit_fixed_button
                                    }
                                )
                            }
                        }

                        this@TaskDetailEditFragment.updateView()
                    }
                }
        binding?.setLifecycleOwner(viewLifecycleOwner)
        calendar.timeZone = TimeZone.getTimeZone("UTC")

        binding?.taskDetailEditTitleEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.title = s.toString()
                checkEnableSave()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding?.taskDetailEditDescriptionEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.description = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Uses the ViewModel stored in onViewCreated. LiveData delivers to viewLifecycleOwner only
        // once it is started, which happens after this listener is registered, so the initial
        // check() in the observer is seen here and skipped through isSettingInitialTabSelection.
        binding?.taskDetailEditDueDateTypeTogglegroup?.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            if (isSettingInitialTabSelection) {
                isSettingInitialTabSelection = false
                return@addOnButtonCheckedListener
            }

            // dueDateTab true means the fixed tab. Switching tabs drops the due date and time, and
            // it resets the picker calendar to today at midnight UTC, because a value from one
            // mode cannot be shown in the other.
            viewModel.dueDateTab = checkedId == R.id.task_detail_edit_fixed_button
            calendar.time = Date().atMidnightUTC()
            viewModel.dueDate = null
            viewModel.dueTimeInMinutes = null

            updateView()
        }

        // Fixed

        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, monthOfYear)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // Normalised to midnight UTC, so a fixed due date carries only a day. The calendar's
            // time-of-day fields do not leak into it.
            val newDate = calendar.time.atMidnightUTC()
            viewModel.dueDate = TaskDueDate.FixedDueDate(newDate)
            updateView()
        }
        // The dialog opens on the calendar's date. updateView keeps that in step with the chosen
        // fixed date, and a tab switch resets it to today.
        binding?.taskDetailEditDueDateEditText?.setOnClickListener {
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            val dialog = DatePickerDialog(
                    requireActivity(),
                    dateSetListener,
                    year,
                    month,
                    day
            )
            // One second before now, so days before today cannot be picked.
            dialog.datePicker.minDate = System.currentTimeMillis() - 1000
            dialog.show()
        }

        // Automatic

        binding?.taskDetailEditAddAutomaticDateButton?.setOnClickListener {
            // A new automatic due date starts as one day before trip start, with no computed date.
            // The offset and spinner listeners then edit it one field at a time.
            viewModel.dueDate = TaskDueDate.AutomaticDueDate(
                    TaskAutomaticDueDate(
                            offsetDays = 1,
                            direction = OffsetDirection.BEFORE,
                            scheduleDescriptor = ItemScheduleDescriptor.TRIPSTART,
                            computedDate = null
                    )
            )
            updateView()
        }

        binding?.taskDetailEditOffsetDaysEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each edit rebuilds the automatic due date and keeps the other three fields.
                // Empty text means 0, so clearing the field and typing "3" gives offsetDays 0 and
                // then 3. Nothing happens while there is no automatic due date. updateView's
                // setText also lands here and rebuilds the same values.
                viewModel.dueDate?.let {
                    if (it.isAutomatic) {
                        val current = (it as TaskDueDate.AutomaticDueDate).automaticDueDate
                        viewModel.dueDate = TaskDueDate.AutomaticDueDate(
                                TaskAutomaticDueDate(
                                        offsetDays = if (s.isNullOrEmpty()) 0 else s.toString().toInt(),
                                        direction = current.direction,
                                        scheduleDescriptor = current.scheduleDescriptor,
                                        computedDate = current.computedDate
                                )
                        )
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The order of the items in this array has to match onItemSelected below, where position 0
        // is BEFORE and any other position is AFTER.
        ArrayAdapter.createFromResource(
                requireContext(),
                R.array.direction_spinner_options,
                android.R.layout.simple_spinner_item
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding?.taskDetailEditDirectionSpinner?.adapter = this
        }

        binding?.taskDetailEditDirectionSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // updateView's setSelection can also reach this listener. It then rebuilds the due
            // date with the direction it already had.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.dueDate?.let {
                    if (it.isAutomatic) {
                        val current = (it as TaskDueDate.AutomaticDueDate).automaticDueDate
                        viewModel.dueDate = TaskDueDate.AutomaticDueDate(
                                TaskAutomaticDueDate(
                                        offsetDays = current.offsetDays,
                                        direction = if (position == 0) OffsetDirection.BEFORE else OffsetDirection.AFTER,
                                        scheduleDescriptor = current.scheduleDescriptor,
                                        computedDate = current.computedDate
                                )
                        )
                    }
                }
            }
        }

        // As with the direction array, position 0 here must be trip start and any other position
        // trip end.
        ArrayAdapter.createFromResource(
                requireContext(),
                R.array.descriptor_spinner_options,
                android.R.layout.simple_spinner_item
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding?.taskDetailEditDescriptorSpinner?.adapter = this
        }
        
        // updateView sets the switch's checked state from hasReminder, so the switch and the view
        // model stay the same after each redraw.
        binding?.taskDetailEditReminderSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.hasReminder = isChecked
            updateView()
        }
        
        binding?.taskDetailEditDescriptorSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.dueDate?.let {
                    if (it.isAutomatic) {
                        val current = (it as TaskDueDate.AutomaticDueDate).automaticDueDate
                        viewModel.dueDate = TaskDueDate.AutomaticDueDate(
                                TaskAutomaticDueDate(
                                        offsetDays = current.offsetDays,
                                        direction = current.direction,
                                        scheduleDescriptor = if (position == 0) ItemScheduleDescriptor.TRIPSTART else ItemScheduleDescriptor.TRIPEND,
                                        computedDate = current.computedDate
                                )
                        )
                    }
                }
            }
        }

        // The time is removed together with the date, since the time row is hidden when there is
        // no due date.
        binding?.taskDetailEditDueDateDelete?.setOnClickListener {
            viewModel.dueDate = null
            viewModel.dueTimeInMinutes = null
            updateView()
        }

        // Time

        val timeSetListener = TimePickerDialog.OnTimeSetListener { view, hour, minute ->
            viewModel.dueTimeInMinutes = (hour * 60L) + (minute)
            updateView()
        }

        binding?.taskDetailEditDueTimeEditText?.setOnClickListener {
            // Splits the stored minutes back into hour and minute (870 gives 14 and 30), and falls
            // back to 9:00 when no time is set. The final false asks for the non-24-hour picker.
            val time: Pair<Int, Int> = viewModel.dueTimeInMinutes?.let {
                (it / 60).toInt() to (it % 60).toInt()
            } ?: 9 to 0
            val dialog = TimePickerDialog(
                    requireActivity(),
                    timeSetListener,
                    time.first,
                    time.second,
                    false
            )
            dialog.show()
        }
        // Clearing the time also hides the reminder row on the next updateView.
        binding?.taskDetailEditDueTimeDelete?.setOnClickListener {
            viewModel.dueTimeInMinutes = null
            updateView()
        }

        // Associated item

        binding?.taskDetailEditAssociatedItemDelete?.setOnClickListener {
            // The subscriptions are cancelled but their fields are left set. Later calls to
            // clearAssociatedItemSubscriptions unsubscribe them again.
            viewModel.clearAssociatedItem()
            tripSubscription?.unsubscribe()
            contactSubscription?.unsubscribe()
            tripWorkspaceSubscription?.unsubscribe()
            updateView()
        }

        // Search setup

        binding?.taskDetailEditAssociatedItemSearchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty query, including the one caused by selectSuggestion clearing the text,
                // resets the search state rather than running a search. On error, only the loading
                // state is cleared and the earlier suggestions stay.
                if (s.isNullOrEmpty()) {
                    clearSearch()
                } else {
                    startLoadingSearch()
                    searchSubscription?.unsubscribe()
                    searchSubscription = viewModel.search(s.toString()).subscribeOnLifecycle(
                            onNext = { updateWithSearchResults(it) },
                            onError = { stopLoadingSearch() }
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The adapter reads viewModel.searchSuggestions directly, so it has no list of its own to
        // keep in sync.
        binding?.taskDetailEditSearchSuggestions?.layoutManager = LinearLayoutManager(context)
        binding?.taskDetailEditSearchSuggestions?.adapter = adapter

        // Save

        binding?.taskDetailEditSave?.setOnClickListener {
            // Title and description come from the edit texts rather than the view model. The
            // reminder comes from the switch and is false if the binding is gone. The activity
            // closes only when the update completes; a failure shows an alert and keeps the form
            // open.
            viewModel.updateTask(
                    title = binding!!.taskDetailEditTitleEditText.text.toString(),
                    dueDate = viewModel.dueDate,
                    dueTime = viewModel.dueTimeInMinutes,
                    description = binding!!.taskDetailEditDescriptionEditText.text.toString(),
                    associatedItemId = viewModel.associatedItemId,
                    associatedItem = viewModel.associatedItemType,
                    hasReminder = binding?.taskDetailEditReminderSwitch?.isChecked ?: false
            ).subscribeOnLifecycle(
                    onError = { showUpdateFailureAlert() },
                    onCompleted = { activity?.finish() }
            )
        }
    }

    /**
     * Save stays disabled while the title is empty. This runs on every title change and at the end
     * of each updateView.
     */
    private fun checkEnableSave() {
        binding?.taskDetailEditSave?.isEnabled = binding?.taskDetailEditTitleEditText?.text.toString().isNotEmpty()
    }

    /**
     * The fields are nulled after unsubscribing, so calling this again does nothing extra.
     */
    private fun clearAssociatedItemSubscriptions() {
        contactSubscription?.unsubscribe()
        contactSubscription = null
        tripSubscription?.unsubscribe()
        tripSubscription = null
        tripWorkspaceSubscription?.unsubscribe()
        tripWorkspaceSubscription = null
    }

    /**
     * Cancels any search still in flight, so its results cannot bring back the suggestions that
     * were just cleared.
     */
    private fun clearSearch() {
        viewModel.clearSearch()
        searchSubscription?.unsubscribe()
        updateView()
    }

    /**
     * Clearing the text makes the search watcher see an empty query. That runs clearSearch and
     * redraws the form with the chosen item in place of the search box.
     */
    private fun selectSuggestion(item: TaskAssociatedItemSuggestion) {
        viewModel.selectSuggestion(item)
        binding?.taskDetailEditAssociatedItemSearchEditText?.setText(null)
    }

    fun showUpdateFailureAlert() {
        val alertDialogBuilder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
        alertDialogBuilder.setTitle(R.string.dialog_fail_title)
        alertDialogBuilder.setMessage(R.string.dialog_fail_text)
        // The button has an empty handler, so it only dismisses the dialog.
        alertDialogBuilder.setPositiveButton(R.string.ok) { dialog, which -> }
        alertDialogBuilder.show()
    }

    private fun startLoadingSearch() {
        viewModel.startLoadingSearch()
        updateView()
    }

    fun stopLoadingSearch() {
        viewModel.setLoadingSuggestions(false)
        updateView()
    }

    /**
     * Redraws the entire form from the view model on every call. Because it sets text on watched
     * fields, it re-enters their TextWatchers. Those write back the same values and call only
     * checkEnableSave, not updateView, so there is no redraw loop.
     */
    fun updateView() {
        binding?.taskDetailEditTitleEditText?.setText(viewModel.title)

        binding?.taskDetailEditDueDateTypeTogglegroup?.toVisibleOrGone { viewModel.allowAutomaticDueDate }
        // On the automatic tab, the "add" button shows while there is no due date and the editor
        // shows once there is one. They are never visible together.
        binding?.taskDetailEditAutomaticDueDateContainer?.toVisibleOrGone { !viewModel.dueDateTab && viewModel.dueDate != null }
        binding?.taskDetailEditAddAutomaticDateButton?.toVisibleOrGone { !viewModel.dueDateTab && viewModel.dueDate == null }
        binding?.taskDetailEditDueDateInput?.toVisibleOrGone { viewModel.dueDateTab }
        binding?.taskDetailEditDueDateDelete?.toVisibleOrGone { viewModel.dueDate != null }
        binding?.taskDetailEditDivider2?.toVisibleOrGone { viewModel.dueDate != null }

        if (viewModel.dueDateTab) {
            // On the fixed tab, the picker calendar follows the shown date, so the next picker
            // opens on it. With no date the field is blank.
            viewModel.dueDate?.resolvedDate?.let {
                binding?.taskDetailEditDueDateEditText?.setText(fullDateFormatter.format(it))
                calendar.time = it
            } ?: binding?.taskDetailEditDueDateEditText?.setText(null)
        } else {
            viewModel.dueDate?.let {
                // Off the fixed tab, a non-null due date can only have come from the automatic
                // button or the automatic listeners, because a tab switch nulls it. This cast
                // depends on that rule.
                val automatic = (it as TaskDueDate.AutomaticDueDate).automaticDueDate
                binding?.taskDetailEditOffsetDaysEditText?.setText("${automatic.offsetDays}")
                // The spinner positions mirror the mapping in the two onItemSelected listeners: 0
                // means BEFORE or TRIPSTART, and 1 means the other value.
                binding?.taskDetailEditDirectionSpinner?.setSelection(if (automatic.direction == OffsetDirection.BEFORE) 0 else 1)
                binding?.taskDetailEditDescriptorSpinner?.setSelection(if (automatic.scheduleDescriptor == ItemScheduleDescriptor.TRIPSTART) 0 else 1)
            }
        }

        binding?.taskDetailEditDueTimeContainer?.toVisibleOrGone { viewModel.dueDate != null }
        binding?.taskDetailEditDueTimeDelete?.toVisibleOrGone { viewModel.dueTimeInMinutes != null }
        viewModel.dueTimeInMinutes?.let {
            // Minutes become milliseconds since the epoch, for example 870 gives 52,200,000. The
            // UTC time formatter then shows the time of day.
            binding?.taskDetailEditDueTimeEditText?.setText(timeFormatter.format(Date(it * 1000 * 60)))
        } ?: binding?.taskDetailEditDueTimeEditText?.setText(null)
        
        // The reminder row only makes sense with a time, so it is hidden whenever dueTimeInMinutes
        // is null.
        binding?.taskDetailEditReminderRow?.toVisibleOrGone { viewModel.dueTimeInMinutes != null }
        binding?.taskDetailEditReminderSwitch?.setChecked(viewModel.hasReminder)

        binding?.taskDetailEditDescriptionEditText?.setText(viewModel.description)

        // An item needs both an id and a type to be shown. Otherwise the search box is offered.
        val isShowingAssociatedItem = viewModel.associatedItemId != null && viewModel.associatedItemType != null

        binding?.taskDetailEditAssociatedItemDisplayContainer?.toVisibleOrGone { isShowingAssociatedItem }
        binding?.taskDetailEditAssociatedItemSearchContainer?.toVisibleOrGone { !isShowingAssociatedItem }

        if (isShowingAssociatedItem) {
            viewModel.taskAssociatedItemDisplayInfo?.let {
                binding?.taskDetailEditAssociatedItem?.updateView(
                        taskAssociatedItemDisplayInfo = it,
                        activity = activity,
                        context = context
                )
            }
        }

        // While suggestions are showing, the description and the divider above it are hidden to
        // give the flyout room.
        binding?.taskDetailEditSearchFlyout?.toVisibleOrGone { viewModel.isShowingSuggestionFlyout }
        binding?.taskDetailEditDivider4?.toVisibleOrGone { !viewModel.isShowingSuggestionFlyout }
        binding?.taskDetailEditDescriptionInput?.toVisibleOrGone { !viewModel.isShowingSuggestionFlyout }

        val numSuggestions = viewModel.searchSuggestions?.size ?: 0
        // A null list means no search has returned yet, so the blank state shows only when a
        // search has returned and found nothing.
        binding?.taskDetailEditSearchBlankstate?.toVisibleOrGone { viewModel.searchSuggestions != null && numSuggestions == 0 }
        binding?.taskDetailEditSearchSuggestions?.toVisibleOrGone { numSuggestions > 0 }
        checkEnableSave()
    }

    /**
     * notifyDataSetChanged is needed because the adapter reads the view model's list on each bind
     * and cannot see that the list was replaced.
     */
    fun updateWithSearchResults(suggestions: List<TaskAssociatedItemSuggestion>) {
        viewModel.updateWithSearchResults(suggestions)
        adapter.notifyDataSetChanged()
        updateView()
    }

    /**
     * Inner, so each bind reads the current suggestions from the fragment's view model and sends
     * clicks to selectSuggestion.
     */
    private inner class AssociatedItemSuggestionAdapter : RecyclerView.Adapter<TaskSuggestionViewHolder>() {
        override fun getItemCount(): Int {
            return viewModel.searchSuggestions?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskSuggestionViewHolder {
            return TaskSuggestionViewHolder(parent.inflate(R.layout.task_suggestion_item) as ViewGroup)
        }

        override fun onBindViewHolder(holder: TaskSuggestionViewHolder, position: Int) {
            // The non-null assertion depends on getItemCount returning 0 while searchSuggestions
            // is null, so no position is bound then.
            val suggestion = viewModel.searchSuggestions!![position]
            holder.associatedItemView.updateView(suggestion.displayInfo, requireActivity(), requireContext())
            holder.associatedItemView.setOnClickListener {
                selectSuggestion(suggestion)
            }
        }
    }

    /**
     * Looks up the associated-item view inside each inflated task_suggestion_item row.
     */
    private class TaskSuggestionViewHolder(container: ViewGroup) : RecyclerView.ViewHolder(container) {
        val associatedItemView: TaskAssociatedItemView by bindView(R.id.task_detail_edit_associated_item)
    }
}
