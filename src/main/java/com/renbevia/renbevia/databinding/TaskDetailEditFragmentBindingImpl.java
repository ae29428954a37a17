/*
 * Concrete binding for the task edit layout. A static table assigns each view id a slot, the
 * public constructor has ViewDataBinding.mapBindings walk the inflated tree into a 54-entry array,
 * and the private constructor casts each slot and passes it up to TaskDetailEditFragmentBinding's
 * fields. Slot 0 is the root ConstraintLayout, kept in mboundView0. With no variables or
 * observable fields the dirty cycle is short: invalidateAll sets one bit and requests a rebind,
 * and executeBindings just clears the flags. mDirtyFlags is only touched under synchronized(this).
 */
package com.renbevia.renbevia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.renbevia.renbevia.R;

public class TaskDetailEditFragmentBindingImpl extends TaskDetailEditFragmentBinding {

    /**
     * Null tells mapBindings there are no included layouts to bind separately.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its index in the bindings array. Indexes run 1 to 53 with no gaps
        // or repeats, and 0 is left for the root. A registered id that is absent from the tree
        // leaves its slot null.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.task_detail_edit_save, 2);
        sViewsWithIds.put(R.id.task_detail_edit_view_scroll_view, 3);
        sViewsWithIds.put(R.id.task_detail_edit_view_container, 4);
        sViewsWithIds.put(R.id.task_detail_edit_title_input, 5);
        sViewsWithIds.put(R.id.task_detail_edit_title_edit_text, 6);
        // Slot 7 is keyed by a numeric literal rather than an R.id field; the constructor reads it
        // as taskDetailEditDivider1. Slots 27, 35 and 49 likewise feed the other three dividers.
        sViewsWithIds.put(2131362710, 7);
        sViewsWithIds.put(R.id.task_detail_edit_date_row, 8);
        sViewsWithIds.put(R.id.task_detail_edit_due_date_label_textview, 9);
        sViewsWithIds.put(R.id.task_detail_edit_due_date_type_togglegroup, 10);
        sViewsWithIds.put(R.id.task_detail_edit_fixed_button, 11);
        sViewsWithIds.put(R.id.task_detail_edit_automatic_button, 12);
        sViewsWithIds.put(R.id.task_detail_edit_due_date_container, 13);
        sViewsWithIds.put(R.id.task_detail_edit_due_date_fields, 14);
        sViewsWithIds.put(R.id.task_detail_edit_due_date_input, 15);
        sViewsWithIds.put(R.id.task_detail_edit_due_date_edit_text, 16);
        sViewsWithIds.put(R.id.task_detail_edit_automatic_due_date_container, 17);
        // Also keyed by a literal; slot 18 becomes taskDetailEditAutomaticDueDateRow1.
        sViewsWithIds.put(2131362702, 18);
        sViewsWithIds.put(R.id.task_detail_edit_offset_container, 19);
        sViewsWithIds.put(R.id.task_detail_edit_offset_days_input, 20);
        sViewsWithIds.put(R.id.task_detail_edit_offset_days_edit_text, 21);
        sViewsWithIds.put(R.id.task_detail_edit_offset_days_label, 22);
        sViewsWithIds.put(R.id.task_detail_edit_direction_spinner, 23);
        sViewsWithIds.put(R.id.task_detail_edit_descriptor_spinner, 24);
        sViewsWithIds.put(R.id.task_detail_edit_add_automatic_date_button, 25);
        sViewsWithIds.put(R.id.task_detail_edit_due_date_delete, 26);
        sViewsWithIds.put(2131362711, 27);
        sViewsWithIds.put(R.id.task_detail_edit_due_time_container, 28);
        sViewsWithIds.put(R.id.task_detail_edit_due_time_input, 29);
        sViewsWithIds.put(R.id.task_detail_edit_due_time_edit_text, 30);
        sViewsWithIds.put(R.id.task_detail_edit_due_time_delete, 31);
        sViewsWithIds.put(R.id.task_detail_edit_reminder_row, 32);
        sViewsWithIds.put(R.id.task_detail_edit_reminder_switch, 33);
        sViewsWithIds.put(R.id.task_detail_edit_reminder_label, 34);
        sViewsWithIds.put(2131362712, 35);
        sViewsWithIds.put(R.id.task_detail_edit_associated_item_row, 36);
        sViewsWithIds.put(R.id.task_detail_edit_assigned_to_label_textview, 37);
        sViewsWithIds.put(R.id.task_detail_edit_associated_item_container, 38);
        sViewsWithIds.put(R.id.task_detail_edit_associated_item_display_container, 39);
        sViewsWithIds.put(R.id.task_detail_edit_associated_item, 40);
        sViewsWithIds.put(R.id.task_detail_edit_associated_item_delete, 41);
        sViewsWithIds.put(R.id.task_detail_edit_associated_item_search_container, 42);
        sViewsWithIds.put(R.id.task_detail_edit_associated_item_search_field_container, 43);
        sViewsWithIds.put(R.id.task_detail_edit_associated_item_search_field, 44);
        sViewsWithIds.put(R.id.task_detail_edit_associated_item_search_edit_text, 45);
        sViewsWithIds.put(R.id.task_detail_edit_search_flyout, 46);
        sViewsWithIds.put(R.id.task_detail_edit_search_blankstate, 47);
        sViewsWithIds.put(R.id.task_detail_edit_search_suggestions, 48);
        sViewsWithIds.put(2131362713, 49);
        sViewsWithIds.put(R.id.task_detail_edit_description_row, 50);
        sViewsWithIds.put(R.id.task_detail_edit_description_label_textview, 51);
        sViewsWithIds.put(R.id.task_detail_edit_description_input, 52);
        sViewsWithIds.put(R.id.task_detail_edit_description_edit_text, 53);
    }

    /**
     * Starts as -1L with all bits set, so the binding reports pending work from the moment it
     * exists. The constructor's invalidateAll then narrows it to bit 0x1.
     */
    private long mDirtyFlags = -1L;

