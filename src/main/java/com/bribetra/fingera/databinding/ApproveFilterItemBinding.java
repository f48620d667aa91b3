/*
 * Binds one filter option card from approve_filter_item, made of a category logo, a name text view
 * and a radio button showing its state. bind checks the three children in order, wrapping the logo
 * child in a CategoryLogoBinding. It throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class ApproveFilterItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CategoryLogoBinding filterLogo;

  @NonNull
  public final TextView filterName;

  /**
   * The radio button is bound per card, and nothing in this binding groups the buttons of
   * different cards.
   */
  @NonNull
  public final RadioButton filterState;

  private ApproveFilterItemBinding(@NonNull CardView rootView,
      @NonNull CategoryLogoBinding filterLogo, @NonNull TextView filterName,
      @NonNull RadioButton filterState) {
    this.rootView = rootView;
    this.filterLogo = filterLogo;
    this.filterName = filterName;
    this.filterState = filterState;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ApproveFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApproveFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.approve_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApproveFilterItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filter_logo;
      View filterLogo = rootView.findViewById(id);
      if (filterLogo == null) {
        break missingId;
      }
      // The nested bind runs before filter_name is searched, so an exception from inside the logo
      // layout surfaces before the name and state lookups run.
      CategoryLogoBinding binding_filterLogo = CategoryLogoBinding.bind(filterLogo);

      id = R.id.filter_name;
      TextView filterName = rootView.findViewById(id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.filter_state;
      RadioButton filterState = rootView.findViewById(id);
      if (filterState == null) {
        break missingId;
      }

      return new ApproveFilterItemBinding((CardView) rootView, binding_filterLogo, filterName,
          filterState);
    }
    // Example: a card lacking filter_state passes the logo and name lookups and fails here with a
    // message ending in id/filter_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
