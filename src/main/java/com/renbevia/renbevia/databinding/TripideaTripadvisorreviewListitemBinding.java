/*
 * Binds one TripAdvisor review list item: a RelativeLayout root with a rating image, a user
 * layout, and review, title and user texts. The two inflate overloads build
 * R.layout.tripidea_tripadvisorreview_listitem and pass the root to bind, and bind can also be
 * called on a tree inflated elsewhere. bind looks up the five children in a fixed order and stops
 * at the first missing one, throwing a NullPointerException with that id's name. The root cast
 * happens only after every lookup succeeds.
 */
package com.renbevia.renbevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbevia.renbevia.R;

/**
 * All fields are final and set once by the private constructor, which only bind calls.
 */
public final class TripideaTripadvisorreviewListitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tripideaTripadvisorreviewListitemImageviewRating;

  @NonNull
  public final LinearLayout tripideaTripadvisorreviewListitemLayoutUser;

  @NonNull
  public final TextView tripideaTripadvisorreviewListitemTextviewReview;

  @NonNull
  public final TextView tripideaTripadvisorreviewListitemTextviewTitle;

  @NonNull
  public final TextView tripideaTripadvisorreviewListitemTextviewUser;

  private TripideaTripadvisorreviewListitemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView tripideaTripadvisorreviewListitemImageviewRating,
      @NonNull LinearLayout tripideaTripadvisorreviewListitemLayoutUser,
      @NonNull TextView tripideaTripadvisorreviewListitemTextviewReview,
      @NonNull TextView tripideaTripadvisorreviewListitemTextviewTitle,
      @NonNull TextView tripideaTripadvisorreviewListitemTextviewUser) {
    this.rootView = rootView;
    this.tripideaTripadvisorreviewListitemImageviewRating = tripideaTripadvisorreviewListitemImageviewRating;
    this.tripideaTripadvisorreviewListitemLayoutUser = tripideaTripadvisorreviewListitemLayoutUser;
    this.tripideaTripadvisorreviewListitemTextviewReview = tripideaTripadvisorreviewListitemTextviewReview;
    this.tripideaTripadvisorreviewListitemTextviewTitle = tripideaTripadvisorreviewListitemTextviewTitle;
    this.tripideaTripadvisorreviewListitemTextviewUser = tripideaTripadvisorreviewListitemTextviewUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root is neither attached nor given layout params from a
   * container.
   */
  @NonNull
  public static TripideaTripadvisorreviewListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   * Inflating with attach set to false first keeps the returned view the item root.
   */
  @NonNull
  public static TripideaTripadvisorreviewListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tripidea_tripadvisorreview_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripideaTripadvisorreviewListitemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; the break leaves it pointing at the view that was
    // not found.
    int id;
    // Order matters only for the error message. With both title and user missing, the title lookup
    // runs first, so its name is the one reported.
    missingId: {
      id = R.id.tripidea_tripadvisorreview_listitem_imageview_rating;
      ImageView tripideaTripadvisorreviewListitemImageviewRating = ViewBindings.findChildViewById(rootView, id);
      if (tripideaTripadvisorreviewListitemImageviewRating == null) {
        break missingId;
      }

      id = R.id.tripidea_tripadvisorreview_listitem_layout_user;
      LinearLayout tripideaTripadvisorreviewListitemLayoutUser = ViewBindings.findChildViewById(rootView, id);
      if (tripideaTripadvisorreviewListitemLayoutUser == null) {
        break missingId;
      }

      id = R.id.tripidea_tripadvisorreview_listitem_textview_review;
      TextView tripideaTripadvisorreviewListitemTextviewReview = ViewBindings.findChildViewById(rootView, id);
      if (tripideaTripadvisorreviewListitemTextviewReview == null) {
        break missingId;
      }

      id = R.id.tripidea_tripadvisorreview_listitem_textview_title;
      TextView tripideaTripadvisorreviewListitemTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripideaTripadvisorreviewListitemTextviewTitle == null) {
        break missingId;
      }

      id = R.id.tripidea_tripadvisorreview_listitem_textview_user;
      TextView tripideaTripadvisorreviewListitemTextviewUser = ViewBindings.findChildViewById(rootView, id);
      if (tripideaTripadvisorreviewListitemTextviewUser == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout passes every lookup and then fails here with
      // ClassCastException.
      return new TripideaTripadvisorreviewListitemBinding((RelativeLayout) rootView,
          tripideaTripadvisorreviewListitemImageviewRating,
          tripideaTripadvisorreviewListitemLayoutUser,
          tripideaTripadvisorreviewListitemTextviewReview,
          tripideaTripadvisorreviewListitemTextviewTitle,
          tripideaTripadvisorreviewListitemTextviewUser);
    }
    // getResourceName yields the full name, such as
    // com.renbevia.renbevia:id/tripidea_tripadvisorreview_listitem_textview_user, which is
    // appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