    /**
     * The layout's root element, taken from slot 0; it has no public field.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * 54 is the 53 id slots plus slot 0 for the root. A smaller count would make mapBindings index
     * past the array for slot 53.
     */
    public TaskDetailEditFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 passed to super is the local field count, so no observable fields are tracked.
     * Arguments follow the superclass parameter order, so slot numbers jump around; the first
     * argument, for example, is slot 25, the add-automatic-date button.
     */
    private TaskDetailEditFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[25]
            , (android.widget.TextView) bindings[37]
            , (com.renbevia.renbevia.task.TaskAssociatedItemView) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (android.widget.ImageButton) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[42]
            , (com.google.android.material.textfield.TextInputEditText) bindings[45]
            , (com.google.android.material.textfield.TextInputLayout) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (android.widget.Button) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[53]
            , (com.google.android.material.textfield.TextInputLayout) bindings[52]
            , (android.widget.TextView) bindings[51]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[24]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[23]
            , (com.google.android.material.divider.MaterialDivider) bindings[7]
            , (com.google.android.material.divider.MaterialDivider) bindings[27]
            , (com.google.android.material.divider.MaterialDivider) bindings[35]
            , (com.google.android.material.divider.MaterialDivider) bindings[49]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ImageButton) bindings[26]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.button.MaterialButtonToggleGroup) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.ImageButton) bindings[31]
            , (com.google.android.material.textfield.TextInputEditText) bindings[30]
            , (com.google.android.material.textfield.TextInputLayout) bindings[29]
            , (android.widget.Button) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[21]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (androidx.appcompat.widget.SwitchCompat) bindings[33]
            , (android.widget.Button) bindings[2]
            , (com.renbevia.renbevia.core.views.BlankStateView) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (androidx.recyclerview.widget.RecyclerView) bindings[48]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ScrollView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // mapBindings places the root view itself in slot 0.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's ordinary tag. setRootTag then stores this binding on root, so later
        // lookups of the binding from that view find this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, which here only resets the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Written under the instance lock, matching the read in hasPendingBindings and the reset
        // in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released. The base class schedules the pass, which ends in
        // executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind was requested and executeBindings has not cleared it
            // yet; after invalidateAll the value is 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports true for every variable id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with a local field count of 0, there is no observed field whose change
        // could call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The reset is the whole pass, since no data is bound to any view. After it,
        // hasPendingBindings returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
