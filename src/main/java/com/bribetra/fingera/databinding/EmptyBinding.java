/*
 * Binds the empty layout, a FrameLayout root with one required TextView, so callers can reach the
 * message view and the root through final fields. inflate builds the tree and calls bind, which
 * throws a NullPointerException naming empty_text when that view is absent.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class EmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout emptyState;

  @NonNull
  public final TextView emptyText;

  private EmptyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout emptyState,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params here; attaching happens through addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource id.
    int id;
    missingId: {
      // emptyState is the root itself, cast to FrameLayout; a root of another type throws
      // ClassCastException before the text lookup.
      FrameLayout emptyState = (FrameLayout) rootView;

      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // rootView and emptyState receive the same object.
      return new EmptyBinding((FrameLayout) rootView, emptyState, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
