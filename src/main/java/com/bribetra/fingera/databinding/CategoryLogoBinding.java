/*
 * Binds the category_logo layout, a FrameLayout root with a logo image and a background image.
 * Besides the two looked-up images, bind exposes the root a second time as logoWrapper.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class CategoryLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView logoBackground;

  /**
   * Refers to the same object that getRoot returns, so changes made through one are seen through
   * the other.
   */
  @NonNull
  public final FrameLayout logoWrapper;

  private CategoryLogoBinding(@NonNull FrameLayout rootView, @NonNull ImageView logo,
      @NonNull ImageView logoBackground, @NonNull FrameLayout logoWrapper) {
    this.rootView = rootView;
    this.logo = logo;
    this.logoBackground = logoBackground;
    this.logoWrapper = logoWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.category_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryLogoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      // Failing here means logo was found but logo_background was not.
      id = R.id.logo_background;
      ImageView logoBackground = rootView.findViewById(id);
      if (logoBackground == null) {
        break missingId;
      }

      // Taken from the root rather than by lookup, so it can never be missing and adds no
      // exception path; a root that is not a FrameLayout throws ClassCastException here, before
      // the constructor call.
      FrameLayout logoWrapper = (FrameLayout) rootView;

      return new CategoryLogoBinding((FrameLayout) rootView, logo, logoBackground, logoWrapper);
    }
    // id can only hold logo or logo_background here, the two lookups that are able to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
