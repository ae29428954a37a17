/*
 * Binds the views of the task_detail_fragment layout to typed, public final fields, so callers
 * reach each view without their own findViewById calls. Both inflate overloads inflate the layout
 * and pass its root to bind. bind looks up twenty-six views under that root by id, in a fixed
 * order, and hands them with the root to the private constructor. If any lookup comes back null,
 * bind stops at that id and throws a NullPointerException naming it, so a returned binding never
 * holds a null field. The root has to be a ConstraintLayout, and getRoot returns it.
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

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.renbevia.renbevia.R;
import com.renbevia.renbevia.task.TaskAssociatedItemView;

public final class TaskDetailFragmentBinding implements ViewBinding {

  /**
   * Each public field is set once in the constructor from a lookup in bind, so a binding keeps the
   * same view instances for as long as it is held.
   */
  public final TextView taskDetailAssociatedItemLabelTextview;

  public final ConstraintLayout taskDetailAssociatedItemRow;

  /**
   * The field is typed as TaskAssociatedItemView, so the view under this id must be that class or
   * a subclass; any other view under the id makes bind throw ClassCastException instead of the
   * missing-view exception.
   */
  public final TaskAssociatedItemView taskDetailAssociatedItemView;

  public final ImageView taskDetailAutomaticDueDateImage;

  public final ImageButton taskDetailCheckbox;

  public final TextView taskDetailDescriptionLabelTextview;

  public final ConstraintLayout taskDetailDescriptionRow;

  public final TextView taskDetailDescriptionTextview;

  public final MaterialDivider taskDetailDivider1;

  public final MaterialDivider taskDetailDivider2;

  public final MaterialDivider taskDetailDivider3;

  public final ConstraintLayout taskDetailDueDateDisplayContainer;

  public final TextView taskDetailDueDateLabelTextview;

  public final ConstraintLayout taskDetailDueDateLine;

  public final ConstraintLayout taskDetailDueDateRow;

  public final TextView taskDetailDueDateTextview;

  public final ConstraintLayout taskDetailDueIndicatorContainer;

  public final ImageView taskDetailDueIndicatorImage;

  public final TextView taskDetailDueIndicatorText;

  public final TextView taskDetailDueTimeTextview;

  public final ExtendedFloatingActionButton taskDetailFabEdit;

  public final TextView taskDetailReminderLabel;

  public final ConstraintLayout taskDetailReminderLine;

  public final ConstraintLayout taskDetailTitleRow;

  public final TextView taskDetailTitleTextview;

  /**
   * This field is looked up under R.id.task_list_item_reminder_indicator, the same id
   * TaskListItemBinding uses, which is why it is the one field here whose name does not start with
   * taskDetail.
   */
  public final ImageView taskListItemReminderIndicator;

  /**
   * It stays private and is reached only through getRoot, which narrows the ViewBinding return
   * type to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null; the
   * constructor just stores the views.
   */
  private TaskDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView taskDetailAssociatedItemLabelTextview,
      @NonNull ConstraintLayout taskDetailAssociatedItemRow,
      @NonNull TaskAssociatedItemView taskDetailAssociatedItemView,
      @NonNull ImageView taskDetailAutomaticDueDateImage,
      @NonNull ImageButton taskDetailCheckbox,
      @NonNull TextView taskDetailDescriptionLabelTextview,
      @NonNull ConstraintLayout taskDetailDescriptionRow, @NonNull TextView taskDetailDescriptionTextview,
      @NonNull MaterialDivider taskDetailDivider1, @NonNull MaterialDivider taskDetailDivider2,
      @NonNull MaterialDivider taskDetailDivider3,
      @NonNull ConstraintLayout taskDetailDueDateDisplayContainer,
      @NonNull TextView taskDetailDueDateLabelTextview,
      @NonNull ConstraintLayout taskDetailDueDateLine,
      @NonNull ConstraintLayout taskDetailDueDateRow, @NonNull TextView taskDetailDueDateTextview,
      @NonNull ConstraintLayout taskDetailDueIndicatorContainer,
      @NonNull ImageView taskDetailDueIndicatorImage, @NonNull TextView taskDetailDueIndicatorText,
      @NonNull TextView taskDetailDueTimeTextview, @NonNull ExtendedFloatingActionButton taskDetailFabEdit,
      @NonNull TextView taskDetailReminderLabel, @NonNull ConstraintLayout taskDetailReminderLine,
      @NonNull ConstraintLayout taskDetailTitleRow, @NonNull TextView taskDetailTitleTextview,
      @NonNull ImageView taskListItemReminderIndicator) {
    this.rootView = rootView;
    this.taskDetailAssociatedItemLabelTextview = taskDetailAssociatedItemLabelTextview;
    this.taskDetailAssociatedItemRow = taskDetailAssociatedItemRow;
    this.taskDetailAssociatedItemView = taskDetailAssociatedItemView;
    this.taskDetailAutomaticDueDateImage = taskDetailAutomaticDueDateImage;
    this.taskDetailCheckbox = taskDetailCheckbox;
    this.taskDetailDescriptionLabelTextview = taskDetailDescriptionLabelTextview;
    this.taskDetailDescriptionRow = taskDetailDescriptionRow;
    this.taskDetailDescriptionTextview = taskDetailDescriptionTextview;
    this.taskDetailDivider1 = taskDetailDivider1;
    this.taskDetailDivider2 = taskDetailDivider2;
    this.taskDetailDivider3 = taskDetailDivider3;
    this.taskDetailDueDateDisplayContainer = taskDetailDueDateDisplayContainer;
    this.taskDetailDueDateLabelTextview = taskDetailDueDateLabelTextview;
    this.taskDetailDueDateLine = taskDetailDueDateLine;
    this.taskDetailDueDateRow = taskDetailDueDateRow;
    this.taskDetailDueDateTextview = taskDetailDueDateTextview;
    this.taskDetailDueIndicatorContainer = taskDetailDueIndicatorContainer;
    this.taskDetailDueIndicatorImage = taskDetailDueIndicatorImage;
    this.taskDetailDueIndicatorText = taskDetailDueIndicatorText;
    this.taskDetailDueTimeTextview = taskDetailDueTimeTextview;
    this.taskDetailFabEdit = taskDetailFabEdit;
    this.taskDetailReminderLabel = taskDetailReminderLabel;
    this.taskDetailReminderLine = taskDetailReminderLine;
    this.taskDetailTitleRow = taskDetailTitleRow;
    this.taskDetailTitleTextview = taskDetailTitleTextview;
    this.taskListItemReminderIndicator = taskListItemReminderIndicator;
  }

  /**
   * Returns the same root view that bind received, so attaching it to a container places the whole
   * layout, bound fields included.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and is left
   * unattached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static TaskDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false because LayoutInflater.inflate would otherwise return the parent rather than the
    // layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.task_detail_fragment, parent, false);
    // addView runs only when the caller asks for it, and then parent must be non-null because it
    // is dereferenced here; the root is added after inflation with the layout params built from
    // that parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root from any source, for example one a fragment has already inflated, and checks
   * the ids in declaration order. If the root is not a ViewGroup, every lookup returns null, so
   * the first id, task_detail_associated_item_label_textview, is the one reported.
   */
  @NonNull
  public static TaskDetailFragmentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the throw below,
    // with id still holding the id that was being looked up. The block can only finish through its
    // return, so reaching the code after it always means a view was missing.
    missingId: {
      id = R.id.task_detail_associated_item_label_textview;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself.
      // Its result is cast to the declared local type, so a view of another class under this id
      // throws ClassCastException rather than yielding null.
      TextView taskDetailAssociatedItemLabelTextview = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailAssociatedItemLabelTextview == null) {
        break missingId;
      }

      id = R.id.task_detail_associated_item_row;
      ConstraintLayout taskDetailAssociatedItemRow = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailAssociatedItemRow == null) {
        break missingId;
      }

      id = R.id.task_detail_associated_item_view;
      TaskAssociatedItemView taskDetailAssociatedItemView = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailAssociatedItemView == null) {
        break missingId;
      }

      id = R.id.task_detail_automatic_due_date_image;
      ImageView taskDetailAutomaticDueDateImage = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailAutomaticDueDateImage == null) {
        break missingId;
      }

      id = R.id.task_detail_checkbox;
      ImageButton taskDetailCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailCheckbox == null) {
        break missingId;
      }

      id = R.id.task_detail_description_label_textview;
      TextView taskDetailDescriptionLabelTextview = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDescriptionLabelTextview == null) {
        break missingId;
      }

      id = R.id.task_detail_description_row;
      ConstraintLayout taskDetailDescriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDescriptionRow == null) {
        break missingId;
      }

      id = R.id.task_detail_description_textview;
      TextView taskDetailDescriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDescriptionTextview == null) {
        break missingId;
      }

      // The three dividers use separate ids, and each one must be present for bind to succeed.
      id = R.id.task_detail_divider_1;
      MaterialDivider taskDetailDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDivider1 == null) {
        break missingId;
      }

      id = R.id.task_detail_divider_2;
      MaterialDivider taskDetailDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDivider2 == null) {
        break missingId;
      }

      id = R.id.task_detail_divider_3;
      MaterialDivider taskDetailDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDivider3 == null) {
        break missingId;
      }

      id = R.id.task_detail_due_date_display_container;
      ConstraintLayout taskDetailDueDateDisplayContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDueDateDisplayContainer == null) {
        break missingId;
      }

      id = R.id.task_detail_due_date_label_textview;
      TextView taskDetailDueDateLabelTextview = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDueDateLabelTextview == null) {
        break missingId;
      }

      id = R.id.task_detail_due_date_line;
      ConstraintLayout taskDetailDueDateLine = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDueDateLine == null) {
        break missingId;
      }

      id = R.id.task_detail_due_date_row;
      ConstraintLayout taskDetailDueDateRow = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDueDateRow == null) {
        break missingId;
      }

      id = R.id.task_detail_due_date_textview;
      TextView taskDetailDueDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDueDateTextview == null) {
        break missingId;
      }

      id = R.id.task_detail_due_indicator_container;
      ConstraintLayout taskDetailDueIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDueIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.task_detail_due_indicator_image;
      ImageView taskDetailDueIndicatorImage = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDueIndicatorImage == null) {
        break missingId;
      }

      id = R.id.task_detail_due_indicator_text;
      TextView taskDetailDueIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDueIndicatorText == null) {
        break missingId;
      }

      id = R.id.task_detail_due_time_textview;
      TextView taskDetailDueTimeTextview = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDueTimeTextview == null) {
        break missingId;
      }

      id = R.id.task_detail_fab_edit;
      ExtendedFloatingActionButton taskDetailFabEdit = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailFabEdit == null) {
        break missingId;
      }

      id = R.id.task_detail_reminder_label;
      TextView taskDetailReminderLabel = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailReminderLabel == null) {
        break missingId;
      }

      id = R.id.task_detail_reminder_line;
      ConstraintLayout taskDetailReminderLine = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailReminderLine == null) {
        break missingId;
      }

      id = R.id.task_detail_title_row;
      ConstraintLayout taskDetailTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailTitleRow == null) {
        break missingId;
      }

      id = R.id.task_detail_title_textview;
      TextView taskDetailTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailTitleTextview == null) {
        break missingId;
      }

      // This is the last lookup, and the constructor call is reached only if it succeeds.
      id = R.id.task_list_item_reminder_indicator;
      ImageView taskListItemReminderIndicator = ViewBindings.findChildViewById(rootView, id);
      if (taskListItemReminderIndicator == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all the lookups, so a root of another type whose
      // children are all present fails here with ClassCastException, not with the missing-view
      // message.
      return new TaskDetailFragmentBinding((ConstraintLayout) rootView,
          taskDetailAssociatedItemLabelTextview, taskDetailAssociatedItemRow,
          taskDetailAssociatedItemView, taskDetailAutomaticDueDateImage, taskDetailCheckbox,
          taskDetailDescriptionLabelTextview, taskDetailDescriptionRow, taskDetailDescriptionTextview,
          taskDetailDivider1, taskDetailDivider2, taskDetailDivider3,
          taskDetailDueDateDisplayContainer, taskDetailDueDateLabelTextview, taskDetailDueDateLine,
          taskDetailDueDateRow, taskDetailDueDateTextview, taskDetailDueIndicatorContainer,
          taskDetailDueIndicatorImage, taskDetailDueIndicatorText, taskDetailDueTimeTextview,
          taskDetailFabEdit, taskDetailReminderLabel, taskDetailReminderLine, taskDetailTitleRow,
          taskDetailTitleTextview, taskListItemReminderIndicator);
    }
    // getResourceName gives the full id name in the form package:id/entry. If, say, the checkbox
    // were missing, the message would end in id/task_detail_checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers get either a fully populated binding
    // or an exception, never a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
