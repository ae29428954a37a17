/*
 * Binds the views of the tasks_fragment layout: a RelativeLayout root, a RecyclerView and three
 * BlankStateView instances. The inflate overloads inflate the layout and pass the root to bind.
 * bind assigns the root itself to tasksFragment, looks up the four child ids, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.renbevia.renbevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbevia.renbevia.R;
import com.renbevia.renbevia.core.views.BlankStateView;

public final class TasksFragmentBinding implements ViewBinding {

  /**
   * This holds the root view itself, not a child.
   */
  public final RelativeLayout tasksFragment;

  /**
   * The three BlankStateView fields are bound from separate ids, and each id must be present for
   * bind to succeed.
   */
  public final BlankStateView tasksFragmentEmptySearchView;

  public final BlankStateView tasksFragmentEmptyTasksListView;

  public final RecyclerView tasksFragmentRecyclerview;

  public final BlankStateView tasksFragmentTasksCompleteView;

  private final RelativeLayout rootView;

  private TasksFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout tasksFragment,
      @NonNull BlankStateView tasksFragmentEmptySearchView,
      @NonNull BlankStateView tasksFragmentEmptyTasksListView,
      @NonNull RecyclerView tasksFragmentRecyclerview,
      @NonNull BlankStateView tasksFragmentTasksCompleteView) {
    this.rootView = rootView;
    this.tasksFragment = tasksFragment;
    this.tasksFragmentEmptySearchView = tasksFragmentEmptySearchView;
    this.tasksFragmentEmptyTasksListView = tasksFragmentEmptyTasksListView;
    this.tasksFragmentRecyclerview = tasksFragmentRecyclerview;
    this.tasksFragmentTasksCompleteView = tasksFragmentTasksCompleteView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root, which bind requires;
    // parent is used only for layout params, and for addView when attachToParent is true.
    View root = inflater.inflate(R.layout.tasks_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasksFragmentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast directly because findChildViewById searches only below rootView and would
      // never return the root itself.
      RelativeLayout tasksFragment = (RelativeLayout) rootView;

      id = R.id.tasks_fragment_empty_search_view;
      BlankStateView tasksFragmentEmptySearchView = ViewBindings.findChildViewById(rootView, id);
      if (tasksFragmentEmptySearchView == null) {
        break missingId;
      }

      id = R.id.tasks_fragment_empty_tasks_list_view;
      BlankStateView tasksFragmentEmptyTasksListView = ViewBindings.findChildViewById(rootView, id);
      if (tasksFragmentEmptyTasksListView == null) {
        break missingId;
      }

      id = R.id.tasks_fragment_recyclerview;
      // Assigning the result to the typed local checks its class, so a view under this id that is
      // not a RecyclerView throws ClassCastException.
      RecyclerView tasksFragmentRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tasksFragmentRecyclerview == null) {
        break missingId;
      }

      id = R.id.tasks_fragment_tasks_complete_view;
      BlankStateView tasksFragmentTasksCompleteView = ViewBindings.findChildViewById(rootView, id);
      if (tasksFragmentTasksCompleteView == null) {
        break missingId;
      }

      // tasksFragment and the cast rootView are the same view, so the two fields always match.
      return new TasksFragmentBinding((RelativeLayout) rootView, tasksFragment,
          tasksFragmentEmptySearchView, tasksFragmentEmptyTasksListView, tasksFragmentRecyclerview,
          tasksFragmentTasksCompleteView);
    }
    // Reached only through a failed lookup, so id always holds one of the four child ids set
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
