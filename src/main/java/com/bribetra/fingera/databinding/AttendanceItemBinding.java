/*
 * Binds the five required child views of the attendance item layout, whose root is a FrameLayout.
 * Both inflate overloads end in bind, which looks the views up in a fixed order and stops at the
 * first missing one. It then throws a NullPointerException naming that ID, so no field is ever
 * null on a returned binding.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

import common.Circle;

public final class AttendanceItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cancelNewEvent;

  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final Circle circle;

  @NonNull
  public final View disableView;

  @NonNull
  public final TextView name;

  private AttendanceItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cancelNewEvent, @NonNull CardView cardRoot, @NonNull Circle circle,
      @NonNull View disableView, @NonNull TextView name) {
    this.rootView = rootView;
    this.cancelNewEvent = cancelNewEvent;
    this.cardRoot = cardRoot;
    this.circle = circle;
    this.disableView = disableView;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the item root is returned; it is added to parent only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.attendance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the missing view's ID and skips
    // every later lookup.
    missingId: {
      id = R.id.cancel_new_event;
      FrameLayout cancelNewEvent = rootView.findViewById(id);
      if (cancelNewEvent == null) {
        break missingId;
      }

      id = R.id.card_root;
      CardView cardRoot = rootView.findViewById(id);
      if (cardRoot == null) {
        break missingId;
      }

      id = R.id.circle;
      Circle circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.disable_view;
      View disableView = rootView.findViewById(id);
      if (disableView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups pass; a root that is not a FrameLayout
      // throws ClassCastException here.
      return new AttendanceItemBinding((FrameLayout) rootView, cancelNewEvent, cardRoot, circle,
          disableView, name);
    }
    // Reached only by a break, so id names the first view in lookup order that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
