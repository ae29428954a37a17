/*
 * Shows one task's details and lets the user toggle its completion, delete it, duplicate it or
 * open it for editing. onViewCreated binds the views, gets a TaskDetailViewModel keyed by the task
 * id from the navigation arguments, and subscribes to monitorTask. Each emitted task is stored in
 * task, and when it names an associated item of a known type, a separate hand-held subscription
 * feeds taskAssociatedItemDisplayInfo. Emissions from either stream end in updateView, which
 * rebuilds every row from those two fields. The click and menu handlers dereference task with !!,
 * so they assume monitorTask has already emitted.
 */
package com.renbevia.renbevia.task

import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs

import org.jetbrains.anko.textColor

import com.google.android.material.divider.MaterialDivider
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.renbevia.core.extensions.toVisibleOrGone
import com.renbevia.renbevia.core.uibases.BaseUserFragment
import com.renbevia.renbevia.tasks.TaskAssociatedItemType
import com.renbevia.renbevia.tasks.TaskDisplay
import com.renbevia.renbevia.tasks.TasksListFragmentDirections
import com.renbevia.travefycommon.RenbeviaLog
import com.renbevia.travefycommon.extensions.UTC
import com.renbevia.travefycommon.params.TaskDueDate

import java.text.DateFormat
import java.util.Date

import rx.Subscription

class TaskDetailFragment : BaseUserFragment<TaskDetailPresenter>(2131558628), TaskDetailInteractor {

    /**
     * Built when the fragment is constructed, with this fragment passed in as its interactor.
     */
    override val presenter = TaskDetailPresenter(this)
    /**
     * Supplies taskId for the view model factory, monitorTask and the edit navigation.
     */
    private val args: TaskDetailFragmentArgs by navArgs()
    private lateinit var viewModel: TaskDetailViewModel

    /**
     * All views below are bound in onViewCreated; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var checkBox: ImageButton
    private lateinit var titleTextView: TextView
    private lateinit var divider1: MaterialDivider
    private lateinit var dueDateRow: ConstraintLayout
    private lateinit var dueDateTextView: TextView
    private lateinit var dueTimeTextView: TextView
    private lateinit var reminderLine: ConstraintLayout
    private lateinit var descriptionTextView: TextView
    private lateinit var dueIndicatorContainer: ConstraintLayout
    private lateinit var dueIndicatorImage: ImageView
    private lateinit var dueIndicatorText: TextView
    private lateinit var automaticDueDateImage: ImageView
    private lateinit var associatedItemRow: ConstraintLayout
    private lateinit var associatedItemDividier: MaterialDivider
    private lateinit var associatedItemContainer: TaskAssociatedItemView
    private lateinit var descriptionRow: ConstraintLayout

    /**
     * Latest value from monitorTask, null until the first emission; the checkbox keeps its saving
     * and failed flags on this object.
     */
    var task: TaskDisplay? = null
    /**
     * Written only by the associated-item subscriptions and never reset to null; updateView
     * ignores it when the task has no associated item.
     */
    var taskAssociatedItemDisplayInfo: TaskAssociatedItemDisplayInfo? = null
    /**
     * At most one of these three is non-null at a time, because each branch in onViewCreated
     * clears all three before assigning its own.
     */
    private var tripSubscription: Subscription? = null
    private var contactSubscription: Subscription? = null
    private var tripWorkspaceSubscription: Subscription? = null
    /**
     * Bound to the main looper, so the delayed reset of a failed save runs on the UI thread, where
     * the views may be touched.
     */
    private val failedResetHandler = Handler(Looper.getMainLooper())

