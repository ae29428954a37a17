/*
 * Binds one download-trip list row rooted in a RelativeLayout. The row has a content section, a
 * progress bar, a SwitchCompat toggle, a text label and a divider. Both inflate overloads inflate
 * R.layout.tripdays_downloadtrip_listitem and end in bind. bind requires all five children and
 * throws, naming the first one it cannot find.
 */
package com.renbevia.renbevia.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.renbevia.renbevia.R;

public final class TripdaysDownloadtripListitemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout tripdaysDownloadtripContentSection;

  @NonNull
  public final ProgressBar tripdaysDownloadtripProgress;

  /**
   * The layout element must be a SwitchCompat or a subclass; a view of another class with this ID
   * fails the typed assignment in bind with ClassCastException.
   */
  @NonNull
  public final SwitchCompat tripdaysDownloadtripSwitch;

  @NonNull
  public final TextView tripdaysDownloadtripTextview;

  /**
   * Plain View type, so any widget carrying this ID is accepted.
   */
  @NonNull
  public final View tripdaysDownloadtripViewDivider;

  /**
   * Private, so only bind creates instances, and only once every lookup has returned a view.
   */
  private TripdaysDownloadtripListitemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout tripdaysDownloadtripContentSection,
      @NonNull ProgressBar tripdaysDownloadtripProgress,
      @NonNull SwitchCompat tripdaysDownloadtripSwitch,
      @NonNull TextView tripdaysDownloadtripTextview,
      @NonNull View tripdaysDownloadtripViewDivider) {
    this.rootView = rootView;
    this.tripdaysDownloadtripContentSection = tripdaysDownloadtripContentSection;
    this.tripdaysDownloadtripProgress = tripdaysDownloadtripProgress;
    this.tripdaysDownloadtripSwitch = tripdaysDownloadtripSwitch;
    this.tripdaysDownloadtripTextview = tripdaysDownloadtripTextview;
    this.tripdaysDownloadtripViewDivider = tripdaysDownloadtripViewDivider;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripdaysDownloadtripListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripdaysDownloadtripListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the parent only supplies layout params; attaching below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tripdays_downloadtrip_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripdaysDownloadtripListitemBinding bind(@NonNull View rootView) {
    int id;
    // Checked in order: content section, progress bar, switch, text, divider. Example: with the
    // progress bar and divider both missing, the error names tripdays_downloadtrip_progress.
    missingId: {
      id = R.id.tripdays_downloadtrip_content_section;
      RelativeLayout tripdaysDownloadtripContentSection = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysDownloadtripContentSection == null) {
        break missingId;
      }

      id = R.id.tripdays_downloadtrip_progress;
      ProgressBar tripdaysDownloadtripProgress = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysDownloadtripProgress == null) {
        break missingId;
      }

      id = R.id.tripdays_downloadtrip_switch;
      SwitchCompat tripdaysDownloadtripSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysDownloadtripSwitch == null) {
        break missingId;
      }

      id = R.id.tripdays_downloadtrip_textview;
      TextView tripdaysDownloadtripTextview = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysDownloadtripTextview == null) {
        break missingId;
      }

      id = R.id.tripdays_downloadtrip_view_divider;
      View tripdaysDownloadtripViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysDownloadtripViewDivider == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check; another root type throws
      // ClassCastException after the lookups pass.
      return new TripdaysDownloadtripListitemBinding((RelativeLayout) rootView,
          tripdaysDownloadtripContentSection, tripdaysDownloadtripProgress,
          tripdaysDownloadtripSwitch, tripdaysDownloadtripTextview, tripdaysDownloadtripViewDivider);
    }
    // Only reachable by a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
