/*
 * Binds the last-item layout, a FrameLayout root holding one required view, lastItemView. inflate
 * creates the layout and passes its root to bind, which throws a NullPointerException naming
 * last_item_view when that view is missing.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class AttendanceItemLastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View lastItemView;

  private AttendanceItemLastBinding(@NonNull FrameLayout rootView, @NonNull View lastItemView) {
    this.rootView = rootView;
    this.lastItemView = lastItemView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceItemLastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceItemLastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root itself is returned; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.attendance_item_last, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceItemLastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.last_item_view;
      View lastItemView = rootView.findViewById(id);
      if (lastItemView == null) {
        break missingId;
      }

      // The root cast runs only after the lookup succeeds; a non-FrameLayout root throws
      // ClassCastException here.
      return new AttendanceItemLastBinding((FrameLayout) rootView, lastItemView);
    }
    // Only a break reaches this line, so id is always R.id.last_item_view here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
