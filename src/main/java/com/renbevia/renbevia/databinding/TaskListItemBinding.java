/*
 * Binds the views of the task_list_item layout to ten typed, public final fields. Both inflate
 * overloads inflate the layout and pass the root to bind. bind looks up each child id under that
 * root in turn, throws a NullPointerException naming the first id it cannot find, and otherwise
 * builds the binding around the root, which must be a ConstraintLayout. getRoot returns that root.
 */
package com.renbevia.renbevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbevia.renbevia.R;

public final class TaskListItemBinding implements ViewBinding {

  /**
   * These fields are filled only by bind, so on a returned binding each one refers to a view found
   * under the root.
   */
  public final ImageButton taskListItemCheckbox;

  public final ConstraintLayout taskListItemConstraintlayoutAssociatedItemView;

  public final ImageView taskListItemDateIndicator;

  public final ImageView taskListItemReminderIndicator;

  public final ConstraintLayout taskListItemTextContainer;

  public final ImageView taskListItemTextviewAssociatedItemIcon;

  public final TextView taskListItemTextviewAssociatedItemName;

  public final TextView taskListItemTextviewDueDate;

  public final TextView taskListItemTextviewDueTime;

  public final TextView taskListItemTextviewTitle;

  /**
   * Private, and returned only through getRoot, which narrows the type to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * Only bind calls this, after all ten lookups have succeeded; the constructor just stores the
   * views.
   */
  private TaskListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton taskListItemCheckbox,
      @NonNull ConstraintLayout taskListItemConstraintlayoutAssociatedItemView,
      @NonNull ImageView taskListItemDateIndicator,
      @NonNull ImageView taskListItemReminderIndicator,
      @NonNull ConstraintLayout taskListItemTextContainer,
      @NonNull ImageView taskListItemTextviewAssociatedItemIcon,
      @NonNull TextView taskListItemTextviewAssociatedItemName,
      @NonNull TextView taskListItemTextviewDueDate,
      @NonNull TextView taskListItemTextviewDueTime, @NonNull TextView taskListItemTextviewTitle) {
    this.rootView = rootView;
    this.taskListItemCheckbox = taskListItemCheckbox;
    this.taskListItemConstraintlayoutAssociatedItemView = taskListItemConstraintlayoutAssociatedItemView;
    this.taskListItemDateIndicator = taskListItemDateIndicator;
    this.taskListItemReminderIndicator = taskListItemReminderIndicator;
    this.taskListItemTextContainer = taskListItemTextContainer;
    this.taskListItemTextviewAssociatedItemIcon = taskListItemTextviewAssociatedItemIcon;
    this.taskListItemTextviewAssociatedItemName = taskListItemTextviewAssociatedItemName;
    this.taskListItemTextviewDueDate = taskListItemTextviewDueDate;
    this.taskListItemTextviewDueTime = taskListItemTextviewDueTime;
    this.taskListItemTextviewTitle = taskListItemTextviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without container layout params; the caller
    // adds getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root and not the parent; the
    // parent, when given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.task_list_item, parent, false);
    // This branch needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.task_list_item_checkbox;
      // findChildViewById looks only below rootView, and assigning its result to the typed local
      // checks the class; a view of another type under the id throws ClassCastException here.
      ImageButton taskListItemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (taskListItemCheckbox == null) {
        break missingId;
      }

      id = R.id.task_list_item_constraintlayout_associated_item_view;
      ConstraintLayout taskListItemConstraintlayoutAssociatedItemView = ViewBindings.findChildViewById(rootView, id);
      if (taskListItemConstraintlayoutAssociatedItemView == null) {
        break missingId;
      }

      id = R.id.task_list_item_date_indicator;
      ImageView taskListItemDateIndicator = ViewBindings.findChildViewById(rootView, id);
      if (taskListItemDateIndicator == null) {
        break missingId;
      }

      // The same id also appears in TaskDetailFragmentBinding, but here it is resolved only within
      // this layout's own root.
      id = R.id.task_list_item_reminder_indicator;
      ImageView taskListItemReminderIndicator = ViewBindings.findChildViewById(rootView, id);
      if (taskListItemReminderIndicator == null) {
        break missingId;
      }

      id = R.id.task_list_item_text_container;
      ConstraintLayout taskListItemTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskListItemTextContainer == null) {
        break missingId;
      }

      id = R.id.task_list_item_textview_associated_item_icon;
      ImageView taskListItemTextviewAssociatedItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskListItemTextviewAssociatedItemIcon == null) {
        break missingId;
      }

      id = R.id.task_list_item_textview_associated_item_name;
      TextView taskListItemTextviewAssociatedItemName = ViewBindings.findChildViewById(rootView, id);
      if (taskListItemTextviewAssociatedItemName == null) {
        break missingId;
      }

      id = R.id.task_list_item_textview_due_date;
      TextView taskListItemTextviewDueDate = ViewBindings.findChildViewById(rootView, id);
      if (taskListItemTextviewDueDate == null) {
        break missingId;
      }

      id = R.id.task_list_item_textview_due_time;
      TextView taskListItemTextviewDueTime = ViewBindings.findChildViewById(rootView, id);
      if (taskListItemTextviewDueTime == null) {
        break missingId;
      }

      id = R.id.task_list_item_textview_title;
      TextView taskListItemTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskListItemTextviewTitle == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root that is not a
      // ConstraintLayout fails with ClassCastException at this point.
      return new TaskListItemBinding((ConstraintLayout) rootView, taskListItemCheckbox,
          taskListItemConstraintlayoutAssociatedItemView, taskListItemDateIndicator,
          taskListItemReminderIndicator, taskListItemTextContainer, taskListItemTextviewAssociatedItemIcon,
          taskListItemTextviewAssociatedItemName, taskListItemTextviewDueDate,
          taskListItemTextviewDueTime, taskListItemTextviewTitle);
    }
    // The message carries the full resource name of the id that failed, in the form
    // package:id/entry, for example one ending in id/task_list_item_textview_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
