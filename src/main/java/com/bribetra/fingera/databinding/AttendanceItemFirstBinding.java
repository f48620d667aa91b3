/*
 * Binds the first-item layout of the attendance list: six child views found by ID plus the root
 * FrameLayout. The root is exposed both through getRoot() and as firstItemParent. bind checks each
 * required view in a fixed order and throws a NullPointerException naming the first missing ID, so
 * a binding it returns has every field non-null.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

import common.CircleWhite;

public final class AttendanceItemFirstBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View disableViewFirst;

  @NonNull
  public final FrameLayout firstCancelNewEvent;

  @NonNull
  public final CardView firstCardRoot;

  @NonNull
  public final CircleWhite firstCircle;

  /**
   * Same object as getRoot(); bind takes it from a cast of the root instead of an ID lookup.
   */
  @NonNull
  public final FrameLayout firstItemParent;

  @NonNull
  public final ImageView firstLogo;

  @NonNull
  public final TextView firstName;

  private AttendanceItemFirstBinding(@NonNull FrameLayout rootView,
      @NonNull View disableViewFirst, @NonNull FrameLayout firstCancelNewEvent,
      @NonNull CardView firstCardRoot, @NonNull CircleWhite firstCircle,
      @NonNull FrameLayout firstItemParent, @NonNull ImageView firstLogo,
      @NonNull TextView firstName) {
    this.rootView = rootView;
    this.disableViewFirst = disableViewFirst;
    this.firstCancelNewEvent = firstCancelNewEvent;
    this.firstCardRoot = firstCardRoot;
    this.firstCircle = firstCircle;
    this.firstItemParent = firstItemParent;
    this.firstLogo = firstLogo;
    this.firstName = firstName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceItemFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceItemFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item root itself is returned; parent must be non-null whenever
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.attendance_item_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceItemFirstBinding bind(@NonNull View rootView) {
    int id;
    // Every required lookup sets id first and breaks out on null, so the code after this block
    // always sees the ID that failed.
    missingId: {
      id = R.id.disable_view_first;
      View disableViewFirst = rootView.findViewById(id);
      if (disableViewFirst == null) {
        break missingId;
      }

      id = R.id.first_cancel_new_event;
      FrameLayout firstCancelNewEvent = rootView.findViewById(id);
      if (firstCancelNewEvent == null) {
        break missingId;
      }

      id = R.id.first_card_root;
      CardView firstCardRoot = rootView.findViewById(id);
      if (firstCardRoot == null) {
        break missingId;
      }

      id = R.id.first_circle;
      CircleWhite firstCircle = rootView.findViewById(id);
      if (firstCircle == null) {
        break missingId;
      }

      // No lookup or null check: the root is cast directly, and a root that is not a FrameLayout
      // throws ClassCastException after the first four lookups have passed.
      FrameLayout firstItemParent = (FrameLayout) rootView;

      id = R.id.first_logo;
      ImageView firstLogo = rootView.findViewById(id);
      if (firstLogo == null) {
        break missingId;
      }

      id = R.id.first_name;
      TextView firstName = rootView.findViewById(id);
      if (firstName == null) {
        break missingId;
      }

      return new AttendanceItemFirstBinding((FrameLayout) rootView, disableViewFirst,
          firstCancelNewEvent, firstCardRoot, firstCircle, firstItemParent, firstLogo, firstName);
    }
    // Example: if first_circle is found but first_logo is not, id holds R.id.first_logo at the
    // break and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
