/*
 * Binds the TripAdvisor reviews section, whose root is the TripAdvisorReviews view. It exposes a
 * header layout with a rating image, a TripAdvisor image and a rating-count text, plus the review
 * list. inflate builds R.layout.tripidea_tripadvisorreviews and calls bind. bind resolves the five
 * children by id, casts the root, and throws a NullPointerException naming the first id it does
 * not find.
 */
package com.renbevia.renbevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbevia.renbevia.R;
import com.renbevia.renbevia.trip.itinerary.idea.TripAdvisorReviews;

public final class TripideaTripadvisorreviewsBinding implements ViewBinding {
  /**
   * Typed as TripAdvisorReviews so that getRoot returns the custom root type directly.
   */
  @NonNull
  private final TripAdvisorReviews rootView;

  @NonNull
  public final ImageView tripideaTripadvisorreviewsHeaderImageviewRating;

  @NonNull
  public final ImageView tripideaTripadvisorreviewsHeaderImageviewTripadvisor;

  /**
   * Header views are found by searching the whole subtree under the root, so their nesting inside
   * the header layout does not matter to bind.
   */
  @NonNull
  public final RelativeLayout tripideaTripadvisorreviewsHeaderLayout;

  @NonNull
  public final TextView tripideaTripadvisorreviewsHeaderTextviewRatingcount;

  @NonNull
  public final RecyclerView tripideaTripadvisorreviewsRecyclerview;

  private TripideaTripadvisorreviewsBinding(@NonNull TripAdvisorReviews rootView,
      @NonNull ImageView tripideaTripadvisorreviewsHeaderImageviewRating,
      @NonNull ImageView tripideaTripadvisorreviewsHeaderImageviewTripadvisor,
      @NonNull RelativeLayout tripideaTripadvisorreviewsHeaderLayout,
      @NonNull TextView tripideaTripadvisorreviewsHeaderTextviewRatingcount,
      @NonNull RecyclerView tripideaTripadvisorreviewsRecyclerview) {
    this.rootView = rootView;
    this.tripideaTripadvisorreviewsHeaderImageviewRating = tripideaTripadvisorreviewsHeaderImageviewRating;
    this.tripideaTripadvisorreviewsHeaderImageviewTripadvisor = tripideaTripadvisorreviewsHeaderImageviewTripadvisor;
    this.tripideaTripadvisorreviewsHeaderLayout = tripideaTripadvisorreviewsHeaderLayout;
    this.tripideaTripadvisorreviewsHeaderTextviewRatingcount = tripideaTripadvisorreviewsHeaderTextviewRatingcount;
    this.tripideaTripadvisorreviewsRecyclerview = tripideaTripadvisorreviewsRecyclerview;
  }

  @Override
  @NonNull
  public TripAdvisorReviews getRoot() {
    return rootView;
  }

  @NonNull
  public static TripideaTripadvisorreviewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The layout is inflated unattached so the
   * returned view is its own root, which bind then casts.
   */
  @NonNull
  public static TripideaTripadvisorreviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tripidea_tripadvisorreviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripideaTripadvisorreviewsBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so the failure path can report the one that failed.
    int id;
    // Worked case: if only the rating-count text is absent, the first three lookups pass and id is
    // set to tripidea_tripadvisorreviews_header_textview_ratingcount. The break then skips the
    // recycler lookup and the return, and the exception names the rating-count id.
    missingId: {
      id = R.id.tripidea_tripadvisorreviews_header_imageview_rating;
      ImageView tripideaTripadvisorreviewsHeaderImageviewRating = ViewBindings.findChildViewById(rootView, id);
      if (tripideaTripadvisorreviewsHeaderImageviewRating == null) {
        break missingId;
      }

      id = R.id.tripidea_tripadvisorreviews_header_imageview_tripadvisor;
      ImageView tripideaTripadvisorreviewsHeaderImageviewTripadvisor = ViewBindings.findChildViewById(rootView, id);
      if (tripideaTripadvisorreviewsHeaderImageviewTripadvisor == null) {
        break missingId;
      }

      id = R.id.tripidea_tripadvisorreviews_header_layout;
      RelativeLayout tripideaTripadvisorreviewsHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripideaTripadvisorreviewsHeaderLayout == null) {
        break missingId;
      }

      id = R.id.tripidea_tripadvisorreviews_header_textview_ratingcount;
      TextView tripideaTripadvisorreviewsHeaderTextviewRatingcount = ViewBindings.findChildViewById(rootView, id);
      if (tripideaTripadvisorreviewsHeaderTextviewRatingcount == null) {
        break missingId;
      }

      id = R.id.tripidea_tripadvisorreviews_recyclerview;
      RecyclerView tripideaTripadvisorreviewsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tripideaTripadvisorreviewsRecyclerview == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a tree with every id but a different root class fails
      // with ClassCastException rather than with the missing-view message.
      return new TripideaTripadvisorreviewsBinding((TripAdvisorReviews) rootView,
          tripideaTripadvisorreviewsHeaderImageviewRating,
          tripideaTripadvisorreviewsHeaderImageviewTripadvisor,
          tripideaTripadvisorreviewsHeaderLayout,
          tripideaTripadvisorreviewsHeaderTextviewRatingcount,
          tripideaTripadvisorreviewsRecyclerview);
    }
    // Reached only through a break, never by falling out of the block, because the block ends in a
    // return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
