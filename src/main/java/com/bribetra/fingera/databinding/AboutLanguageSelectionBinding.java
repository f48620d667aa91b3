/*
 * Binds the language selection layout, a LinearLayout with three rows keyed cz, en and sk, each
 * pairing a LinearLayout with a RadioButton. inflate loads about_language_selection and passes the
 * root to bind. bind looks up all six views in a fixed order and returns a binding holding them,
 * or throws naming the first id not found.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class AboutLanguageSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Row layouts and radio buttons are bound as separate fields. Nothing in this binding links a
   * row to its button or keeps only one of the three buttons checked.
   */
  @NonNull
  public final LinearLayout czLayout;

  @NonNull
  public final RadioButton czRadio;

  @NonNull
  public final LinearLayout enLayout;

  @NonNull
  public final RadioButton enRadio;

  @NonNull
  public final LinearLayout skLayout;

  @NonNull
  public final RadioButton skRadio;

  private AboutLanguageSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout czLayout, @NonNull RadioButton czRadio, @NonNull LinearLayout enLayout,
      @NonNull RadioButton enRadio, @NonNull LinearLayout skLayout, @NonNull RadioButton skRadio) {
    this.rootView = rootView;
    this.czLayout = czLayout;
    this.czRadio = czRadio;
    this.enLayout = enLayout;
    this.enRadio = enRadio;
    this.skLayout = skLayout;
    this.skRadio = skRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true it must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.about_language_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutLanguageSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Example: if skLayout is missing, the first four lookups succeed, id holds R.id.skLayout at
    // the break, and skRadio is never looked up.
    missingId: {
      id = R.id.czLayout;
      LinearLayout czLayout = rootView.findViewById(id);
      if (czLayout == null) {
        break missingId;
      }

      id = R.id.czRadio;
      RadioButton czRadio = rootView.findViewById(id);
      if (czRadio == null) {
        break missingId;
      }

      id = R.id.enLayout;
      LinearLayout enLayout = rootView.findViewById(id);
      if (enLayout == null) {
        break missingId;
      }

      id = R.id.enRadio;
      RadioButton enRadio = rootView.findViewById(id);
      if (enRadio == null) {
        break missingId;
      }

      id = R.id.skLayout;
      LinearLayout skLayout = rootView.findViewById(id);
      if (skLayout == null) {
        break missingId;
      }

      id = R.id.skRadio;
      RadioButton skRadio = rootView.findViewById(id);
      if (skRadio == null) {
        break missingId;
      }

      return new AboutLanguageSelectionBinding((LinearLayout) rootView, czLayout, czRadio, enLayout,
          enRadio, skLayout, skRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
