/*
 * Binds the error layout: a FrameLayout root with an image, a title, a subtitle and a
 * MaterialButton. inflate creates the tree and calls bind. bind resolves the four children, uses
 * the root as errorLayout, and throws a NullPointerException naming the first required child not
 * found. Once built, the binding holds only non-null views in final fields, and getRoot and
 * errorLayout return the same object.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

public final class ErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final TextView errorSubtitle;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final MaterialButton tryAgain;

  private ErrorBinding(@NonNull FrameLayout rootView, @NonNull ImageView errorImage,
      @NonNull FrameLayout errorLayout, @NonNull TextView errorSubtitle,
      @NonNull TextView errorTitle, @NonNull MaterialButton tryAgain) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.errorLayout = errorLayout;
    this.errorSubtitle = errorSubtitle;
    this.errorTitle = errorTitle;
    this.tryAgain = tryAgain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so attaching happens only via addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource id.
    int id;
    // Lookup order is image, subtitle, title, button, so if the title and the button are both
    // absent the message names error_title.
    missingId: {
      id = R.id.error_image;
      ImageView errorImage = rootView.findViewById(id);
      if (errorImage == null) {
        break missingId;
      }

      // The root is used as errorLayout with no lookup; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      FrameLayout errorLayout = (FrameLayout) rootView;

      id = R.id.error_subtitle;
      TextView errorSubtitle = rootView.findViewById(id);
      if (errorSubtitle == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = rootView.findViewById(id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.try_again;
      MaterialButton tryAgain = rootView.findViewById(id);
      if (tryAgain == null) {
        break missingId;
      }

      return new ErrorBinding((FrameLayout) rootView, errorImage, errorLayout, errorSubtitle,
          errorTitle, tryAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
