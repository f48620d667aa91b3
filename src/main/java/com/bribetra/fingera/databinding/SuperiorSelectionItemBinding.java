/*
 * Binds superior_selection_item, a CardView holding a name TextView and a RadioButton, checking
 * both children by ID and failing with a NullPointerException that names whichever is missing
 * first.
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

public final class SuperiorSelectionItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView superiorSelectionName;

  /**
   * Bound as a RadioButton; a different view class under this ID throws ClassCastException in bind
   * rather than the missing-ID exception.
   */
  @NonNull
  public final RadioButton superiorSelectionRadioButton;

  private SuperiorSelectionItemBinding(@NonNull CardView rootView,
      @NonNull TextView superiorSelectionName,
      @NonNull RadioButton superiorSelectionRadioButton) {
    this.rootView = rootView;
    this.superiorSelectionName = superiorSelectionName;
    this.superiorSelectionRadioButton = superiorSelectionRadioButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperiorSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is detached and has no parent to base
    // layout parameters on.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperiorSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.superior_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperiorSelectionItemBinding bind(@NonNull View rootView) {
    int id;
    // If superior_selection_name is missing, the radio button is never looked up and the message
    // names only the name view.
    missingId: {
      id = R.id.superior_selection_name;
      TextView superiorSelectionName = rootView.findViewById(id);
      if (superiorSelectionName == null) {
        break missingId;
      }

      id = R.id.superior_selection_radio_button;
      RadioButton superiorSelectionRadioButton = rootView.findViewById(id);
      if (superiorSelectionRadioButton == null) {
        break missingId;
      }

      // rootView is cast only here; bind on a non-CardView root with both children present throws
      // ClassCastException.
      return new SuperiorSelectionItemBinding((CardView) rootView, superiorSelectionName,
          superiorSelectionRadioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
