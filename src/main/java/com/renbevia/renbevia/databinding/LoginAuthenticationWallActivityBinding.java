package com.renbevia.renbevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbevia.renbevia.R;

/**
 * Holds the toolbar, the call-to-action header and subheader, and the step container of
 * login_authentication_wall_activity. bind throws if any view is absent.
 */
public final class LoginAuthenticationWallActivityBinding implements ViewBinding {

  public final TextView loginAuthWallActivityCtaHeader;

  public final TextView loginAuthWallActivityCtaSubheader;

  public final FrameLayout loginAuthWallTitleContainer;

  public final Toolbar loginAuthWallToolbar;

  private final LinearLayout rootView;

  private LoginAuthenticationWallActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loginAuthWallActivityCtaHeader,
      @NonNull TextView loginAuthWallActivityCtaSubheader,
      @NonNull FrameLayout loginAuthWallTitleContainer, @NonNull Toolbar loginAuthWallToolbar) {
    this.rootView = rootView;
    this.loginAuthWallActivityCtaHeader = loginAuthWallActivityCtaHeader;
    this.loginAuthWallActivityCtaSubheader = loginAuthWallActivityCtaSubheader;
    this.loginAuthWallTitleContainer = loginAuthWallTitleContainer;
    this.loginAuthWallToolbar = loginAuthWallToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginAuthenticationWallActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginAuthenticationWallActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_authentication_wall_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Reports the first missing view by its resource name. rootView must be a LinearLayout. */
  @NonNull
  public static LoginAuthenticationWallActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.login_auth_wall_activity_cta_header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.login_auth_wall_activity_cta_subheader;
      TextView subheader = ViewBindings.findChildViewById(rootView, id);
      if (subheader == null) {
        break missingId;
      }

      id = R.id.login_auth_wall_title_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.login_auth_wall_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LoginAuthenticationWallActivityBinding((LinearLayout) rootView, header, subheader,
          container, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
