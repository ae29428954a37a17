/*
 * Binds the tip_fragment layout's dismiss ImageButton and its two TextViews under a
 * ConstraintLayout root. inflate passes the root to bind, which looks up the three ids in order,
 * throws a NullPointerException naming the first one it cannot find, and otherwise returns a
 * binding that getRoot exposes by its root.
 */
package com.renbevia.renbevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbevia.renbevia.R;

public final class TipFragmentBinding implements ViewBinding {

  public final ImageButton tipFragmentDismiss;

  public final TextView tipFragmentHeading;

  public final TextView tipFragmentSubheading;

  private final ConstraintLayout rootView;

  private TipFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton tipFragmentDismiss, @NonNull TextView tipFragmentHeading,
      @NonNull TextView tipFragmentSubheading) {
    this.rootView = rootView;
    this.tipFragmentDismiss = tipFragmentDismiss;
    this.tipFragmentHeading = tipFragmentHeading;
    this.tipFragmentSubheading = tipFragmentSubheading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for bind, and attaching is
    // left to the addView below.
    View root = inflater.inflate(R.layout.tip_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipFragmentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tip_fragment_dismiss;
      ImageButton tipFragmentDismiss = ViewBindings.findChildViewById(rootView, id);
      if (tipFragmentDismiss == null) {
        break missingId;
      }

      id = R.id.tip_fragment_heading;
      TextView tipFragmentHeading = ViewBindings.findChildViewById(rootView, id);
      if (tipFragmentHeading == null) {
        break missingId;
      }

      id = R.id.tip_fragment_subheading;
      TextView tipFragmentSubheading = ViewBindings.findChildViewById(rootView, id);
      if (tipFragmentSubheading == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens after the three lookups, so a root of another type
      // fails here with ClassCastException.
      return new TipFragmentBinding((ConstraintLayout) rootView, tipFragmentDismiss,
          tipFragmentHeading, tipFragmentSubheading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
