/*
 * Binds the Google reviews section layout, whose root is the GoogleReviews view itself, and
 * exposes its review list and header text. inflate builds R.layout.tripidea_googlereviews and
 * passes it to bind. bind checks the two children by id and casts the root; a missing child throws
 * a NullPointerException naming its id.
 */
package com.renbevia.renbevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbevia.renbevia.R;
import com.renbevia.renbevia.trip.itinerary.idea.GoogleReviews;

public final class TripideaGooglereviewsBinding implements ViewBinding {
  /**
   * Typed as GoogleReviews so that getRoot hands back the custom root without a cast at the call
   * site.
   */
  @NonNull
  private final GoogleReviews rootView;

  @NonNull
  public final RecyclerView tripideaGooglereviewsRecyclerview;

  @NonNull
  public final TextView tripideaGooglereviewsTextviewHeader;

  private TripideaGooglereviewsBinding(@NonNull GoogleReviews rootView,
      @NonNull RecyclerView tripideaGooglereviewsRecyclerview,
      @NonNull TextView tripideaGooglereviewsTextviewHeader) {
    this.rootView = rootView;
    this.tripideaGooglereviewsRecyclerview = tripideaGooglereviewsRecyclerview;
    this.tripideaGooglereviewsTextviewHeader = tripideaGooglereviewsTextviewHeader;
  }

  @Override
  @NonNull
  public GoogleReviews getRoot() {
    return rootView;
  }

  @NonNull
  public static TripideaGooglereviewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripideaGooglereviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tripidea_googlereviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripideaGooglereviewsBinding bind(@NonNull View rootView) {
    int id;
    // If the recycler view is missing, id is left at its id and the header lookup never runs.
    missingId: {
      id = R.id.tripidea_googlereviews_recyclerview;
      RecyclerView tripideaGooglereviewsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tripideaGooglereviewsRecyclerview == null) {
        break missingId;
      }

      id = R.id.tripidea_googlereviews_textview_header;
      TextView tripideaGooglereviewsTextviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (tripideaGooglereviewsTextviewHeader == null) {
        break missingId;
      }

      // The cast only succeeds when the layout's root element is a GoogleReviews; binding any
      // other tree with these ids throws ClassCastException.
      return new TripideaGooglereviewsBinding((GoogleReviews) rootView,
          tripideaGooglereviewsRecyclerview, tripideaGooglereviewsTextviewHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
