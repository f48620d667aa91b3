/*
 * Binds the card_button layout, a CardView root holding one text view, either by inflating it or
 * by wrapping an existing root.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class CardButtonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardBtnText;

  private CardButtonBinding(@NonNull CardView rootView, @NonNull TextView cardBtnText) {
    this.rootView = rootView;
    this.cardBtnText = cardBtnText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating without attaching and then calling addView gives the same attached tree as attaching
   * directly, while bind still receives the inflated root rather than the parent.
   */
  @NonNull
  public static CardButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one required child, the exception path is taken exactly when card_btn_text is absent
   * from the root's subtree.
   */
  @NonNull
  public static CardButtonBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.card_btn_text;
      TextView cardBtnText = rootView.findViewById(id);
      if (cardBtnText == null) {
        break missingId;
      }

      // The root itself is cast to CardView; any other root type throws ClassCastException.
      return new CardButtonBinding((CardView) rootView, cardBtnText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
