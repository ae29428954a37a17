/*
 * Binds the tripdays_fragment screen, rooted in a RelativeLayout. The screen holds a blur view,
 * toolbar and app bar, a swipe-refresh layout with a recycler view, a progress holder, and an
 * embedded viewing-as view with its FrameLayout. Both inflate overloads end in bind. bind looks up
 * each required view in order and wraps the viewing-as view in a nested
 * TripCommonViewingAsViewBinding, so its label and name are also required. Any missing view ends
 * in a NullPointerException naming its ID.
 */
package com.renbevia.renbevia.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.renbevia.renbevia.R;

import eightbitlab.com.blurview.BlurView;

public final class TripdaysFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout tripdaysFragmentAppbarlayout;

  @NonNull
  public final FrameLayout tripdaysFragmentProgressBarHolder;

  @NonNull
  public final RecyclerView tripdaysFragmentRecyclerview;

  @NonNull
  public final SwipeRefreshLayout tripdaysFragmentSwiperefreshlayout;

  /**
   * A nested binding, not a view: getRoot on it yields the ViewingAsView, and its label and name
   * TextViews are reached through it.
   */
  @NonNull
  public final TripCommonViewingAsViewBinding tripdaysFragmentViewingasview;

  @NonNull
  public final FrameLayout tripdaysFragmentViewingasviewLayout;

  /**
   * Private, so instances come only from bind after all eight lookups and the nested bind succeed.
   */
  private TripdaysFragmentBinding(@NonNull RelativeLayout rootView, @NonNull BlurView blurView,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout tripdaysFragmentAppbarlayout,
      @NonNull FrameLayout tripdaysFragmentProgressBarHolder,
      @NonNull RecyclerView tripdaysFragmentRecyclerview,
      @NonNull SwipeRefreshLayout tripdaysFragmentSwiperefreshlayout,
      @NonNull TripCommonViewingAsViewBinding tripdaysFragmentViewingasview,
      @NonNull FrameLayout tripdaysFragmentViewingasviewLayout) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.toolbar = toolbar;
    this.tripdaysFragmentAppbarlayout = tripdaysFragmentAppbarlayout;
    this.tripdaysFragmentProgressBarHolder = tripdaysFragmentProgressBarHolder;
    this.tripdaysFragmentRecyclerview = tripdaysFragmentRecyclerview;
    this.tripdaysFragmentSwiperefreshlayout = tripdaysFragmentSwiperefreshlayout;
    this.tripdaysFragmentViewingasview = tripdaysFragmentViewingasview;
    this.tripdaysFragmentViewingasviewLayout = tripdaysFragmentViewingasviewLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripdaysFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripdaysFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; when attachToParent is true
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.tripdays_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripdaysFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Order is blur view, toolbar, app bar, progress holder, recycler view, swipe refresh,
    // viewing-as view, then its layout. Example: with both the toolbar and the recycler view
    // missing, the message names R.id.toolbar.
    missingId: {
      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tripdays_fragment_appbarlayout;
      AppBarLayout tripdaysFragmentAppbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysFragmentAppbarlayout == null) {
        break missingId;
      }

      id = R.id.tripdays_fragment_progress_bar_holder;
      FrameLayout tripdaysFragmentProgressBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysFragmentProgressBarHolder == null) {
        break missingId;
      }

      id = R.id.tripdays_fragment_recyclerview;
      RecyclerView tripdaysFragmentRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysFragmentRecyclerview == null) {
        break missingId;
      }

      id = R.id.tripdays_fragment_swiperefreshlayout;
      SwipeRefreshLayout tripdaysFragmentSwiperefreshlayout = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysFragmentSwiperefreshlayout == null) {
        break missingId;
      }

      id = R.id.tripdays_fragment_viewingasview;
      // Looked up as a plain View; its type is checked only when the nested bind casts it to
      // ViewingAsView.
      View tripdaysFragmentViewingasview = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysFragmentViewingasview == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException if the label or name TextView is
      // missing. Because it runs before the viewingasview_layout lookup, a missing inner TextView
      // is reported even when that FrameLayout is also absent.
      TripCommonViewingAsViewBinding binding_tripdaysFragmentViewingasview = TripCommonViewingAsViewBinding.bind(tripdaysFragmentViewingasview);

      id = R.id.tripdays_fragment_viewingasview_layout;
      FrameLayout tripdaysFragmentViewingasviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysFragmentViewingasviewLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check; another root type throws
      // ClassCastException at this point.
      return new TripdaysFragmentBinding((RelativeLayout) rootView, blurView, toolbar,
          tripdaysFragmentAppbarlayout, tripdaysFragmentProgressBarHolder,
          tripdaysFragmentRecyclerview, tripdaysFragmentSwiperefreshlayout,
          binding_tripdaysFragmentViewingasview, tripdaysFragmentViewingasviewLayout);
    }
    // Reached only by a break here, never from the nested bind, which throws on its own; id names
    // this layout's missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
