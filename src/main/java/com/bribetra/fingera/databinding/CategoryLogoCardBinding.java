/*
 * Binds the category_logo_card layout, a CardView root with one image, demand_icon. The root is
 * also exposed as demandIconCard, so callers can reach the card through either that field or
 * getRoot.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class CategoryLogoCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView demandIcon;

  /**
   * Same object as the private root.
   */
  @NonNull
  public final CardView demandIconCard;

  private CategoryLogoCardBinding(@NonNull CardView rootView, @NonNull ImageView demandIcon,
      @NonNull CardView demandIconCard) {
    this.rootView = rootView;
    this.demandIcon = demandIcon;
    this.demandIconCard = demandIconCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryLogoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView throws
   * NullPointerException.
   */
  @NonNull
  public static CategoryLogoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.category_logo_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only demand_icon is looked up, so the exception below can name no other id.
   */
  @NonNull
  public static CategoryLogoCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.demand_icon;
      ImageView demandIcon = rootView.findViewById(id);
      if (demandIcon == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a CardView, so the second cast of
      // the same root in the constructor call cannot fail.
      CardView demandIconCard = (CardView) rootView;

      return new CategoryLogoCardBinding((CardView) rootView, demandIcon, demandIconCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