    /**
     * Null fields are skipped by the safe calls, so this can run whether or not any subscription
     * exists.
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
     * Saving disables the button and shows it selected; failed disables it with its own icon and
     * tint; otherwise it is enabled and selected only when complete. Example: isSaving true and
     * isComplete false gives isEnabled false and isSelected true.
     */
    private fun configureCheckboxButton() {
        val taskValue = task!!
        checkBox.isEnabled = !taskValue.isSaving && !taskValue.isFailed
        checkBox.isSelected = taskValue.isComplete || taskValue.isSaving
        checkBox.setImageResource(
            if (taskValue.isFailed) 2131230993
            else if (taskValue.isSaving) 2131230995
            else 2131230864
        )
        checkBox.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(requireContext(), if (taskValue.isFailed) 2131099675 else 2131099676)
        )
    }

    /**
     * isSaving is set and drawn before the request starts, so the button is disabled at once and a
     * second tap cannot start another update.
     */
    private fun onToggleTaskCompletionStatus() {
        task!!.isSaving = true
        configureCheckboxButton()

        viewModel.updateTask(task!!).subscribeOnLifecycle(
            { task!!.isSaving = false },
            { error ->
                task!!.isSaving = false
                // Setting isFailed keeps the button disabled and shows the failure icon until the
                // delayed reset below runs.
                task!!.isFailed = true
                configureCheckboxButton()
                RenbeviaLog.e("Failed to update task: " + error.localizedMessage)

                // Reset the failed state after a short delay, unless onDestroy drops it first.
                failedResetHandler.postDelayed({
                    // isSaving is already false here, so clearing isFailed makes the button
                    // enabled again.
                    task!!.isFailed = false
                    configureCheckboxButton()
                }, 2000L)
            }
        )
    }

    /**
     * The dialog's only button has an empty handler, so it just dismisses.
     */
    private fun showDeleteFailureAlert() {
        val builder = AlertDialog.Builder(requireActivity(), 2132083543)
        builder.setTitle(2132018152)
        builder.setMessage(2132018151)
        builder.setPositiveButton(2132018109) { _, _ -> }
        builder.show()
    }

    /**
     * Same single-button dialog as the delete alert, with the duplicate-failure title and message.
     */
    private fun showDuplicateFailureAlert() {
        val builder = AlertDialog.Builder(requireActivity(), 2132083543)
        builder.setTitle(2132018157)
        builder.setMessage(2132018156)
        builder.setPositiveButton(2132018109) { _, _ -> }
        builder.show()
    }

    /**
     * Redraws every row from task and taskAssociatedItemDisplayInfo; it runs after each stream
     * emission and needs task to be non-null.
     */
    fun updateView() {
        titleTextView.text = task!!.title

        dueDateRow.toVisibleOrGone { task?.dueDate != null }
        divider1.toVisibleOrGone { task?.dueDate != null }

        // A resolved date is shown in UTC medium form. An automatic date with no resolved date is
        // described from its offset, direction and schedule. Any other due date leaves the text
        // unchanged.
        task?.dueDate?.resolvedDate?.let { dueDate ->
            dueDateTextView.text = fullDateFormatter.format(dueDate)
        } ?: task?.dueDate?.let { if (it.isAutomatic) it as TaskDueDate.AutomaticDueDate else null }?.let { dueDate ->
            val automaticDueDate = dueDate.automaticDueDate
            dueDateTextView.text = getString(
                2132018146,
                automaticDueDate.offsetDays,
                automaticDueDate.direction.displayName,
                automaticDueDate.scheduleDescriptor.displayName
            )
        }

        // Due time is stored in minutes; the formatter expects milliseconds
        dueTimeTextView.text = task?.dueTimeInMinutes?.let { dueTimeInMinutes ->
            timeFormatter.format(Date(dueTimeInMinutes * 1000 * 60))
        }

        // A task without a due date counts as neither due nor overdue.
        val isDue = task!!.dueDate?.isDue ?: false
        val isOverdue = task!!.dueDate?.isOverdue ?: false

        dueIndicatorContainer.toVisibleOrGone { isDue || isOverdue }
        // The automatic-date icon and the due indicator are never shown together.
        automaticDueDateImage.toVisibleOrGone { !isDue && !isOverdue && (task?.dueDate?.isAutomatic ?: false) }
        reminderLine.toVisibleOrGone { task?.hasReminder ?: false }

        // Colour and label depend only on isDue, so a task flagged both due and overdue shows as
        // due. This runs even when the container is hidden.
        ContextCompat.getColor(requireContext(), if (isDue) 2131099750 else 2131099675).let { color ->
            dueIndicatorImage.setImageTintList(ColorStateList.valueOf(color))
            dueIndicatorText.text = resources.getString(if (isDue) 2132018145 else 2132018165)
            dueIndicatorText.textColor = color
        }

        // The row needs both id and type; an id without a type hides it.
        val hasAssociatedItem = task!!.associatedItemId != null && task!!.associatedItemType != null
        associatedItemRow.toVisibleOrGone { hasAssociatedItem }
        associatedItemDividier.toVisibleOrGone { hasAssociatedItem }

        // Until the new item subscription emits, the container keeps the last info it was given.
        if (hasAssociatedItem && (taskAssociatedItemDisplayInfo != null)) {
            associatedItemContainer.updateView(taskAssociatedItemDisplayInfo!!, activity, context)
        }

        // A null description hides the row and also clears the text below.
        descriptionRow.toVisibleOrGone { task!!.description != null }
        descriptionTextView.text = task!!.description

        // Redrawn last, so each new task object's saving and failed flags decide the button state.
        configureCheckboxButton()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The delete and duplicate items in this menu are handled in onOptionsItemSelected.
        inflater.inflate(2131689483, menu)
    }

    /**
     * These three subscriptions are held by hand rather than through subscribeOnLifecycle, so they
     * are released here, with a pending reset of a failed save.
     */
    override fun onDestroy() {
        clearAssociatedItemSubscriptions()
        failedResetHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Both actions run asynchronously; the return value comes from the superclass whether or not
     * the item matched.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> {
                // On success the screen is popped, because the task it shows no longer exists.
                viewModel.deleteTask(task!!).subscribeOnLifecycle(
                    { view?.let { Navigation.findNavController(it).popBackStack() } },
                    { error ->
                        RenbeviaLog.e("Deleting task failed: " + error.localizedMessage)
                        showDeleteFailureAlert()
                    }
                )
            }
            R.id.action_duplicate -> {
                // The returned id is the new task's; this screen is popped first, then the action
                // from TasksListFragmentDirections opens the copy.
                viewModel.duplicateTask(task!!).subscribeOnLifecycle(
                    { newTaskId ->
                        view?.let { Navigation.findNavController(it).popBackStack() }
                        val action = TasksListFragmentDirections.actionNavTasksToTaskDetailFragment(newTaskId)
                        view?.let { Navigation.findNavController(it).navigate(action) }
                    },
                    { error ->
                        RenbeviaLog.e("Duplicating task failed: " + error.localizedMessage)
                        showDuplicateFailureAlert()
                    }
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkBox = view.findViewById(R.id.checkbox_button)
        titleTextView = view.findViewById(R.id.title_text_view)
        divider1 = view.findViewById(R.id.divider_1)
        dueDateRow = view.findViewById(R.id.due_date_row)
        dueDateTextView = view.findViewById(R.id.due_date_text_view)
        dueTimeTextView = view.findViewById(R.id.time_text_view)
        reminderLine = view.findViewById(R.id.reminder_line)
        descriptionTextView = view.findViewById(R.id.description_text_view)
        dueIndicatorContainer = view.findViewById(R.id.due_button_view)
        dueIndicatorImage = view.findViewById(R.id.dot_image_view)
        dueIndicatorText = view.findViewById(R.id.due_indicator_text_view)
        automaticDueDateImage = view.findViewById(R.id.automatic_image_view)
        associatedItemRow = view.findViewById(R.id.associated_item_row)
        associatedItemContainer = view.findViewById(R.id.associated_item_container)
        associatedItemDividier = view.findViewById(R.id.associated_item_divider)
        descriptionRow = view.findViewById(R.id.description_row)

        // Scoped to this fragment, so the same view model is reused if the view is recreated while
        // the fragment lives.
        viewModel = ViewModelProvider(this, TaskDetailViewModelFactory(args.taskId)).get(
            TaskDetailViewModel::class.java
        )
        checkBox.setOnClickListener { onToggleTaskCompletionStatus() }
        descriptionTextView.movementMethod = ScrollingMovementMethod()

        // Each task emission restarts the matching item subscription, even when the associated
        // item has not changed.
        viewModel.monitorTask(args.taskId).subscribeOnLifecycle(
            { updatedTask ->
                task = updatedTask
                if (task!!.associatedItemId != null && task!!.associatedItemType != null) {
                    when (task!!.associatedItemType) {
                        TaskAssociatedItemType.TRIP -> {
                            // Clearing first stops any earlier item stream before the new one is
                            // stored.
                            clearAssociatedItemSubscriptions()
                            // subscribeOnMainThread is not lifecycle-bound, so the returned
                            // Subscription is kept for clearAssociatedItemSubscriptions.
                            tripSubscription = viewModel.monitorTripReport(task!!.associatedItemId!!).subscribeOnMainThread(
                                {
                                    taskAssociatedItemDisplayInfo = it
                                    updateView()
                                }
                            )
                        }
                        TaskAssociatedItemType.CONTACT -> {
                            clearAssociatedItemSubscriptions()
                            contactSubscription = viewModel.monitorContact(task!!.associatedItemId!!).subscribeOnMainThread(
                                {
                                    taskAssociatedItemDisplayInfo = it
                                    updateView()
                                }
                            )
                        }
                        TaskAssociatedItemType.TRIPWORKSPACE -> {
                            clearAssociatedItemSubscriptions()
                            tripWorkspaceSubscription = viewModel.monitorTripWorkspace(task!!.associatedItemId!!).subscribeOnMainThread(
                                {
                                    taskAssociatedItemDisplayInfo = it
                                    updateView()
                                }
                            )
                        }
                        else -> {
                            // Unknown types only log, and any item subscription already running is
                            // left as it is.
                            RenbeviaLog.d("Unsupported associated item type " + task!!.associatedItemType)
                        }
                    }
                }
                // Draws the new task at once, without waiting for the associated item stream.
                updateView()
            }
        )

        // The edit destination receives the task id and the userAuthorization from the base
        // fragment.
        view.findViewById<ExtendedFloatingActionButton>(R.id.edit_button).setOnClickListener {
            val action = TaskDetailFragmentDirections.actionTaskDetailFragmentToTaskDetailEditActivity(
                args.taskId,
                userAuthorization
            )
            Navigation.findNavController(it).navigate(action)
        }
        // Without this, onCreateOptionsMenu would not be called and the delete and duplicate
        // actions would not appear.
        setHasOptionsMenu(true)
    }

    /**
     * UTC, so a resolved date is shown as its UTC calendar day whatever the device's time zone.
     */
    private val fullDateFormatter: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM).UTC()

    /**
     * UTC, so minutes since midnight show unshifted. Example: 540 minutes becomes 32,400,000 ms,
     * which formats as 09:00 in the locale's short time form.
     */
    private val timeFormatter: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT).UTC()
}
