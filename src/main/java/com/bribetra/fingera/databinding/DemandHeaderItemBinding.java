/*
 * Holds typed references to the icon and state text of a demand header row, built over the
 * demand_header_item layout, whose root must be a LinearLayout. Both inflate overloads inflate the
 * layout and pass the result to bind. bind looks up the two children by id and stops at the first
 * one missing, throwing a NullPointerException that names it. Instances come only from bind, and
 * their fields never change afterward.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class DemandHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView demandIconState;

  @NonNull
  public final TextView demandState;

  private DemandHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView demandIconState, @NonNull TextView demandState) {
    this.rootView = rootView;
    this.demandIconState = demandIconState;
    this.demandState = demandState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then adding the view by hand lets the parent supply layout params while
    // attachment follows attachToParent; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.demand_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandHeaderItemBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.demand_icon_state;
      ImageView demandIconState = (ImageView) rootView.findViewById(id);
      if (demandIconState == null) {
        break missingId;
      }

      id = R.id.demand_state;
      TextView demandState = (TextView) rootView.findViewById(id);
      if (demandState == null) {
        break missingId;
      }

      return new DemandHeaderItemBinding((LinearLayout) rootView, demandIconState, demandState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
