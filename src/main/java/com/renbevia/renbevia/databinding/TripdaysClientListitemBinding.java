/*
 * Binds one client list row: a RelativeLayout root holding an arrow image, a clickable section, a
 * text label and a divider. Both inflate overloads inflate R.layout.tripdays_client_listitem and
 * end in bind. bind requires all four children and throws, naming the first missing one, if any is
 * absent.
 */
package com.renbevia.renbevia.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbevia.renbevia.R;

public final class TripdaysClientListitemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tripdaysArrowrightImageview;

  @NonNull
  public final RelativeLayout tripdaysClientClickableSection;

  @NonNull
  public final TextView tripdaysClientTextview;

  /**
   * Plain View type, so any widget with this ID is accepted.
   */
  @NonNull
  public final View tripdaysClientViewDivider;

  private TripdaysClientListitemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView tripdaysArrowrightImageview,
      @NonNull RelativeLayout tripdaysClientClickableSection, @NonNull TextView tripdaysClientTextview,
      @NonNull View tripdaysClientViewDivider) {
    this.rootView = rootView;
    this.tripdaysArrowrightImageview = tripdaysArrowrightImageview;
    this.tripdaysClientClickableSection = tripdaysClientClickableSection;
    this.tripdaysClientTextview = tripdaysClientTextview;
    this.tripdaysClientViewDivider = tripdaysClientViewDivider;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripdaysClientListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripdaysClientListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.tripdays_client_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripdaysClientListitemBinding bind(@NonNull View rootView) {
    int id;
    // Order is arrow, clickable section, text, divider. Example: with the text and divider both
    // missing, the error names tripdays_client_textview, since it is checked first.
    missingId: {
      id = R.id.tripdays_arrowright_imageview;
      ImageView tripdaysArrowrightImageview = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysArrowrightImageview == null) {
        break missingId;
      }

      id = R.id.tripdays_client_clickable_section;
      RelativeLayout tripdaysClientClickableSection = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysClientClickableSection == null) {
        break missingId;
      }

      id = R.id.tripdays_client_textview;
      TextView tripdaysClientTextview = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysClientTextview == null) {
        break missingId;
      }

      id = R.id.tripdays_client_view_divider;
      View tripdaysClientViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysClientViewDivider == null) {
        break missingId;
      }

      // Unchecked cast of the root; a root that is not a RelativeLayout throws ClassCastException
      // after every child lookup succeeds.
      return new TripdaysClientListitemBinding((RelativeLayout) rootView, tripdaysArrowrightImageview,
          tripdaysClientClickableSection, tripdaysClientTextview, tripdaysClientViewDivider);
    }
    // Only reachable through a break, so id holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
