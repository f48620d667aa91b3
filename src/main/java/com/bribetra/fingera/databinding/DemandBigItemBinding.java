/*
 * Wraps the inflated demand_big_item layout so callers reach its days text, days background card,
 * name text and state icon through final fields instead of repeated lookups. Either inflate path
 * builds the view tree and hands it to bind, which finds each child by id. A binding exists only
 * if all four children are found; otherwise bind throws, naming the first id that was not found.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class DemandBigItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView demandBigDays;

  @NonNull
  public final CardView demandBigDaysBackground;

  @NonNull
  public final TextView demandBigName;

  @NonNull
  public final ImageView demandBigStateIcon;

  private DemandBigItemBinding(@NonNull CardView rootView, @NonNull TextView demandBigDays,
      @NonNull CardView demandBigDaysBackground, @NonNull TextView demandBigName,
      @NonNull ImageView demandBigStateIcon) {
    this.rootView = rootView;
    this.demandBigDays = demandBigDays;
    this.demandBigDaysBackground = demandBigDaysBackground;
    this.demandBigName = demandBigName;
    this.demandBigStateIcon = demandBigStateIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandBigItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandBigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so its layout params still apply, and attaching
    // is done by hand below; a true flag with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.demand_big_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandBigItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports its id below.
    int id;
    missingId: {
      id = R.id.demand_big_days;
      TextView demandBigDays = rootView.findViewById(id);
      if (demandBigDays == null) {
        break missingId;
      }

      id = R.id.demand_big_days_background;
      CardView demandBigDaysBackground = rootView.findViewById(id);
      if (demandBigDaysBackground == null) {
        break missingId;
      }

      id = R.id.demand_big_name;
      TextView demandBigName = rootView.findViewById(id);
      if (demandBigName == null) {
        break missingId;
      }

      id = R.id.demand_big_state_icon;
      ImageView demandBigStateIcon = rootView.findViewById(id);
      if (demandBigStateIcon == null) {
        break missingId;
      }

      // The root must itself be a CardView, or this cast throws ClassCastException even though all
      // four lookups succeeded.
      return new DemandBigItemBinding((CardView) rootView, demandBigDays, demandBigDaysBackground,
          demandBigName, demandBigStateIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
