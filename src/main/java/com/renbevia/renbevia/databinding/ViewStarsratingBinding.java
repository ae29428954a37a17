/*
 * Binds the view_starsrating layout to typed handles: inflate builds the view tree and passes its
 * root to bind, which looks up the rating bar by id and wraps the root and the bar together. Code
 * that already holds an inflated root can call bind directly.
 */
package com.renbevia.renbevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbevia.renbevia.R;

/**
 * Handles to R.layout.view_starsrating: a LinearLayout holding the stars of a rating.
 */
public final class ViewStarsratingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingBar viewStarsratingRatingbar;

  private ViewStarsratingBinding(@NonNull LinearLayout rootView,
      @NonNull RatingBar viewStarsratingRatingbar) {
    this.rootView = rootView;
    this.viewStarsratingRatingbar = viewStarsratingRatingbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStarsratingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and only added afterwards, so parent is used here
    // just for layout params, whether or not the view gets attached.
    View root = inflater.inflate(R.layout.view_starsrating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStarsratingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out to one shared throw below, while a found
    // bar returns from inside it.
    missingId: {
      id = R.id.view_starsrating_ratingbar;
      RatingBar viewStarsratingRatingbar = ViewBindings.findChildViewById(rootView, id);
      if (viewStarsratingRatingbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind expects the root of this layout.
      return new ViewStarsratingBinding((LinearLayout) rootView, viewStarsratingRatingbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
