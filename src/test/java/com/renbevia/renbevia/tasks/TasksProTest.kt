/*
 * Exercises the Pro tasks screens against the stub server's task store, with a paid agent account
 * signed in before each test. Each screen is reached by building the Pro navigation shell and
 * navigating its NavHostFragment. Views are found by walking the view tree, and the test polls the
 * main looper until the expected rows, fragments or server records appear. Tests cover the two-tab
 * list and completing a task from it, the trip name on rows, adding a task, and due dates on the
 * detail. They also cover leaving after a failed completion, duplicate and delete, and the
 * editor's save rules.
 */
package com.renbevia.renbevia.tasks

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.ProNavigationActivity
import com.renbevia.renbevia.task.TaskDetailEditActivity
import com.renbevia.renbevia.task.TaskDetailEditActivityArgs
import com.renbevia.renbevia.task.TaskDetailFragment
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.stubserver.StubServer
import com.renbevia.stubserver.TaskStore
import com.renbevia.testsupport.await
import com.renbevia.testsupport.makePaid
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.UserAuthorization
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import java.time.Duration

/**
 * Uses a 1024dp-tall screen. RecyclerViews only create views for rows that fit, and the tests find
 * rows by walking the laid-out views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1024dp")
class TasksProTest {
    private lateinit var server: StubServer
    /**
     * Read through a getter on each use, so assertions see the store's tasks at that moment,
     * including changes the app made through the server.
     */
    private val tasks get() = server.store<TaskStore>().tasks
    /**
     * The agent account's authorization. Tasks with ownerId 1 in the store belong to it.
     */
    private val auth = UserAuthorization(1)

    @Before
    fun setUp() {
        server = startStubServer()
        // Paid status is set before login, matching the Pro start-up test, where a paid stored
        // user reaches the Pro shell.
        makePaid("agent@example.com")
        ServiceLocator.authenticationService.login("agent@example.com", "agentpass2024", null).await()
    }

    /**
     * Works like waitUntil but with a 60-second limit, a 5 ms sleep and the awaited item named in
     * the timeout message.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * A pre-order walk of the view tree: the view itself, then each child's subtree in child
     * order.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Only shown views count, so hidden rows are skipped. Every matching view is cast to TextView,
     * and the cast throws if one is not.
     */
    private fun View.texts(id: Int) = all().filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() }

    /**
     * Builds the shell from defaultIntent with the agent authorization and returns the
     * NavHostFragment the tests navigate with.
     */
    private fun openShell(): NavHostFragment {
        val activity = Robolectric.buildActivity(ProNavigationActivity::class.java,
            ProNavigationActivity.defaultIntent(ApplicationProvider.getApplicationContext(), auth)).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_app) as NavHostFragment
    }

    /**
     * Waits for any task title to show, then returns the pager's direct children in order. Callers
     * treat the first as the open tab and the second as the completed tab.
     */
    private fun openTasks(): Pair<NavHostFragment, List<View>> {
        val host = openShell()
        host.navController.navigate(R.id.nav_tasks)
        waitFor("the task rows") { host.requireView().texts(R.id.task_list_item_textview_title).isNotEmpty() }
        val pager = host.requireView().findViewById<ViewGroup>(R.id.tasks_list_fragment_viewpager)
        return host to (0 until pager.childCount).map { pager.getChildAt(it) }
    }

    /**
     * Navigates with taskId in the arguments, then waits twice: first for the detail to become the
     * primary fragment, then for its task to load.
     */
    private fun openDetail(taskId: Long): Pair<NavHostFragment, TaskDetailFragment> {
        val host = openShell()
        host.navController.navigate(R.id.action_nav_tasks_to_taskDetailFragment, bundleOf("taskId" to taskId))
        waitFor("the detail") { host.childFragmentManager.primaryNavigationFragment is TaskDetailFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as TaskDetailFragment
        waitFor("the task") { fragment.task != null }
        return host to fragment
    }

    @Test
    fun listShowsTheTasksInTheirTabsAndTheCheckboxMovesACompletedOne() {
        val (_, pages) = openTasks()
        val (open, completed) = pages
        // The expected open tab is built from the store as the owner's incomplete titles. It is
        // compared as a set, so row order does not matter.
        val openTitles = tasks.filter { it.ownerId == 1L && !it.isComplete }.map { it.title }.toSet()
        waitFor("the open tasks ${open.texts(R.id.task_list_item_textview_title)}") { open.texts(R.id.task_list_item_textview_title).toSet() == openTitles }
        assertEquals(listOf("File last season's receipts"), completed.texts(R.id.task_list_item_textview_title))

        // Goes up two levels from the title to the view that also holds the row's checkbox.
        val row = open.all().first { it.id == R.id.task_list_item_textview_title && (it as TextView).text == "Book airport transfer" }
        (row.parent.parent as View).findViewById<View>(R.id.task_list_item_checkbox).performClick()
        waitFor("the task to move") { "Book airport transfer" in completed.texts(R.id.task_list_item_textview_title) }
        // Task 3003 has this title. The check must reach the server, not only move the row between
        // tabs.
        assertTrue(tasks.first { it.id == 3003L }.isComplete)
        assertFalse("Book airport transfer" in open.texts(R.id.task_list_item_textview_title))
    }

    @Test
    fun aTaskRowShowsItsTripsNameWithAnEmptyCache() {
        val (_, pages) = openTasks()
        // The trip's name arrives after the rows themselves, so it is awaited rather than read at
        // once.
        waitFor("the trip's name") { "Banff Summer Escape" in pages.first().texts(R.id.task_list_item_textview_associated_item_name) }
    }

    @Test
    fun addButtonCreatesATaskAndOpensItsEditor() {
        val (host, _) = openTasks()
        // The add button leads to the editor being started for a newly created task.
        host.requireView().findViewById<View>(R.id.tasks_list_fragment_fab_add).performClick()
        val shadow = shadowOf(host.requireActivity())
        waitFor("the editor") { shadow.peekNextStartedActivity() != null }
        val started = shadow.nextStartedActivity
        assertEquals(TaskDetailEditActivity::class.java.name, started.component?.className)
        // The editor's taskId must equal the id of the store's task titled New Task, so the task
        // already exists on the server.
        assertEquals(tasks.first { it.title == "New Task" }.id, TaskDetailEditActivityArgs.fromBundle(started.extras!!).taskId)
    }

    @Test
    fun detailShowsFixedAndAutomaticDueDates() {
        val (_, fixed) = openDetail(3002)
        val view = fixed.requireView()
        assertEquals("Send travel insurance quote", view.findViewById<TextView>(R.id.title_text_view).text.toString())
        // Task 3002 has a fixed due date, which the detail shows through the Overdue indicator.
        assertEquals("Overdue", view.findViewById<TextView>(R.id.due_indicator_text_view).text.toString())

        val (_, automatic) = openDetail(3004)
        // Three days before the associated trip's start (July 1, 2026), resolved by the server.
        assertEquals("Jun 28, 2026", automatic.requireView().findViewById<TextView>(R.id.due_date_text_view).text.toString())
    }

    @Test
    fun leavingWithinTwoSecondsOfAFailedCheckDoesNotCrash() {
        val (host, fragment) = openDetail(3003)
        // Removing the task from the store makes the server refuse the completion, which turns the
        // detail's task failed.
        tasks.removeIf { it.id == 3003L }
        fragment.requireView().findViewById<View>(R.id.checkbox_button).performClick()
        waitFor("the failure") { fragment.task!!.isFailed }
        // Popping back right after the failure and then advancing the looper three seconds runs
        // any delayed work after the fragment has left. The test passes if nothing throws.
        host.navController.popBackStack()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun deleteRemovesTheTaskOnTheServerAndDuplicateOpensTheCopy() {
        val (host, fragment) = openDetail(3003)
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.action_duplicate))
        // Duplicate adds a second task with the same title. The copy is taken to be the last task
        // in the store.
        waitFor("the copy") { tasks.count { it.title == "Book airport transfer" } == 2 }
        val copyId = tasks.last().id
        // The detail moves to the copy, which shows up as the current back stack entry carrying
        // the copy's taskId.
        waitFor("the copy's detail") { host.navController.currentBackStackEntry?.arguments?.getLong("taskId") == copyId }

        val copy = host.childFragmentManager.primaryNavigationFragment as TaskDetailFragment
        waitFor("the copy's task") { copy.task != null }
        copy.onOptionsItemSelected(RoboMenuItem(R.id.action_delete))
        waitFor("the delete") { tasks.none { it.id == copyId } }
        // After deleting, the navigation leaves the detail destination.
        waitFor("the list") { host.navController.currentDestination?.id != R.id.taskDetailFragment }
    }

    @Test
    fun editSavesTitleAutomaticDateAndAFoundItemButNotAnEmptyTitle() {
        // The editor is started directly with its navigation args: task 3001 with the agent's
        // authorization.
        val intent = android.content.Intent(ApplicationProvider.getApplicationContext(), TaskDetailEditActivity::class.java)
            .putExtras(TaskDetailEditActivityArgs(3001, auth).toBundle())
        val activity = Robolectric.buildActivity(TaskDetailEditActivity::class.java, intent).setup().get()
        val title = activity.findViewById<EditText>(R.id.task_detail_edit_title_edit_text)
        val save = activity.findViewById<Button>(R.id.task_detail_edit_save)
        waitFor("the task") { title.text.toString() == "Confirm lodge deposit" }

        // An empty title disables save, and typing a title back enables it again.
        title.setText("")
        assertFalse(save.isEnabled)
        title.setText("Confirm lodge balance")
        assertTrue(save.isEnabled)

        // Switches to an automatic due date and adds one without changing its values. The saved
        // values checked below (1, BEFORE, TRIPSTART) therefore come from the editor's defaults.
        activity.findViewById<View>(R.id.task_detail_edit_automatic_button).performClick()
        activity.findViewById<View>(R.id.task_detail_edit_add_automatic_date_button).performClick()
        // Removes the current associated item first. Typing into the search field then brings up
        // the suggestions list.
        activity.findViewById<View>(R.id.task_detail_edit_associated_item_delete).performClick()
        activity.findViewById<EditText>(R.id.task_detail_edit_associated_item_search_edit_text).setText("Lisbon")
        val suggestions = activity.findViewById<RecyclerView>(R.id.task_detail_edit_search_suggestions)
        waitFor("the trip's suggestion") { "Lisbon Food Week" in suggestions.texts(R.id.view_task_associated_item_title) }
        // Clicking the title's parent, the whole suggestion row, picks trip 502 as the associated
        // item.
        suggestions.all().first { it.id == R.id.view_task_associated_item_title && (it as TextView).text == "Lisbon Food Week" }
            .let { it.parent as View }.performClick()
        save.performClick()
        // The editor finishes once saving completes, and the store is only read after that.
        waitFor("the save") { activity.isFinishing }

        val saved = tasks.first { it.id == 3001L }
        assertEquals("Confirm lodge balance", saved.title)
        assertTrue(saved.isAutomaticDueDate)
        assertEquals(listOf(1, "BEFORE", "TRIPSTART"), listOf(saved.automaticOffsetDays, saved.automaticDirection, saved.automaticScheduleDescriptor))
        assertEquals(502L to "TRIP", saved.associatedItemId to saved.associatedItemType)
    }
}
