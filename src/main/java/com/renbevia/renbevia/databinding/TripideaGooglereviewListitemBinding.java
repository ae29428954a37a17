/*
 * Binds the views of one Google review list item: a RelativeLayout root holding a user layout, a
 * date text, a review text and a nested star-rating block. inflate creates the tree from
 * R.layout.tripidea_googlereview_listitem and passes it to bind. bind finds each child by id and
 * wraps the star-rating view in its own ViewStarsratingBinding, so callers reach the stars' views
 * through that nested binding. A missing id ends bind with a NullPointerException naming it.
 */
package com.renbevia.renbevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbevia.renbevia.R;

public final class TripideaGooglereviewListitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout tripideaGooglereviewListitemLayoutUser;

  /**
   * A nested binding rather than a plain view: the stars child is bound separately so that its
   * inner views are reachable as typed fields.
   */
  @NonNull
  public final ViewStarsratingBinding tripideaGooglereviewListitemStars;

  @NonNull
  public final TextView tripideaGooglereviewListitemTextviewDate;

  @NonNull
  public final TextView tripideaGooglereviewListitemTextviewReview;

  private TripideaGooglereviewListitemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout tripideaGooglereviewListitemLayoutUser,
      @NonNull ViewStarsratingBinding tripideaGooglereviewListitemStars,
      @NonNull TextView tripideaGooglereviewListitemTextviewDate,
      @NonNull TextView tripideaGooglereviewListitemTextviewReview) {
    this.rootView = rootView;
    this.tripideaGooglereviewListitemLayoutUser = tripideaGooglereviewListitemLayoutUser;
    this.tripideaGooglereviewListitemStars = tripideaGooglereviewListitemStars;
    this.tripideaGooglereviewListitemTextviewDate = tripideaGooglereviewListitemTextviewDate;
    this.tripideaGooglereviewListitemTextviewReview = tripideaGooglereviewListitemTextviewReview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripideaGooglereviewListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. Inflating with attach set to false keeps
   * the returned view the item's own root, which bind expects.
   */
  @NonNull
  public static TripideaGooglereviewListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tripidea_googlereview_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripideaGooglereviewListitemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id still set to that view's
    // id, so the message below names it.
    missingId: {
      id = R.id.tripidea_googlereview_listitem_layout_user;
      LinearLayout tripideaGooglereviewListitemLayoutUser = ViewBindings.findChildViewById(rootView, id);
      if (tripideaGooglereviewListitemLayoutUser == null) {
        break missingId;
      }

      id = R.id.tripidea_googlereview_listitem_stars;
      // Found as a plain View because only its existence is checked here; typed access comes from
      // the binding built on the next statement.
      View tripideaGooglereviewListitemStars = ViewBindings.findChildViewById(rootView, id);
      if (tripideaGooglereviewListitemStars == null) {
        break missingId;
      }
      // Runs only after the stars view is known to exist. Any exception thrown by the nested bind
      // propagates out of this method unchanged.
      ViewStarsratingBinding binding_tripideaGooglereviewListitemStars = ViewStarsratingBinding.bind(tripideaGooglereviewListitemStars);

      id = R.id.tripidea_googlereview_listitem_textview_date;
      TextView tripideaGooglereviewListitemTextviewDate = ViewBindings.findChildViewById(rootView, id);
      if (tripideaGooglereviewListitemTextviewDate == null) {
        break missingId;
      }

      id = R.id.tripidea_googlereview_listitem_textview_review;
      TextView tripideaGooglereviewListitemTextviewReview = ViewBindings.findChildViewById(rootView, id);
      if (tripideaGooglereviewListitemTextviewReview == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new TripideaGooglereviewListitemBinding((RelativeLayout) rootView,
          tripideaGooglereviewListitemLayoutUser, binding_tripideaGooglereviewListitemStars,
          tripideaGooglereviewListitemTextviewDate, tripideaGooglereviewListitemTextviewReview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
