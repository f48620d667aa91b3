/*
 * Binds one demand day row. Its LinearLayout root holds a card layout, a SmoothCheckBox inside a
 * wrapper, an image view for the checkbox, date, day, duration and range texts, and two plain
 * divider views. Callers inflate or bind once and then read the ten final fields instead of
 * searching the tree. bind looks up the children in a fixed order and stops at the first absent
 * one, so a layout missing several views reports only the earliest in that order.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;
import com.bribetra.fingera.SmoothCheckBox;

public final class DemandDayItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final SmoothCheckBox checkbox;

  @NonNull
  public final ImageView checkboxHider;

  @NonNull
  public final FrameLayout checkboxWrapper;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView day;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView range;

  @NonNull
  public final View underCheckboxDivider;

  /**
   * The root and all ten children are required; this private constructor is reached only from
   * bind, after every lookup returned non-null.
   */
  private DemandDayItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout card,
      @NonNull SmoothCheckBox checkbox, @NonNull ImageView checkboxHider,
      @NonNull FrameLayout checkboxWrapper, @NonNull TextView date, @NonNull TextView day,
      @NonNull View divider, @NonNull TextView duration, @NonNull TextView range,
      @NonNull View underCheckboxDivider) {
    this.rootView = rootView;
    this.card = card;
    this.checkbox = checkbox;
    this.checkboxHider = checkboxHider;
    this.checkboxWrapper = checkboxWrapper;
    this.date = date;
    this.day = day;
    this.divider = divider;
    this.duration = duration;
    this.range = range;
    this.underCheckboxDivider = underCheckboxDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it supplies layout params; the root is attached below only on
    // request, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.demand_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandDayItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports its id below.
    int id;
    missingId: {
      // findViewById also checks the root itself, so this id matches whether it sits on the root
      // or on a descendant.
      id = R.id.card;
      LinearLayout card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      // id is set before each lookup so a break reports the id that failed; this lookup passes the
      // same constant directly.
      id = R.id.checkbox;
      SmoothCheckBox checkbox = rootView.findViewById(R.id.checkbox);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_hider;
      ImageView checkboxHider = rootView.findViewById(id);
      if (checkboxHider == null) {
        break missingId;
      }

      id = R.id.checkbox_wrapper;
      FrameLayout checkboxWrapper = rootView.findViewById(id);
      if (checkboxWrapper == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = rootView.findViewById(id);
      if (day == null) {
        break missingId;
      }

      // Both dividers are bound as plain View, so a view of any type carrying these ids satisfies
      // the lookup.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.range;
      TextView range = rootView.findViewById(id);
      if (range == null) {
        break missingId;
      }

      id = R.id.under_checkbox_divider;
      View underCheckboxDivider = rootView.findViewById(id);
      if (underCheckboxDivider == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast, and the cast is checked only after every
      // lookup succeeded.
      return new DemandDayItemBinding((LinearLayout) rootView, card, checkbox, checkboxHider,
          checkboxWrapper, date, day, divider, duration, range, underCheckboxDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
