/*
 * Binds the trip plans navigation layout: a DrawerLayout root holding a toolbar, a NavigationView
 * drawer and a FragmentContainerView. inflate builds R.layout.tripplans_navigation and hands it to
 * bind. bind finds the three children by id and reuses the root as the drawer; the first missing
 * child makes bind throw a NullPointerException with its resource name.
 */
package com.renbevia.renbevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.renbevia.renbevia.R;

public final class TripplansNavigationBinding implements ViewBinding {
  /**
   * Same object as tripplansDrawer; both are filled from the one root in bind.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final DrawerLayout tripplansDrawer;

  @NonNull
  public final NavigationView tripplansDrawerNavigationview;

  @NonNull
  public final FragmentContainerView tripplansNavigationFragment;

  private TripplansNavigationBinding(@NonNull DrawerLayout rootView, @NonNull Toolbar toolbar,
      @NonNull DrawerLayout tripplansDrawer,
      @NonNull NavigationView tripplansDrawerNavigationview,
      @NonNull FragmentContainerView tripplansNavigationFragment) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tripplansDrawer = tripplansDrawer;
    this.tripplansDrawerNavigationview = tripplansDrawerNavigationview;
    this.tripplansNavigationFragment = tripplansNavigationFragment;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripplansNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null if attachToParent is true. The layout is inflated unattached so that
   * bind gets the DrawerLayout root.
   */
  @NonNull
  public static TripplansNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tripplans_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripplansNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The drawer is the root itself, so it is taken by cast instead of a child lookup. A root
      // that is not a DrawerLayout throws ClassCastException here, before the later lookups run.
      DrawerLayout tripplansDrawer = (DrawerLayout) rootView;

      id = R.id.tripplans_drawer_navigationview;
      NavigationView tripplansDrawerNavigationview = ViewBindings.findChildViewById(rootView, id);
      if (tripplansDrawerNavigationview == null) {
        break missingId;
      }

      id = R.id.tripplans_navigation_fragment;
      FragmentContainerView tripplansNavigationFragment = ViewBindings.findChildViewById(rootView, id);
      if (tripplansNavigationFragment == null) {
        break missingId;
      }

      return new TripplansNavigationBinding((DrawerLayout) rootView, toolbar, tripplansDrawer,
          tripplansDrawerNavigationview, tripplansNavigationFragment);
    }
    // id still holds the id of the failed lookup, for example R.id.toolbar when no toolbar exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
