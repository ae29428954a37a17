/*
 * Binds a single photo list item: a LinearLayout root with one ImageView. inflate builds
 * R.layout.tripidea_photo_listitem and calls bind. bind returns the binding once the image view is
 * found, and otherwise throws a NullPointerException carrying that id's resource name.
 */
package com.renbevia.renbevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbevia.renbevia.R;

public final class TripideaPhotoListitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tripideaPhotoListitemImageview;

  private TripideaPhotoListitemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView tripideaPhotoListitemImageview) {
    this.rootView = rootView;
    this.tripideaPhotoListitemImageview = tripideaPhotoListitemImageview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripideaPhotoListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent. The view is inflated unattached first, so
   * bind receives the item root rather than the parent.
   */
  @NonNull
  public static TripideaPhotoListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tripidea_photo_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripideaPhotoListitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tripidea_photo_listitem_imageview;
      ImageView tripideaPhotoListitemImageview = ViewBindings.findChildViewById(rootView, id);
      if (tripideaPhotoListitemImageview == null) {
        break missingId;
      }

      return new TripideaPhotoListitemBinding((LinearLayout) rootView,
          tripideaPhotoListitemImageview);
    }
    // Only reached through the break above, so id here is always the image view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
