/*
 * Binds the views of the tasks_list_fragment layout: a FloatingActionButton, a SlidingTabLayout, a
 * SwipeRefreshLayout and a ViewPager, under a RelativeLayout root. The inflate overloads inflate
 * the layout and pass the root to bind. bind looks up the four ids in order and throws a
 * NullPointerException naming the first one that is missing. It casts the root only once all four
 * are found.
 */
package com.renbevia.renbevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renbevia.renbevia.R;
import com.renbevia.renbevia.core.views.SlidingTabLayout;

public final class TasksListFragmentBinding implements ViewBinding {

  public final FloatingActionButton tasksListFragmentFabAdd;

  public final SlidingTabLayout tasksListFragmentSlidingtablayout;

  public final SwipeRefreshLayout tasksListFragmentSwiperefresh;

  public final ViewPager tasksListFragmentViewpager;

  /**
   * Private, and returned through getRoot typed as RelativeLayout.
   */
  private final RelativeLayout rootView;

  /**
   * Called only from bind with four non-null views, which it stores.
   */
  private TasksListFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton tasksListFragmentFabAdd,
      @NonNull SlidingTabLayout tasksListFragmentSlidingtablayout,
      @NonNull SwipeRefreshLayout tasksListFragmentSwiperefresh,
      @NonNull ViewPager tasksListFragmentViewpager) {
    this.rootView = rootView;
    this.tasksListFragmentFabAdd = tasksListFragmentFabAdd;
    this.tasksListFragmentSlidingtablayout = tasksListFragmentSlidingtablayout;
    this.tasksListFragmentSwiperefresh = tasksListFragmentSwiperefresh;
    this.tasksListFragmentViewpager = tasksListFragmentViewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than the parent, so bind
    // always receives the view the layout defines.
    View root = inflater.inflate(R.layout.tasks_list_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasksListFragmentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tasks_list_fragment_fab_add;
      FloatingActionButton tasksListFragmentFabAdd = ViewBindings.findChildViewById(rootView, id);
      if (tasksListFragmentFabAdd == null) {
        break missingId;
      }

      id = R.id.tasks_list_fragment_slidingtablayout;
      // The typed local checks the class of the view found, so a view under this id that is not a
      // SlidingTabLayout throws ClassCastException.
      SlidingTabLayout tasksListFragmentSlidingtablayout = ViewBindings.findChildViewById(rootView, id);
      if (tasksListFragmentSlidingtablayout == null) {
        break missingId;
      }

      id = R.id.tasks_list_fragment_swiperefresh;
      SwipeRefreshLayout tasksListFragmentSwiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (tasksListFragmentSwiperefresh == null) {
        break missingId;
      }

      id = R.id.tasks_list_fragment_viewpager;
      ViewPager tasksListFragmentViewpager = ViewBindings.findChildViewById(rootView, id);
      if (tasksListFragmentViewpager == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all four lookups have succeeded.
      return new TasksListFragmentBinding((RelativeLayout) rootView, tasksListFragmentFabAdd,
          tasksListFragmentSlidingtablayout, tasksListFragmentSwiperefresh,
          tasksListFragmentViewpager);
    }
    // The full resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
