/*
 * Shows the user's tasks in a pager with an Open tab and a Completed tab, filtered by the search
 * box. Rows can toggle completion or open details, and the add button creates a task. The
 * presenter pushes the full list into showTasks; updatePages then splits it per tab through
 * tasksOn and redraws each page whose view exists. Page bindings exist only between the pager's
 * instantiateItem and destroyItem, so every redraw skips missing pages. Rows look up their
 * associated item's name lazily and cache it until onDestroyView clears the lookups.
 */
package com.renbevia.renbevia.tasks

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.extensions.snack
import com.renbevia.renbevia.core.extensions.toVisibleOrGone
import com.renbevia.renbevia.core.uibases.BaseUserFragment
import com.renbevia.renbevia.databinding.TaskListItemBinding
import com.renbevia.renbevia.databinding.TasksFragmentBinding
import com.renbevia.renbevia.databinding.TasksListFragmentBinding
import com.renbevia.renbevia.task.TaskAssociatedItemDisplayInfo
import com.renbevia.renbevia.task.TaskDetailEditActivity
import com.renbevia.renbevia.task.TaskDetailEditActivityArgs
import com.renbevia.travefycommon.extensions.UTC
import com.renbevia.travefycommon.params.TaskDueDate
import rx.Subscription
import java.text.DateFormat
import java.util.Date

/**
 * The agent's tasks, in two tabs: open and completed. A row's checkbox completes (or reopens) its
 * task, a tap opens its detail, the add button creates a task and opens it for editing.
 */
class TasksListFragment : BaseUserFragment<TasksListPresenter>(R.layout.tasks_list_fragment), TasksListInteractor {

    override val presenter = TasksListPresenter(this)

    /**
     * Null outside the view's lifetime, which is why showRefreshing uses safe calls.
     */
    private var binding: TasksListFragmentBinding? = null
    /**
     * The presenter's full, unfiltered list; the tabs and the query filter it again on every
     * redraw.
     */
    private var tasks: List<TaskDisplay> = emptyList()
    private var query: String = ""
    /**
     * Indexed by Page.ordinal, which matches pager positions because the adapter reads
     * Page.values()[position]. A slot is null until its page is instantiated and again after it is
     * destroyed.
     */
    private val pages = arrayOfNulls<TasksFragmentBinding>(Page.values().size)

    /** The associated items' names by type and id, each looked up once while the view lives. */
    private val associatedItemNames = mutableMapOf<Pair<TaskAssociatedItemType, Long>, String?>()
    /**
     * Kept so that onDestroyView can end every name lookup.
     */
    private val associatedItemSubscriptions = mutableListOf<Subscription>()

