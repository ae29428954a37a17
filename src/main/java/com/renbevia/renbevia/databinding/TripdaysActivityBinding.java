/*
 * Binds the tripdays_activity layout, whose root is a DrawerLayout containing a required
 * NavigationView. Both inflate overloads end in bind. bind casts the root and looks up the
 * navigation view, then either returns a binding or throws when that view is absent.
 */
package com.renbevia.renbevia.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.renbevia.renbevia.R;

public final class TripdaysActivityBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Holds the same object as rootView; the drawer is the layout root itself, so bind never
   * searches for it.
   */
  @NonNull
  public final DrawerLayout tripdaysActivityDrawer;

  @NonNull
  public final NavigationView tripdaysActivityNavigationview;

  private TripdaysActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout tripdaysActivityDrawer,
      @NonNull NavigationView tripdaysActivityNavigationview) {
    this.rootView = rootView;
    this.tripdaysActivityDrawer = tripdaysActivityDrawer;
    this.tripdaysActivityNavigationview = tripdaysActivityNavigationview;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripdaysActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripdaysActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; passing attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.tripdays_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripdaysActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast without a check: a root that is not a DrawerLayout throws ClassCastException before
      // the navigation view is looked up.
      DrawerLayout tripdaysActivityDrawer = (DrawerLayout) rootView;

      id = R.id.tripdays_activity_navigationview;
      NavigationView tripdaysActivityNavigationview = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysActivityNavigationview == null) {
        break missingId;
      }

      return new TripdaysActivityBinding((DrawerLayout) rootView, tripdaysActivityDrawer,
          tripdaysActivityNavigationview);
    }
    // Only reached when the navigation view lookup fails, so id always holds that view's ID here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
