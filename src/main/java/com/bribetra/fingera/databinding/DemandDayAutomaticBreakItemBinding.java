/*
 * Binds the demand_day_automatic_break_item layout, a CardView root containing a Switch, so
 * callers can read or set the switch and style the card. Both inflation paths finish in bind,
 * which needs only the switch id to resolve. The automaticBreak field and the root are the same
 * object.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class DemandDayAutomaticBreakItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView automaticBreak;

  @NonNull
  public final Switch automaticBreakSwitch;

  private DemandDayAutomaticBreakItemBinding(@NonNull CardView rootView,
      @NonNull CardView automaticBreak, @NonNull Switch automaticBreakSwitch) {
    this.rootView = rootView;
    this.automaticBreak = automaticBreak;
    this.automaticBreakSwitch = automaticBreakSwitch;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandDayAutomaticBreakItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandDayAutomaticBreakItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; a true attachToParent with a
    // null parent makes the addView below throw.
    View root = inflater.inflate(R.layout.demand_day_automatic_break_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandDayAutomaticBreakItemBinding bind(@NonNull View rootView) {
    // The root view itself is the automatic break card.
    CardView automaticBreak = (CardView) rootView;

    // The cast above runs before any lookup, so a root that is not a CardView fails with
    // ClassCastException rather than the missing-view message.
    int id;
    missingId: {
      id = R.id.automatic_break_switch;
      Switch automaticBreakSwitch = rootView.findViewById(id);
      if (automaticBreakSwitch == null) {
        break missingId;
      }

      return new DemandDayAutomaticBreakItemBinding((CardView) rootView, automaticBreak,
          automaticBreakSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
