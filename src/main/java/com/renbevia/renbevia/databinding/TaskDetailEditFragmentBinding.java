/*
 * Holds typed references to the views of the task_detail_edit_fragment layout, so a screen can
 * reach the task edit form's title, due-date, reminder, associated-item search and description
 * widgets without lookup calls. The static inflate overloads all end in
 * ViewDataBinding.inflateInternal with that layout. The bind overloads end in
 * ViewDataBinding.bind. Both use DataBindingUtil's default component when the caller gives none.
 * TaskDetailEditFragmentBindingImpl maps the inflated tree to slots and hands each view to the
 * protected constructor, which fills the public final fields once; after that they are only read.
 */
package com.renbevia.renbevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renbevia.renbevia.R;
import com.renbevia.renbevia.core.views.BlankStateView;
import com.renbevia.renbevia.task.TaskAssociatedItemView;

/**
 * Abstract, so instances come from inflate or bind, which return the layout's concrete binding
 * rather than being built here.
 */
@SuppressWarnings("unchecked")
public abstract class TaskDetailEditFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button taskDetailEditAddAutomaticDateButton;

  @NonNull
  public final TextView taskDetailEditAssignedToLabelTextview;

  /**
   * Custom view type filled from slot 40. The cast in TaskDetailEditFragmentBindingImpl throws
   * ClassCastException if the layout element with this id is a different class.
   */
  @NonNull
  public final TaskAssociatedItemView taskDetailEditAssociatedItem;

  @NonNull
  public final ConstraintLayout taskDetailEditAssociatedItemContainer;

  @NonNull
  public final ImageButton taskDetailEditAssociatedItemDelete;

  @NonNull
  public final ConstraintLayout taskDetailEditAssociatedItemDisplayContainer;

  @NonNull
  public final ConstraintLayout taskDetailEditAssociatedItemRow;

  @NonNull
  public final ConstraintLayout taskDetailEditAssociatedItemSearchContainer;

  @NonNull
  public final TextInputEditText taskDetailEditAssociatedItemSearchEditText;

  @NonNull
  public final TextInputLayout taskDetailEditAssociatedItemSearchField;

  @NonNull
  public final ConstraintLayout taskDetailEditAssociatedItemSearchFieldContainer;

  @NonNull
  public final Button taskDetailEditAutomaticButton;

  @NonNull
  public final ConstraintLayout taskDetailEditAutomaticDueDateContainer;

  @NonNull
  public final ConstraintLayout taskDetailEditAutomaticDueDateRow1;

  @NonNull
  public final ConstraintLayout taskDetailEditDateRow;

  @NonNull
  public final TextInputEditText taskDetailEditDescriptionEditText;

  @NonNull
  public final TextInputLayout taskDetailEditDescriptionInput;

  @NonNull
  public final TextView taskDetailEditDescriptionLabelTextview;

  @NonNull
  public final ConstraintLayout taskDetailEditDescriptionRow;

  /**
   * Filled from slot 24, and the direction spinner below from slot 23. The constructor takes the
   * descriptor first because parameters follow field order, not slot order.
   */
  @NonNull
  public final AppCompatSpinner taskDetailEditDescriptorSpinner;

  @NonNull
  public final AppCompatSpinner taskDetailEditDirectionSpinner;

  /**
   * The four dividers come from slots 7, 27, 35 and 49, whose keys in the subclass's id table are
   * numeric literals rather than R.id fields.
   */
  @NonNull
  public final MaterialDivider taskDetailEditDivider1;

  @NonNull
  public final MaterialDivider taskDetailEditDivider2;

  @NonNull
  public final MaterialDivider taskDetailEditDivider3;

  @NonNull
  public final MaterialDivider taskDetailEditDivider4;

  @NonNull
  public final ConstraintLayout taskDetailEditDueDateContainer;

  @NonNull
  public final ImageButton taskDetailEditDueDateDelete;

  @NonNull
  public final TextInputEditText taskDetailEditDueDateEditText;

  @NonNull
  public final ConstraintLayout taskDetailEditDueDateFields;

  @NonNull
  public final TextInputLayout taskDetailEditDueDateInput;

  @NonNull
  public final TextView taskDetailEditDueDateLabelTextview;

  /**
   * Toggle group from slot 10. The fixed and automatic buttons it sits beside come from slots 11
   * and 12.
   */
  @NonNull
  public final MaterialButtonToggleGroup taskDetailEditDueDateTypeTogglegroup;

  @NonNull
  public final ConstraintLayout taskDetailEditDueTimeContainer;

  @NonNull
  public final ImageButton taskDetailEditDueTimeDelete;

  @NonNull
  public final TextInputEditText taskDetailEditDueTimeEditText;

  @NonNull
  public final TextInputLayout taskDetailEditDueTimeInput;

  @NonNull
  public final Button taskDetailEditFixedButton;

  @NonNull
  public final ConstraintLayout taskDetailEditOffsetContainer;

  @NonNull
  public final TextInputEditText taskDetailEditOffsetDaysEditText;

  @NonNull
  public final TextInputLayout taskDetailEditOffsetDaysInput;

  @NonNull
  public final TextView taskDetailEditOffsetDaysLabel;

  @NonNull
  public final TextView taskDetailEditReminderLabel;

  @NonNull
  public final ConstraintLayout taskDetailEditReminderRow;

  @NonNull
  public final SwitchCompat taskDetailEditReminderSwitch;

  @NonNull
  public final Button taskDetailEditSave;

  @NonNull
  public final BlankStateView taskDetailEditSearchBlankstate;

  /**
   * The search flyout container, its blank-state view and its suggestion list are read from slots
   * 46, 47 and 48.
   */
  @NonNull
  public final ConstraintLayout taskDetailEditSearchFlyout;

  @NonNull
  public final RecyclerView taskDetailEditSearchSuggestions;

  @NonNull
  public final TextInputEditText taskDetailEditTitleEditText;

  @NonNull
  public final TextInputLayout taskDetailEditTitleInput;

  @NonNull
  public final ConstraintLayout taskDetailEditViewContainer;

  @NonNull
  public final ScrollView taskDetailEditViewScrollView;

  /**
   * Slot 1, the first id registered. Slot 0 is the root ConstraintLayout, which has no public
   * field here and is kept privately by the subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters follow the alphabetical field order, not the slot order, so a subclass must pass
   * views positionally in exactly this sequence. Swapping two arguments of the same type, such as
   * the dividers or containers, still compiles but binds the wrong views. _localFieldCount tells
   * ViewDataBinding how many observable fields to track; TaskDetailEditFragmentBindingImpl passes
   * 0.
   */
  protected TaskDetailEditFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button taskDetailEditAddAutomaticDateButton, TextView taskDetailEditAssignedToLabelTextview,
      TaskAssociatedItemView taskDetailEditAssociatedItem,
      ConstraintLayout taskDetailEditAssociatedItemContainer,
      ImageButton taskDetailEditAssociatedItemDelete,
      ConstraintLayout taskDetailEditAssociatedItemDisplayContainer,
      ConstraintLayout taskDetailEditAssociatedItemRow,
      ConstraintLayout taskDetailEditAssociatedItemSearchContainer,
      TextInputEditText taskDetailEditAssociatedItemSearchEditText,
      TextInputLayout taskDetailEditAssociatedItemSearchField,
      ConstraintLayout taskDetailEditAssociatedItemSearchFieldContainer,
      Button taskDetailEditAutomaticButton,
      ConstraintLayout taskDetailEditAutomaticDueDateContainer,
      ConstraintLayout taskDetailEditAutomaticDueDateRow1, ConstraintLayout taskDetailEditDateRow,
      TextInputEditText taskDetailEditDescriptionEditText,
      TextInputLayout taskDetailEditDescriptionInput,
      TextView taskDetailEditDescriptionLabelTextview,
      ConstraintLayout taskDetailEditDescriptionRow, AppCompatSpinner taskDetailEditDescriptorSpinner,
      AppCompatSpinner taskDetailEditDirectionSpinner, MaterialDivider taskDetailEditDivider1,
      MaterialDivider taskDetailEditDivider2, MaterialDivider taskDetailEditDivider3,
      MaterialDivider taskDetailEditDivider4, ConstraintLayout taskDetailEditDueDateContainer,
      ImageButton taskDetailEditDueDateDelete, TextInputEditText taskDetailEditDueDateEditText,
      ConstraintLayout taskDetailEditDueDateFields, TextInputLayout taskDetailEditDueDateInput,
      TextView taskDetailEditDueDateLabelTextview,
      MaterialButtonToggleGroup taskDetailEditDueDateTypeTogglegroup,
      ConstraintLayout taskDetailEditDueTimeContainer, ImageButton taskDetailEditDueTimeDelete,
      TextInputEditText taskDetailEditDueTimeEditText, TextInputLayout taskDetailEditDueTimeInput,
      Button taskDetailEditFixedButton, ConstraintLayout taskDetailEditOffsetContainer,
      TextInputEditText taskDetailEditOffsetDaysEditText,
      TextInputLayout taskDetailEditOffsetDaysInput, TextView taskDetailEditOffsetDaysLabel,
      TextView taskDetailEditReminderLabel, ConstraintLayout taskDetailEditReminderRow,
      SwitchCompat taskDetailEditReminderSwitch, Button taskDetailEditSave,
      BlankStateView taskDetailEditSearchBlankstate,
      ConstraintLayout taskDetailEditSearchFlyout,
      RecyclerView taskDetailEditSearchSuggestions, TextInputEditText taskDetailEditTitleEditText,
      TextInputLayout taskDetailEditTitleInput, ConstraintLayout taskDetailEditViewContainer,
      ScrollView taskDetailEditViewScrollView, Toolbar toolbar) {
    // The base constructor must run before any field is touched. It records the component and root
    // and sets up per-field observer storage from _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    // Plain assignments with no null checks, so the @NonNull promise rests on the subclass finding
    // every id in the inflated tree.
    this.taskDetailEditAddAutomaticDateButton = taskDetailEditAddAutomaticDateButton;
    this.taskDetailEditAssignedToLabelTextview = taskDetailEditAssignedToLabelTextview;
    this.taskDetailEditAssociatedItem = taskDetailEditAssociatedItem;
    this.taskDetailEditAssociatedItemContainer = taskDetailEditAssociatedItemContainer;
    this.taskDetailEditAssociatedItemDelete = taskDetailEditAssociatedItemDelete;
    this.taskDetailEditAssociatedItemDisplayContainer = taskDetailEditAssociatedItemDisplayContainer;
    this.taskDetailEditAssociatedItemRow = taskDetailEditAssociatedItemRow;
    this.taskDetailEditAssociatedItemSearchContainer = taskDetailEditAssociatedItemSearchContainer;
    this.taskDetailEditAssociatedItemSearchEditText = taskDetailEditAssociatedItemSearchEditText;
    this.taskDetailEditAssociatedItemSearchField = taskDetailEditAssociatedItemSearchField;
    this.taskDetailEditAssociatedItemSearchFieldContainer = taskDetailEditAssociatedItemSearchFieldContainer;
    this.taskDetailEditAutomaticButton = taskDetailEditAutomaticButton;
    this.taskDetailEditAutomaticDueDateContainer = taskDetailEditAutomaticDueDateContainer;
    this.taskDetailEditAutomaticDueDateRow1 = taskDetailEditAutomaticDueDateRow1;
    this.taskDetailEditDateRow = taskDetailEditDateRow;
    this.taskDetailEditDescriptionEditText = taskDetailEditDescriptionEditText;
    this.taskDetailEditDescriptionInput = taskDetailEditDescriptionInput;
    this.taskDetailEditDescriptionLabelTextview = taskDetailEditDescriptionLabelTextview;
    this.taskDetailEditDescriptionRow = taskDetailEditDescriptionRow;
    this.taskDetailEditDescriptorSpinner = taskDetailEditDescriptorSpinner;
    this.taskDetailEditDirectionSpinner = taskDetailEditDirectionSpinner;
    this.taskDetailEditDivider1 = taskDetailEditDivider1;
    this.taskDetailEditDivider2 = taskDetailEditDivider2;
    this.taskDetailEditDivider3 = taskDetailEditDivider3;
    this.taskDetailEditDivider4 = taskDetailEditDivider4;
    this.taskDetailEditDueDateContainer = taskDetailEditDueDateContainer;
    this.taskDetailEditDueDateDelete = taskDetailEditDueDateDelete;
    this.taskDetailEditDueDateEditText = taskDetailEditDueDateEditText;
    this.taskDetailEditDueDateFields = taskDetailEditDueDateFields;
    this.taskDetailEditDueDateInput = taskDetailEditDueDateInput;
    this.taskDetailEditDueDateLabelTextview = taskDetailEditDueDateLabelTextview;
    this.taskDetailEditDueDateTypeTogglegroup = taskDetailEditDueDateTypeTogglegroup;
    this.taskDetailEditDueTimeContainer = taskDetailEditDueTimeContainer;
    this.taskDetailEditDueTimeDelete = taskDetailEditDueTimeDelete;
    this.taskDetailEditDueTimeEditText = taskDetailEditDueTimeEditText;
    this.taskDetailEditDueTimeInput = taskDetailEditDueTimeInput;
    this.taskDetailEditFixedButton = taskDetailEditFixedButton;
    this.taskDetailEditOffsetContainer = taskDetailEditOffsetContainer;
    this.taskDetailEditOffsetDaysEditText = taskDetailEditOffsetDaysEditText;
    this.taskDetailEditOffsetDaysInput = taskDetailEditOffsetDaysInput;
    this.taskDetailEditOffsetDaysLabel = taskDetailEditOffsetDaysLabel;
    this.taskDetailEditReminderLabel = taskDetailEditReminderLabel;
    this.taskDetailEditReminderRow = taskDetailEditReminderRow;
    this.taskDetailEditReminderSwitch = taskDetailEditReminderSwitch;
    this.taskDetailEditSave = taskDetailEditSave;
    this.taskDetailEditSearchBlankstate = taskDetailEditSearchBlankstate;
    this.taskDetailEditSearchFlyout = taskDetailEditSearchFlyout;
    this.taskDetailEditSearchSuggestions = taskDetailEditSearchSuggestions;
    this.taskDetailEditTitleEditText = taskDetailEditTitleEditText;
    this.taskDetailEditTitleInput = taskDetailEditTitleInput;
    this.taskDetailEditViewContainer = taskDetailEditViewContainer;
    this.taskDetailEditViewScrollView = taskDetailEditViewScrollView;
    this.toolbar = toolbar;
  }

  /**
   * Passes DataBindingUtil's default component to the four-argument overload. With attachToRoot
   * true and a non-null root, the inflated tree is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static TaskDetailEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent through the two-argument overload, so the caller must attach the
   * returned root itself.
   */
  @NonNull
  public static TaskDetailEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflation ends here: ViewDataBinding.inflateInternal inflates
   * R.layout.task_detail_edit_fragment and returns its binding typed as this class.
   */
  @NonNull
  @Deprecated
  public static TaskDetailEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TaskDetailEditFragmentBinding>inflateInternal(inflater, R.layout.task_detail_edit_fragment, root, attachToRoot, component);
  }

  /**
   * Same path with root null and attachToRoot false, so the root element's layout attributes have
   * no parent to apply to until the caller adds it to one.
   */
  @NonNull
  @Deprecated
  public static TaskDetailEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TaskDetailEditFragmentBinding>inflateInternal(inflater, R.layout.task_detail_edit_fragment, null, false, component);
  }

  /**
   * Wraps a view that is already inflated, using the default component.
   */
  public static TaskDetailEditFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be the root of a task_detail_edit_fragment inflation. The base bind resolves the
   * binding by the R.layout id, and the cast assumes the result is this class.
   */
  @Deprecated
  public static TaskDetailEditFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (TaskDetailEditFragmentBinding)bind(component, view, R.layout.task_detail_edit_fragment);
  }
}
