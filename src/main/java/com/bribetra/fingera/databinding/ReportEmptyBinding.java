/*
 * Gives typed access to the report-empty layout, a FrameLayout root with a hint text, an image and
 * a main text. Both inflate overloads end in bind, which checks all three children before
 * constructing, so every instance holds non-null views. reportEmptyState is the same object that
 * getRoot returns.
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

import com.bribetra.fingera.R;

public final class ReportEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyHint;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FrameLayout reportEmptyState;

  private ReportEmptyBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyHint,
      @NonNull ImageView emptyImage, @NonNull TextView emptyText,
      @NonNull FrameLayout reportEmptyState) {
    this.rootView = rootView;
    this.emptyHint = emptyHint;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
    this.reportEmptyState = reportEmptyState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while attaching is left
    // to addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.report_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_hint;
      TextView emptyHint = rootView.findViewById(id);
      if (emptyHint == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = rootView.findViewById(id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // The layout root doubles as reportEmptyState; a root that is not a FrameLayout fails here
      // with ClassCastException.
      FrameLayout reportEmptyState = (FrameLayout) rootView;

      return new ReportEmptyBinding((FrameLayout) rootView, emptyHint, emptyImage, emptyText,
          reportEmptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with empty_image absent the block is left at that check, so the message names
    // empty_image and empty_text is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
