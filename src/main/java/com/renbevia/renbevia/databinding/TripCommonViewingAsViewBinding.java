/*
 * Holds direct references to the two required TextView children, a label and a name, of a
 * ViewingAsView root. Both inflate overloads end in bind. Callers can also call bind on an
 * existing view, such as one included in a larger layout. bind either returns a complete binding
 * or throws.
 */
package com.renbevia.renbevia.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbevia.renbevia.R;
import com.renbevia.renbevia.trip.common.ViewingAsView;

public final class TripCommonViewingAsViewBinding {
  @NonNull
  private final ViewingAsView rootView;

  @NonNull
  public final TextView tripCommonViewingAsViewTextviewLabel;

  @NonNull
  public final TextView tripCommonViewingAsViewTextviewName;

  private TripCommonViewingAsViewBinding(@NonNull ViewingAsView rootView,
      @NonNull TextView tripCommonViewingAsViewTextviewLabel,
      @NonNull TextView tripCommonViewingAsViewTextviewName) {
    this.rootView = rootView;
    this.tripCommonViewingAsViewTextviewLabel = tripCommonViewingAsViewTextviewLabel;
    this.tripCommonViewingAsViewTextviewName = tripCommonViewingAsViewTextviewName;
  }

  @NonNull
  public ViewingAsView getRoot() {
    return rootView;
  }

  @NonNull
  public static TripCommonViewingAsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripCommonViewingAsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false, so the parent only supplies layout params.
    // Attaching happens by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.trip_common_viewing_as_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripCommonViewingAsViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup fails and the block is left, id still names
    // the child that was missing.
    int id;
    missingId: {
      id = R.id.trip_common_viewing_as_view_textview_label;
      TextView tripCommonViewingAsViewTextviewLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripCommonViewingAsViewTextviewLabel == null) {
        break missingId;
      }

      id = R.id.trip_common_viewing_as_view_textview_name;
      TextView tripCommonViewingAsViewTextviewName = ViewBindings.findChildViewById(rootView, id);
      if (tripCommonViewingAsViewTextviewName == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ViewingAsView throws
      // ClassCastException, not the missing-view error.
      return new TripCommonViewingAsViewBinding((ViewingAsView) rootView,
          tripCommonViewingAsViewTextviewLabel, tripCommonViewingAsViewTextviewName);
    }
    // Reached only by a break; the resource name of the first missing ID becomes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
