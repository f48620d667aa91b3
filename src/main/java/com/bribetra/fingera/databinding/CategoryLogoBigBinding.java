/*
 * Binds the category_logo_big layout, a FrameLayout holding two images, a logo and its background.
 * bind looks up both under the given root and returns a binding only when both exist.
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

public final class CategoryLogoBigBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bigLogo;

  @NonNull
  public final ImageView bigLogoBackground;

  private CategoryLogoBigBinding(@NonNull FrameLayout rootView, @NonNull ImageView bigLogo,
      @NonNull ImageView bigLogoBackground) {
    this.rootView = rootView;
    this.bigLogo = bigLogo;
    this.bigLogoBackground = bigLogoBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryLogoBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation runs before the attach check, so the new views exist whether or not they are added
   * to parent; the returned binding wraps the inflated root, not the parent.
   */
  @NonNull
  public static CategoryLogoBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.category_logo_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view can be passed, including one already in a hierarchy, as long as both ids appear
   * somewhere in its subtree and it is itself a FrameLayout.
   */
  @NonNull
  public static CategoryLogoBigBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.big_logo;
      ImageView bigLogo = rootView.findViewById(id);
      if (bigLogo == null) {
        break missingId;
      }

      // Checked after big_logo, so a layout missing both images reports big_logo.
      id = R.id.big_logo_background;
      ImageView bigLogoBackground = rootView.findViewById(id);
      if (bigLogoBackground == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a FrameLayout.
      return new CategoryLogoBigBinding((FrameLayout) rootView, bigLogo, bigLogoBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
