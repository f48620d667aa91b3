/*
 * Binds the card_item layout: a CardView root with an icon, label and text, a second icon, label
 * and text under original names, a divider, a down arrow and a LinearLayout called originLayout.
 * inflate creates the tree and defers to bind, which resolves nine children in declaration order
 * and fails on the first one it cannot find. All nine must be present for a binding to exist;
 * callers then read the public fields and take the card from getRoot.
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

public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardLabel;

  @NonNull
  public final TextView cardText;

  /**
   * Declared as a plain View, so any view type carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final LinearLayout originLayout;

  @NonNull
  public final ImageView originalCardIcon;

  @NonNull
  public final TextView originalCardLabel;

  @NonNull
  public final TextView originalCardText;

  private CardItemBinding(@NonNull CardView rootView, @NonNull ImageView cardIcon,
      @NonNull TextView cardLabel, @NonNull TextView cardText, @NonNull View divider,
      @NonNull ImageView downArrow, @NonNull LinearLayout originLayout,
      @NonNull ImageView originalCardIcon, @NonNull TextView originalCardLabel,
      @NonNull TextView originalCardText) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardLabel = cardLabel;
    this.cardText = cardText;
    this.divider = divider;
    this.downArrow = downArrow;
    this.originLayout = originLayout;
    this.originalCardIcon = originalCardIcon;
    this.originalCardLabel = originalCardLabel;
    this.originalCardText = originalCardText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, leaving the caller to add getRoot to a container.
   */
  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.card_icon;
      ImageView cardIcon = rootView.findViewById(id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.card_label;
      TextView cardLabel = rootView.findViewById(id);
      if (cardLabel == null) {
        break missingId;
      }

      id = R.id.card_text;
      TextView cardText = rootView.findViewById(id);
      if (cardText == null) {
        break missingId;
      }

      // findViewById searches the whole subtree below the root and returns the first view it finds
      // with this id; the divider id name also appears in another layout bound in this package,
      // which does not clash because each lookup is scoped to its own root.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.down_arrow;
      ImageView downArrow = rootView.findViewById(id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.origin_layout;
      LinearLayout originLayout = rootView.findViewById(id);
      if (originLayout == null) {
        break missingId;
      }

      id = R.id.original_card_icon;
      ImageView originalCardIcon = rootView.findViewById(id);
      if (originalCardIcon == null) {
        break missingId;
      }

      id = R.id.original_card_label;
      TextView originalCardLabel = rootView.findViewById(id);
      if (originalCardLabel == null) {
        break missingId;
      }

      id = R.id.original_card_text;
      TextView originalCardText = rootView.findViewById(id);
      if (originalCardText == null) {
        break missingId;
      }

      // Arguments follow field order; swapping two of the same type, such as cardLabel and
      // cardText, would still compile and bind the wrong views.
      return new CardItemBinding((CardView) rootView, cardIcon, cardLabel, cardText, divider,
          downArrow, originLayout, originalCardIcon, originalCardLabel, originalCardText);
    }
    // Example: a layout lacking original_card_label passes seven lookups and fails on the eighth,
    // with id still set to that entry, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
