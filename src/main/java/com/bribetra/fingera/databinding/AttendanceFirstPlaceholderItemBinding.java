/*
 * Wraps the placeholder item layout, whose ConstraintLayout root is the only view exposed; inflate
 * passes the inflated root to bind, which checks it for null and casts it.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class AttendanceFirstPlaceholderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AttendanceFirstPlaceholderItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceFirstPlaceholderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceFirstPlaceholderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the placeholder root itself is returned; addView is then called on
    // parent, which must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.attendance_first_placeholder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceFirstPlaceholderItemBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass through the cast unnoticed, since there are no
    // child lookups; a non-null root that is not a ConstraintLayout throws ClassCastException at
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AttendanceFirstPlaceholderItemBinding((ConstraintLayout) rootView);
  }
}
