/*
 * Binds the user_clocking_name_item layout: inflate creates the tree, and bind checks its two
 * TextView children, more and userName, then wraps them with the ConstraintLayout root in an
 * immutable holder.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class UserClockingNameItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView userName;

  private UserClockingNameItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView more,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.more = more;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserClockingNameItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent, so no parent-derived layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserClockingNameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation. It must be non-null when attachToParent is
    // true, because addView is then called on it.
    View root = inflater.inflate(R.layout.user_clocking_name_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserClockingNameItemBinding bind(@NonNull View rootView) {
    // Each lookup assigns id first, so after a break id names the child that was missing.
    int id;
    missingId: {
      id = R.id.more;
      TextView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed, so a root of another type fails
      // here with ClassCastException.
      return new UserClockingNameItemBinding((ConstraintLayout) rootView, more, userName);
    }
    // For example, if user_name is absent, id equals R.id.user_name and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
