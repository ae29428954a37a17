/*
 * Gives typed access to the views of the tripidea_fragment layout, whose root must be a
 * SwipeRefreshLayout. Callers either use one of the inflate methods, which inflate
 * R.layout.tripidea_fragment and hand the result to bind, or call bind directly on a tree that is
 * already inflated. bind looks up each required child by id in a fixed order. It then either
 * builds an instance holding every view in final fields, or throws a NullPointerException naming
 * the first id it could not find. Once built, the object only stores references and does no
 * further lookups.
 */
package com.renbevia.renbevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.renbevia.renbevia.R;
import com.renbevia.renbevia.core.views.ScrollLockMapView;

/**
 * Instances can only come from bind, since the constructor is private; every field is assigned
 * once there and never changes afterwards.
 */
public final class TripideaFragmentBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot. It is the same object as
   * tripideaFragmentSwiperefreshlayout, because bind passes the one root for both.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView tripideaDetailsRecyclerview;

  @NonNull
  public final Button tripideaFragmentButtonsCall;

  @NonNull
  public final LinearLayout tripideaFragmentButtonsLayout;

  @NonNull
  public final Button tripideaFragmentButtonsMaps;

  @NonNull
  public final Button tripideaFragmentButtonsWebsite;

  @NonNull
  public final LinearLayout tripideaFragmentContentlayout;

  @NonNull
  public final AppBarLayout tripideaFragmentHeaderAppbarlayout;

  @NonNull
  public final ImageView tripideaFragmentHeaderImageview;

  @NonNull
  public final TextView tripideaFragmentHeaderText;

  @NonNull
  public final Toolbar tripideaFragmentHeaderToolbar;

  @NonNull
  public final ScrollLockMapView tripideaFragmentMapview;

  @NonNull
  public final RecyclerView tripideaFragmentPhotosRecyclerview;

  @NonNull
  public final NestedScrollView tripideaFragmentScrollview;

  @NonNull
  public final SwipeRefreshLayout tripideaFragmentSwiperefreshlayout;

  /**
   * The two ViewStub fields hold the stubs as found at bind time. A ViewStub removes itself from
   * its parent when inflated, so after that these fields no longer point at a view inside the
   * hierarchy.
   */
  @NonNull
  public final ViewStub tripideaFragmentViewstubGooglereviews;

  @NonNull
  public final ViewStub tripideaFragmentViewstubTripadvisorreviews;

  /**
   * Only stores the views and checks no argument, so the non-null guarantee on the fields rests on
   * bind having already rejected missing views.
   */
  private TripideaFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView tripideaDetailsRecyclerview, @NonNull Button tripideaFragmentButtonsCall,
      @NonNull LinearLayout tripideaFragmentButtonsLayout,
      @NonNull Button tripideaFragmentButtonsMaps, @NonNull Button tripideaFragmentButtonsWebsite,
      @NonNull LinearLayout tripideaFragmentContentlayout,
      @NonNull AppBarLayout tripideaFragmentHeaderAppbarlayout,
      @NonNull ImageView tripideaFragmentHeaderImageview, @NonNull TextView tripideaFragmentHeaderText,
      @NonNull Toolbar tripideaFragmentHeaderToolbar,
      @NonNull ScrollLockMapView tripideaFragmentMapview,
      @NonNull RecyclerView tripideaFragmentPhotosRecyclerview,
      @NonNull NestedScrollView tripideaFragmentScrollview,
      @NonNull SwipeRefreshLayout tripideaFragmentSwiperefreshlayout,
      @NonNull ViewStub tripideaFragmentViewstubGooglereviews,
      @NonNull ViewStub tripideaFragmentViewstubTripadvisorreviews) {
    this.rootView = rootView;
    this.tripideaDetailsRecyclerview = tripideaDetailsRecyclerview;
    this.tripideaFragmentButtonsCall = tripideaFragmentButtonsCall;
    this.tripideaFragmentButtonsLayout = tripideaFragmentButtonsLayout;
    this.tripideaFragmentButtonsMaps = tripideaFragmentButtonsMaps;
    this.tripideaFragmentButtonsWebsite = tripideaFragmentButtonsWebsite;
    this.tripideaFragmentContentlayout = tripideaFragmentContentlayout;
    this.tripideaFragmentHeaderAppbarlayout = tripideaFragmentHeaderAppbarlayout;
    this.tripideaFragmentHeaderImageview = tripideaFragmentHeaderImageview;
    this.tripideaFragmentHeaderText = tripideaFragmentHeaderText;
    this.tripideaFragmentHeaderToolbar = tripideaFragmentHeaderToolbar;
    this.tripideaFragmentMapview = tripideaFragmentMapview;
    this.tripideaFragmentPhotosRecyclerview = tripideaFragmentPhotosRecyclerview;
    this.tripideaFragmentScrollview = tripideaFragmentScrollview;
    this.tripideaFragmentSwiperefreshlayout = tripideaFragmentSwiperefreshlayout;
    this.tripideaFragmentViewstubGooglereviews = tripideaFragmentViewstubGooglereviews;
    this.tripideaFragmentViewstubTripadvisorreviews = tripideaFragmentViewstubTripadvisorreviews;
  }

  /**
   * Returns the root typed as SwipeRefreshLayout, so callers get that type without casting.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static TripideaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, parent.addView is called on
   * it directly.
   */
  @NonNull
  public static TripideaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while forcing attach to false lets the inflater build layout params for
    // the parent's type. It also makes the returned view the layout's own root rather than the
    // parent, which is what bind needs. Attaching then happens below, only on request.
    View root = inflater.inflate(R.layout.tripidea_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a SwipeRefreshLayout containing all the required ids. A root
   * of another type fails with ClassCastException at the casts, and a missing id fails with
   * NullPointerException.
   */
  @NonNull
  public static TripideaFragmentBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names exactly the view that was
    // missing.
    int id;
    // Each lookup breaks out of this labeled block on null, which skips the return; reaching the
    // end of the block means every view was found. For example, if tripidea_fragment_buttons_call
    // is absent, the first lookup succeeds, the second sets id to that value and breaks, and the
    // message names buttons_call.
    missingId: {
      id = R.id.tripidea_details_recyclerview;
      RecyclerView tripideaDetailsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tripideaDetailsRecyclerview == null) {
        break missingId;
      }

      id = R.id.tripidea_fragment_buttons_call;
      Button tripideaFragmentButtonsCall = ViewBindings.findChildViewById(rootView, id);
      if (tripideaFragmentButtonsCall == null) {
        break missingId;
      }

      id = R.id.tripidea_fragment_buttons_layout;
      LinearLayout tripideaFragmentButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripideaFragmentButtonsLayout == null) {
        break missingId;
      }

      id = R.id.tripidea_fragment_buttons_maps;
      Button tripideaFragmentButtonsMaps = ViewBindings.findChildViewById(rootView, id);
      if (tripideaFragmentButtonsMaps == null) {
        break missingId;
      }

      id = R.id.tripidea_fragment_buttons_website;
      Button tripideaFragmentButtonsWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tripideaFragmentButtonsWebsite == null) {
        break missingId;
      }

      id = R.id.tripidea_fragment_contentlayout;
      LinearLayout tripideaFragmentContentlayout = ViewBindings.findChildViewById(rootView, id);
      if (tripideaFragmentContentlayout == null) {
        break missingId;
      }

      id = R.id.tripidea_fragment_header_appbarlayout;
      AppBarLayout tripideaFragmentHeaderAppbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (tripideaFragmentHeaderAppbarlayout == null) {
        break missingId;
      }

      id = R.id.tripidea_fragment_header_imageview;
      ImageView tripideaFragmentHeaderImageview = ViewBindings.findChildViewById(rootView, id);
      if (tripideaFragmentHeaderImageview == null) {
        break missingId;
      }

      id = R.id.tripidea_fragment_header_text;
      TextView tripideaFragmentHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (tripideaFragmentHeaderText == null) {
        break missingId;
      }

      id = R.id.tripidea_fragment_header_toolbar;
      Toolbar tripideaFragmentHeaderToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tripideaFragmentHeaderToolbar == null) {
        break missingId;
      }

      id = R.id.tripidea_fragment_mapview;
      ScrollLockMapView tripideaFragmentMapview = ViewBindings.findChildViewById(rootView, id);
      if (tripideaFragmentMapview == null) {
        break missingId;
      }

      id = R.id.tripidea_fragment_photos_recyclerview;
      RecyclerView tripideaFragmentPhotosRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tripideaFragmentPhotosRecyclerview == null) {
        break missingId;
      }

      id = R.id.tripidea_fragment_scrollview;
      NestedScrollView tripideaFragmentScrollview = ViewBindings.findChildViewById(rootView, id);
      if (tripideaFragmentScrollview == null) {
        break missingId;
      }

      // The swipe-refresh view is the root itself, so it is obtained by casting rather than by
      // searching the root's children, and it needs no id check. A root that is not a
      // SwipeRefreshLayout throws ClassCastException here, before the two stub lookups run.
      SwipeRefreshLayout tripideaFragmentSwiperefreshlayout = (SwipeRefreshLayout) rootView;

      id = R.id.tripidea_fragment_viewstub_googlereviews;
      ViewStub tripideaFragmentViewstubGooglereviews = ViewBindings.findChildViewById(rootView, id);
      if (tripideaFragmentViewstubGooglereviews == null) {
        break missingId;
      }

      id = R.id.tripidea_fragment_viewstub_tripadvisorreviews;
      ViewStub tripideaFragmentViewstubTripadvisorreviews = ViewBindings.findChildViewById(rootView, id);
      if (tripideaFragmentViewstubTripadvisorreviews == null) {
        break missingId;
      }

      return new TripideaFragmentBinding((SwipeRefreshLayout) rootView, tripideaDetailsRecyclerview,
          tripideaFragmentButtonsCall, tripideaFragmentButtonsLayout,
          tripideaFragmentButtonsMaps, tripideaFragmentButtonsWebsite,
          tripideaFragmentContentlayout, tripideaFragmentHeaderAppbarlayout,
          tripideaFragmentHeaderImageview, tripideaFragmentHeaderText,
          tripideaFragmentHeaderToolbar, tripideaFragmentMapview,
          tripideaFragmentPhotosRecyclerview, tripideaFragmentScrollview,
          tripideaFragmentSwiperefreshlayout, tripideaFragmentViewstubGooglereviews,
          tripideaFragmentViewstubTripadvisorreviews);
    }
    // getResourceName turns the int id into its full package:type/entry name, for example
    // com.renbevia.renbevia:id/tripidea_fragment_mapview, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