    /**
     * Both formatters work in UTC rather than the device's time zone.
     */
    private val dateFormatter: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM).UTC()
    private val timeFormatter: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT).UTC()

    /**
     * showsComplete decides which tasks a tab holds, and the entry order is the tab order.
     */
    private enum class Page(val titleId: Int, val showsComplete: Boolean) {
        OPEN(R.string.tasks_tab_open, false),
        COMPLETED(R.string.tasks_tab_completed, true),
    }

    /**
     * showTasks may arrive before the pager builds any page. That does no harm, because
     * updatePages skips empty slots and instantiateItem draws from tasks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = TasksListFragmentBinding.bind(view).also { binding = it }
        binding.tasksListFragmentViewpager.adapter = PagesAdapter()
        binding.tasksListFragmentSlidingtablayout.setViewPager(binding.tasksListFragmentViewpager)
        binding.tasksListFragmentSwiperefresh.setOnRefreshListener { presenter.refresh() }
        // Creates a task on the server with the default title; the presenter opens it once its id
        // arrives.
        binding.tasksListFragmentFabAdd.setOnClickListener { presenter.createTask(getString(R.string.tasks_new_task_title)) }
        setHasOptionsMenu(true)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Forgets the names so that a new view looks them up again. Emptying the page slots keeps late
     * callbacks away from dead views, and binding is released last.
     */
    override fun onDestroyView() {
        associatedItemSubscriptions.forEach { it.unsubscribe() }
        associatedItemSubscriptions.clear()
        associatedItemNames.clear()
        pages.fill(null)
        super.onDestroyView()
        binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_tasks_list, menu)
        (menu.findItem(R.id.action_search_tasks)?.actionView as? SearchView)?.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(text: String?) = false

                override fun onQueryTextChange(text: String?): Boolean {
                    // A null query counts as empty and surrounding spaces are dropped, so "  visa
                    // " filters like "visa"; each keystroke redraws both tabs.
                    query = text.orEmpty().trim()
                    updatePages()
                    return true
                }
            })
    }

    override fun showTasks(tasks: List<TaskDisplay>) {
        this.tasks = tasks
        updatePages()
    }

    override fun showRefreshing(isRefreshing: Boolean) {
        binding?.tasksListFragmentSwiperefresh?.isRefreshing = isRefreshing
    }

    /**
     * Ignores which task changed and rebinds every row on both tabs, since the flags were already
     * set on the TaskDisplay objects the adapters hold.
     */
    override fun showTaskChanged(task: TaskDisplay) = redrawRows()

    private fun redrawRows() {
        pages.forEach { it?.tasksFragmentRecyclerview?.adapter?.notifyDataSetChanged() }
    }

    /**
     * The edit activity receives the new task's id and this fragment's userAuthorization.
     */
    override fun openNewTask(taskId: Long) {
        startActivity(Intent(requireContext(), TaskDetailEditActivity::class.java)
            .putExtras(TaskDetailEditActivityArgs(taskId, userAuthorization).toBundle()))
    }

    override fun showCreateTaskFailed() {
        view?.snack(getString(R.string.tasks_create_failed))
    }

    /**
     * A task matches when its completion state equals the tab's and, if there is a query, its
     * title contains the query ignoring case. For example, "visa" matches "Renew VISA", while an
     * untitled task matches only the empty query.
     */
    private fun tasksOn(page: Page): List<TaskDisplay> = tasks.filter {
        it.isComplete == page.showsComplete && (query.isEmpty() || it.title.orEmpty().contains(query, ignoreCase = true))
    }

    private fun updatePages() {
        Page.values().forEach { page -> pages[page.ordinal]?.let { updatePage(page, it) } }
    }

    /** Shows the page's tasks, or the one blank state that says why there are none. */
    private fun updatePage(page: Page, pageBinding: TasksFragmentBinding) {
        // Exactly one of the four views ends up visible. The list shows when the tab has tasks;
        // otherwise the no-results view shows when a query is set. With no query, the all-done
        // view shows on the Open tab when every task is complete, and the empty-list view shows on
        // the Completed tab or when there are no tasks at all.
        val pageTasks = tasksOn(page)
        (pageBinding.tasksFragmentRecyclerview.adapter as TasksAdapter).submit(pageTasks)
        val isEmpty = pageTasks.isEmpty()
        pageBinding.tasksFragmentRecyclerview.toVisibleOrGone { !isEmpty }
        pageBinding.tasksFragmentEmptySearchView.toVisibleOrGone { isEmpty && query.isNotEmpty() }
        pageBinding.tasksFragmentTasksCompleteView.toVisibleOrGone {
            isEmpty && query.isEmpty() && !page.showsComplete && tasks.isNotEmpty()
        }
        pageBinding.tasksFragmentEmptyTasksListView.toVisibleOrGone {
            isEmpty && query.isEmpty() && (page.showsComplete || tasks.isEmpty())
        }
    }

    /**
     * The first request for a type and id stores a null placeholder before subscribing, so rows
     * rebound in the meantime don't subscribe twice. Each emission stores the title and rebinds
     * all rows, which then read it from the map. A null title keeps its key, so no new lookup
     * starts.
     */
    private fun associatedItemName(type: TaskAssociatedItemType, id: Long): String? {
        val key = type to id
        if (key !in associatedItemNames) {
            associatedItemNames[key] = null
            associatedItemSubscriptions += TaskAssociatedItemDisplayInfo.monitor(type, id).subscribeOnLifecycle({ info ->
                associatedItemNames[key] = info.title
                redrawRows()
            })
        }
        return associatedItemNames[key]
    }

    private inner class PagesAdapter : PagerAdapter() {
        override fun getCount() = Page.values().size

        override fun getPageTitle(position: Int): CharSequence = getString(Page.values()[position].titleId)

        override fun isViewFromObject(view: View, item: Any) = view === item

        /**
         * Stores the binding before drawing, so later updates reach this page, and fills it at
         * once from the current tasks and query.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = Page.values()[position]
            val pageBinding = TasksFragmentBinding.inflate(LayoutInflater.from(container.context), container, false)
            pageBinding.tasksFragmentRecyclerview.layoutManager = LinearLayoutManager(container.context)
            pageBinding.tasksFragmentRecyclerview.adapter = TasksAdapter()
            pages[position] = pageBinding
            updatePage(page, pageBinding)
            container.addView(pageBinding.root)
            return pageBinding.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
            // Emptying the slot keeps updatePages and redrawRows away from a removed page.
            pages[position] = null
        }
    }

    private inner class TasksAdapter : RecyclerView.Adapter<TaskViewHolder>() {
        private var items: List<TaskDisplay> = emptyList()

        fun submit(tasks: List<TaskDisplay>) {
            items = tasks
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            TaskViewHolder(TaskListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: TaskViewHolder, position: Int) = holder.bind(items[position])
    }

    private inner class TaskViewHolder(private val row: TaskListItemBinding) : RecyclerView.ViewHolder(row.root) {
        fun bind(task: TaskDisplay) {
            val context = row.root.context
            row.taskListItemTextviewTitle.text = task.title

            // Disabled while saving and after a failed save, so the same task can't be toggled
            // again meanwhile.
            row.taskListItemCheckbox.isEnabled = !task.isSaving && !task.isFailed
            // Also shown as selected while saving, so the tap looks taken before the server
            // answers.
            row.taskListItemCheckbox.isSelected = task.isComplete || task.isSaving
            // A failure outranks saving when choosing the drawable.
            row.taskListItemCheckbox.setImageResource(when {
                task.isFailed -> R.drawable.task_checkbox_failed
                task.isSaving -> R.drawable.task_checkbox_saving
                else -> R.drawable.task_checkbox
            })
            row.taskListItemCheckbox.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, if (task.isFailed) R.color.task_failed_tint else R.color.task_tint))
            row.taskListItemCheckbox.setOnClickListener { presenter.toggleComplete(task) }

            // A resolved date is formatted; otherwise an automatic due date is described by its
            // offset days, direction and schedule. The field stays visible whenever a due date
            // exists, even if neither gives text.
            val dueDate = task.dueDate
            row.taskListItemTextviewDueDate.text = dueDate?.resolvedDate?.let { dateFormatter.format(it) }
                ?: (dueDate as? TaskDueDate.AutomaticDueDate)?.automaticDueDate?.let {
                    getString(R.string.task_automatic_due_date_format, it.offsetDays, it.direction.displayName, it.scheduleDescriptor.displayName)
                }
            row.taskListItemTextviewDueDate.toVisibleOrGone { dueDate != null }
            // Minutes after midnight become milliseconds formatted in UTC: 570 minutes is
            // 34,200,000 ms and shows as 9:30 in the locale's short time style.
            row.taskListItemTextviewDueTime.text = task.dueTimeInMinutes?.let { timeFormatter.format(Date(it * 60 * 1000)) }
            row.taskListItemTextviewDueTime.toVisibleOrGone { task.dueTimeInMinutes != null }

            // Only open tasks get the indicator. The due tint wins when a date counts as both due
            // and overdue, and the failed tint marks overdue.
            val isDue = !task.isComplete && dueDate?.isDue == true
            val isOverdue = !task.isComplete && dueDate?.isOverdue == true
            row.taskListItemDateIndicator.toVisibleOrGone { isDue || isOverdue }
            row.taskListItemDateIndicator.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, if (isDue) R.color.task_due_tint else R.color.task_failed_tint))
            row.taskListItemReminderIndicator.toVisibleOrGone { task.hasReminder }

            val type = task.associatedItemType
            val itemId = task.associatedItemId
            // Shown only when both type and id exist; an unrecognized type arrives here as null
            // and hides it.
            row.taskListItemConstraintlayoutAssociatedItemView.toVisibleOrGone { type != null && itemId != null }
            if (type != null && itemId != null) {
                row.taskListItemTextviewAssociatedItemIcon.setImageResource(when (type) {
                    TaskAssociatedItemType.TRIP -> android.R.drawable.ic_menu_agenda
                    TaskAssociatedItemType.CONTACT -> android.R.drawable.ic_menu_myplaces
                    TaskAssociatedItemType.TRIPWORKSPACE -> android.R.drawable.ic_menu_info_details
                })
                // May be null on the first bind; the row is rebound once the lookup emits.
                row.taskListItemTextviewAssociatedItemName.text = associatedItemName(type, itemId)
            }

            row.root.setOnClickListener {
                findNavController().navigate(TasksListFragmentDirections.actionNavTasksToTaskDetailFragment(task.id))
            }
        }
    }
}
