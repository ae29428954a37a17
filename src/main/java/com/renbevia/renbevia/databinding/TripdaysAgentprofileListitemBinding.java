/*
 * Binds one agent profile list row rooted in a RelativeLayout. Each of its eleven child views is
 * required. Both inflate overloads inflate R.layout.tripdays_agentprofile_listitem and pass the
 * result to bind. bind looks each child up in a fixed order, stops at the first one missing, and
 * reports that ID in a NullPointerException. A returned binding therefore always has every field
 * set. Rows built elsewhere, for example by an adapter, can call bind directly on an already
 * inflated view.
 */
package com.renbevia.renbevia.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.renbevia.renbevia.R;

public final class TripdaysAgentprofileListitemBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field and ID use the prefix tripday rather than tripdays; the field name follows the layout ID
   * exactly, so searches for the tripdays prefix miss it.
   */
  @NonNull
  public final RelativeLayout tripdayAgentprofileListitemLayoutButtons;

  /**
   * Typed as plain View, so any widget carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View tripdayAgentprofileListitemViewDivider;

  @NonNull
  public final Button tripdaysAgentprofileListitemButtonCall;

  @NonNull
  public final Button tripdaysAgentprofileListitemButtonEmail;

  @NonNull
  public final Button tripdaysAgentprofileListitemButtonWebsite;

  @NonNull
  public final ImageView tripdaysAgentprofileListitemImageviewCompanylogo;

  @NonNull
  public final ImageView tripdaysAgentprofileListitemImageviewSecondarylogo;

  /**
   * The layout element with this ID must be a CircularImageView or a subclass; any other class
   * makes the typed assignment in bind fail with a cast error.
   */
  @NonNull
  public final CircularImageView tripdaysAgentprofileListitemImageviewUserprofile;

  /**
   * The camel case in the name mirrors the ID tripdays_agentprofile_listitem_textview_companyName,
   * which bind uses as written.
   */
  @NonNull
  public final TextView tripdaysAgentprofileListitemTextviewCompanyName;

  @NonNull
  public final TextView tripdaysAgentprofileListitemTextviewName;

  @NonNull
  public final TextView tripdaysAgentprofileListitemTextviewTitle;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after all eleven
   * lookups succeed.
   */
  private TripdaysAgentprofileListitemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout tripdayAgentprofileListitemLayoutButtons,
      @NonNull View tripdayAgentprofileListitemViewDivider,
      @NonNull Button tripdaysAgentprofileListitemButtonCall,
      @NonNull Button tripdaysAgentprofileListitemButtonEmail,
      @NonNull Button tripdaysAgentprofileListitemButtonWebsite,
      @NonNull ImageView tripdaysAgentprofileListitemImageviewCompanylogo,
      @NonNull ImageView tripdaysAgentprofileListitemImageviewSecondarylogo,
      @NonNull CircularImageView tripdaysAgentprofileListitemImageviewUserprofile,
      @NonNull TextView tripdaysAgentprofileListitemTextviewCompanyName,
      @NonNull TextView tripdaysAgentprofileListitemTextviewName,
      @NonNull TextView tripdaysAgentprofileListitemTextviewTitle) {
    this.rootView = rootView;
    this.tripdayAgentprofileListitemLayoutButtons = tripdayAgentprofileListitemLayoutButtons;
    this.tripdayAgentprofileListitemViewDivider = tripdayAgentprofileListitemViewDivider;
    this.tripdaysAgentprofileListitemButtonCall = tripdaysAgentprofileListitemButtonCall;
    this.tripdaysAgentprofileListitemButtonEmail = tripdaysAgentprofileListitemButtonEmail;
    this.tripdaysAgentprofileListitemButtonWebsite = tripdaysAgentprofileListitemButtonWebsite;
    this.tripdaysAgentprofileListitemImageviewCompanylogo = tripdaysAgentprofileListitemImageviewCompanylogo;
    this.tripdaysAgentprofileListitemImageviewSecondarylogo = tripdaysAgentprofileListitemImageviewSecondarylogo;
    this.tripdaysAgentprofileListitemImageviewUserprofile = tripdaysAgentprofileListitemImageviewUserprofile;
    this.tripdaysAgentprofileListitemTextviewCompanyName = tripdaysAgentprofileListitemTextviewCompanyName;
    this.tripdaysAgentprofileListitemTextviewName = tripdaysAgentprofileListitemTextviewName;
    this.tripdaysAgentprofileListitemTextviewTitle = tripdaysAgentprofileListitemTextviewTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripdaysAgentprofileListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripdaysAgentprofileListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the parent only supplies layout params; attachToParent true
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.tripdays_agentprofile_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripdaysAgentprofileListitemBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Lookups stop at the first miss. Example: if both the call button and the title TextView are
    // absent, the message names the call button's ID, because it is checked third and the title
    // last.
    missingId: {
      id = R.id.tripday_agentprofile_listitem_layout_buttons;
      RelativeLayout tripdayAgentprofileListitemLayoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (tripdayAgentprofileListitemLayoutButtons == null) {
        break missingId;
      }

      id = R.id.tripday_agentprofile_listitem_view_divider;
      View tripdayAgentprofileListitemViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (tripdayAgentprofileListitemViewDivider == null) {
        break missingId;
      }

      id = R.id.tripdays_agentprofile_listitem_button_call;
      Button tripdaysAgentprofileListitemButtonCall = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysAgentprofileListitemButtonCall == null) {
        break missingId;
      }

      id = R.id.tripdays_agentprofile_listitem_button_email;
      Button tripdaysAgentprofileListitemButtonEmail = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysAgentprofileListitemButtonEmail == null) {
        break missingId;
      }

      id = R.id.tripdays_agentprofile_listitem_button_website;
      Button tripdaysAgentprofileListitemButtonWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysAgentprofileListitemButtonWebsite == null) {
        break missingId;
      }

      id = R.id.tripdays_agentprofile_listitem_imageview_companylogo;
      ImageView tripdaysAgentprofileListitemImageviewCompanylogo = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysAgentprofileListitemImageviewCompanylogo == null) {
        break missingId;
      }

      id = R.id.tripdays_agentprofile_listitem_imageview_secondarylogo;
      ImageView tripdaysAgentprofileListitemImageviewSecondarylogo = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysAgentprofileListitemImageviewSecondarylogo == null) {
        break missingId;
      }

      id = R.id.tripdays_agentprofile_listitem_imageview_userprofile;
      // findChildViewById returns a generic type, so the result is cast to CircularImageView on
      // assignment. A view of another class under this ID throws ClassCastException here rather
      // than the missing-view error.
      CircularImageView tripdaysAgentprofileListitemImageviewUserprofile = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysAgentprofileListitemImageviewUserprofile == null) {
        break missingId;
      }

      id = R.id.tripdays_agentprofile_listitem_textview_companyName;
      TextView tripdaysAgentprofileListitemTextviewCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysAgentprofileListitemTextviewCompanyName == null) {
        break missingId;
      }

      id = R.id.tripdays_agentprofile_listitem_textview_name;
      TextView tripdaysAgentprofileListitemTextviewName = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysAgentprofileListitemTextviewName == null) {
        break missingId;
      }

      id = R.id.tripdays_agentprofile_listitem_textview_title;
      TextView tripdaysAgentprofileListitemTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripdaysAgentprofileListitemTextviewTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check; a different root type throws
      // ClassCastException after all lookups pass.
      return new TripdaysAgentprofileListitemBinding((RelativeLayout) rootView,
          tripdayAgentprofileListitemLayoutButtons, tripdayAgentprofileListitemViewDivider,
          tripdaysAgentprofileListitemButtonCall, tripdaysAgentprofileListitemButtonEmail,
          tripdaysAgentprofileListitemButtonWebsite, tripdaysAgentprofileListitemImageviewCompanylogo,
          tripdaysAgentprofileListitemImageviewSecondarylogo,
          tripdaysAgentprofileListitemImageviewUserprofile,
          tripdaysAgentprofileListitemTextviewCompanyName, tripdaysAgentprofileListitemTextviewName,
          tripdaysAgentprofileListitemTextviewTitle);
    }
    // Turns the numeric ID into its resource name so the message identifies the missing view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
