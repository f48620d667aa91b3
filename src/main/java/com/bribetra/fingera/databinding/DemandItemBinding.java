/*
 * Gives typed access to a demand list entry laid out by demand_item: a CardView root holding a
 * name, a date, a state icon and a LinearLayout named demandNew. inflate builds the view tree and
 * passes it to bind, which checks the four children in a fixed order and constructs the binding
 * only when every lookup succeeds. The first missing child ends the checks and its id is reported
 * in a NullPointerException, so later children are not examined.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class DemandItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView demandDate;

  @NonNull
  public final TextView demandName;

  @NonNull
  public final LinearLayout demandNew;

  @NonNull
  public final ImageView demandStateIcon;

  private DemandItemBinding(@NonNull CardView rootView, @NonNull TextView demandDate,
      @NonNull TextView demandName, @NonNull LinearLayout demandNew,
      @NonNull ImageView demandStateIcon) {
    this.rootView = rootView;
    this.demandDate = demandDate;
    this.demandName = demandName;
    this.demandNew = demandNew;
    this.demandStateIcon = demandStateIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to generate layout params from, so the root's
    // layout_ attributes are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.demand_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandItemBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the error.
    int id;
    // For example, with demand_date and demand_name present but demand_new absent, the break
    // leaves id at R.id.demand_new, and the message names demand_new even if demand_state_icon is
    // missing too.
    missingId: {
      id = R.id.demand_date;
      TextView demandDate = (TextView) rootView.findViewById(id);
      if (demandDate == null) {
        break missingId;
      }

      id = R.id.demand_name;
      TextView demandName = (TextView) rootView.findViewById(id);
      if (demandName == null) {
        break missingId;
      }

      id = R.id.demand_new;
      LinearLayout demandNew = (LinearLayout) rootView.findViewById(id);
      if (demandNew == null) {
        break missingId;
      }

      id = R.id.demand_state_icon;
      ImageView demandStateIcon = (ImageView) rootView.findViewById(id);
      if (demandStateIcon == null) {
        break missingId;
      }

      return new DemandItemBinding((CardView) rootView, demandDate, demandName, demandNew,
          demandStateIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
