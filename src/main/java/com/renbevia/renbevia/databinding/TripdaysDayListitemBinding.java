/*
 * Binds one day list row whose root is a ConstraintLayout. The row holds an icon strip, a
 * right-hand stack and three TextViews for date, name and the no-plans text. Both inflate
 * overloads inflate R.layout.tripdays_day_listitem and pass it to bind. bind checks the five
 * children in order and either returns a full binding or throws with the first missing ID.
 */
package com.renbevia.renbevia.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renbevia.renbevia.R;

public final class TripdaysDayListitemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Despite its name this holds the root ConstraintLayout itself, the same object getRoot returns;
   * bind does not look it up, so it cannot be missing.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final LinearLayout tripdaysDayListitemLayoutIcons;

  @NonNull
  public final LinearLayout tripdaysDayListitemRightstack;

  @NonNull
  public final TextView tripdaysDayListitemTextviewDate;

  @NonNull
  public final TextView tripdaysDayListitemTextviewName;

  @NonNull
  public final TextView tripdaysDayListitemTextviewNoplans;

  /**
   * Private, so every instance comes from bind after all five child lookups succeed.
   */
  private TripdaysDayListitemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout relativeLayout,
      @NonNull LinearLayout tripdaysDayListitemLayoutIcons,
      @NonNull LinearLayout tripdaysDayListitemRightstack,
      @NonNull TextView tripdaysDayListitemTextviewDate,
      @NonNull TextView tripdaysDayListitemTextviewName,
      @NonNull TextView tripdaysDayListitemTextviewNoplans) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.tripdaysDayListitemLayoutIcons = tripdaysDayListitemLayoutIcons;
    this.tripdaysDayListitemRightstack = tripdaysDayListitemRightstack;
    this.tripdaysDayListitemTextviewDate = tripdaysDayListitemTextviewDate;
    this.tripdaysDayListitemTextviewName = tripdaysDayListitemTextviewName;
    this.tripdaysDayListitemTextviewNoplans = tripdaysDayListitemTextviewNoplans;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripdaysDayListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripdaysDayListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only provides layout params; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.tripdays_day_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripdaysDayListitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast without a check and reused as relativeLayout. A root of another type
      // throws ClassCastException before any child is checked.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      // Lookups run icons, right stack, date, name, no-plans. Example: if only the date and
      // no-plans views are missing, the message names tripdays_day_listitem_textview_date.
      id = R.id.tripdays_day_listitem_layout_icons;
      LinearLayout tripdaysDayListitemLayoutIcons = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysDayListitemLayoutIcons == null) {
        break missingId;
      }

      id = R.id.tripdays_day_listitem_rightstack;
      LinearLayout tripdaysDayListitemRightstack = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysDayListitemRightstack == null) {
        break missingId;
      }

      id = R.id.tripdays_day_listitem_textview_date;
      TextView tripdaysDayListitemTextviewDate = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysDayListitemTextviewDate == null) {
        break missingId;
      }

      id = R.id.tripdays_day_listitem_textview_name;
      TextView tripdaysDayListitemTextviewName = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysDayListitemTextviewName == null) {
        break missingId;
      }

      id = R.id.tripdays_day_listitem_textview_noplans;
      TextView tripdaysDayListitemTextviewNoplans = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysDayListitemTextviewNoplans == null) {
        break missingId;
      }

      return new TripdaysDayListitemBinding((ConstraintLayout) rootView, relativeLayout,
          tripdaysDayListitemLayoutIcons, tripdaysDayListitemRightstack,
          tripdaysDayListitemTextviewDate, tripdaysDayListitemTextviewName,
          tripdaysDayListitemTextviewNoplans);
    }
    // id still holds the ID whose lookup returned null; its resource name forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
