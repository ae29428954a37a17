/*
 * Shows a trip's comments, lets the user post one and delete their own, and marks the comments
 * read on opening. The list on screen comes only from the stream that monitorCommentsAsync
 * returns: each emission replaces the adapter's whole list. The refresh, mark-read, post and
 * delete calls report nothing to the screen but errors, which all go through showError as a
 * snackbar. The optional web id from the intent limits both the monitor and new posts to replies
 * to that item.
 */
package com.renbevia.renbevia.trip.discussion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.bindView
import com.renbevia.renbevia.core.extensions.inflate
import com.renbevia.renbevia.core.extensions.snack
import com.renbevia.renbevia.core.extensions.textValue
import com.renbevia.renbevia.core.extensions.toVisibleOrGone
import com.renbevia.renbevia.core.uibases.TripUserAuthenticatedActivity
import com.renbevia.repositoriesimpl.models.Comment
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.CommentService
import com.renbevia.travefycommon.TripUserAuthorization

/**
 * The trip's discussion: its comments, oldest first, a field to post one, and a delete button on
 * one's own. With a web id, only the comments that reply to it. Opening it marks them read.
 */
class DiscussionActivity : TripUserAuthenticatedActivity(R.layout.discussion_activity) {
    private val commentService: CommentService = ServiceLocator.commentService

    private val comments: RecyclerView by bindView(R.id.discussion_comments)
    private val empty: TextView by bindView(R.id.discussion_empty)
    private val message: EditText by bindView(R.id.discussion_message)
    private val send: Button by bindView(R.id.discussion_send)

    /**
     * Lazy, because an activity's intent is only set after construction. defaultIntent writes -1
     * for a null web id, so here -1 is read back as null: no web id passed gives -1, and takeIf
     * turns that into null.
     */
    private val webId: Long? by lazy { intent.getLongExtra("webId", -1).takeIf { it != -1L } }

    private val adapter = CommentsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.discussion_title)
        comments.layoutManager = LinearLayoutManager(this)
        comments.adapter = adapter

        // Comments come oldest first, so the list scrolls to the newest. With 5 comments it
        // scrolls to position 4. The empty label shows only when the list has no items.
        commentService.monitorCommentsAsync(tripUserAuthorization.tripId, webId).subscribeOnLifecycle(onNext = {
            adapter.comments = it.list
            empty.toVisibleOrGone { it.list.isEmpty() }
            if (it.list.isNotEmpty()) comments.scrollToPosition(it.list.size - 1)
        })
        // flatMap marks the comments read only after the refresh emits. A failure in either step
        // ends up in the same snackbar.
        commentService.refreshComments(tripUserAuthorization)
            .flatMap { commentService.markAllCommentsRead(tripUserAuthorization) }
            .subscribeOnLifecycle(onError = { showError(it) })

        send.setOnClickListener { post() }
        // Set by defaultIntent's showKeyboard flag; focusing the field is all this does.
        if (intent.getBooleanExtra("showKeyboard", false)) {
            message.requestFocus()
        }
    }

    /**
     * Blank or all-space text returns without a call. The button stays disabled while the request
     * runs, so a second tap cannot send the same text again. The service gets both the plain and
     * the HTML-encoded text, with 0 as the web id when there is none. The field is cleared on
     * success, and the button is enabled again on error or completion.
     */
    private fun post() {
        val text = message.textValue.trim()
        if (text.isEmpty()) return
        send.isEnabled = false
        commentService.createCommentAsync(tripUserAuthorization, tripUserAuthorization.tripId, text, TextUtils.htmlEncode(text), webId ?: 0)
            .subscribeOnLifecycle(
                onNext = { message.setText("") },
                onError = { send.isEnabled = true; showError(it) },
                onCompleted = { send.isEnabled = true }
            )
    }

    /**
     * Asks before deleting. For a comment with no id, the dialog still appears, but its delete
     * button does nothing.
     */
    private fun confirmDelete(comment: Comment) {
        AlertDialog.Builder(this)
            .setMessage(R.string.discussion_delete_question)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.discussion_delete) { _, _ ->
                commentService.deleteComment(tripUserAuthorization, comment.id ?: return@setPositiveButton)
                    .subscribeOnLifecycle(onError = { showError(it) })
            }
            .show()
    }

    /**
     * An error with no localized message fills the string's placeholder with an empty string.
     */
    private fun showError(error: Throwable) {
        comments.snack(getString(R.string.generic_error_message, error.localizedMessage.orEmpty()))
    }

    /**
     * Each new list redraws every row.
     */
    private inner class CommentsAdapter : RecyclerView.Adapter<CommentHolder>() {
        var comments: List<Comment> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CommentHolder(parent.inflate(R.layout.discussion_comment_item))

        override fun getItemCount() = comments.size

        override fun onBindViewHolder(holder: CommentHolder, position: Int) {
            val comment = comments[position]
            holder.author.text = comment.authorName
            holder.text.text = comment.text
            // The delete button shows only on comments whose tripUserId is the signed-in trip
            // user's. Its listener is set on every row, but it stays hidden on other people's
            // comments.
            holder.delete.toVisibleOrGone { comment.tripUserId == tripUserAuthorization.tripUserId }
            holder.delete.setOnClickListener { confirmDelete(comment) }
        }
    }

    private class CommentHolder(view: View) : RecyclerView.ViewHolder(view) {
        val author: TextView by bindView(R.id.discussion_comment_author)
        val text: TextView by bindView(R.id.discussion_comment_text)
        val delete: View by bindView(R.id.discussion_comment_delete)
    }

    /**
     * Builds the intent that webId and showKeyboard are read from. A null webId is stored as -1L,
     * which the webId property reads back as null.
     */
    companion object {
        /** webId: the item whose replies are shown, null for the whole trip; showKeyboard focuses the message field. */
        fun defaultIntent(
            context: Context,
            tripUserAuthorization: TripUserAuthorization,
            webId: Long?,
            showKeyboard: Boolean
        ): Intent = Intent(context, DiscussionActivity::class.java)
            .putExtra("tripUserAuthorization", tripUserAuthorization)
            .putExtra("webId", webId ?: -1L)
            .putExtra("showKeyboard", showKeyboard)
    }
}
