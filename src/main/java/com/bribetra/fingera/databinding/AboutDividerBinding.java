/*
 * Wraps the about_divider layout, which exposes no child views, so the binding holds only its
 * root. inflate loads the layout, and bind checks the root for null before wrapping it.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class AboutDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private AboutDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.about_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutDividerBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this null check is the only validation here. It rejects a
    // null root with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AboutDividerBinding(rootView);
  }
}
