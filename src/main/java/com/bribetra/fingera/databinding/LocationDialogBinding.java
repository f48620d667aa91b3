/*
 * Holds typed references to the ten views of the location_dialog layout under a ConstraintLayout
 * root: a cancel MaterialButton, a LottieAnimationView icon, and text and image views named after
 * location, wifi, window and fingerprint. inflate builds the tree from the layout and hands its
 * root to bind. bind can also be used on an existing tree; it looks up each child by ID in a fixed
 * order and constructs the binding only once all ten are found. The first absent ID stops binding
 * with a NullPointerException that names it.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

public final class LocationDialogBinding implements ViewBinding {
  /**
   * The root element.
   */
  private final ConstraintLayout rootView;

  public final MaterialButton cancel;

  public final TextView fingerprintHeader;

  public final TextView fingerprintPasswordHint;

  public final LottieAnimationView icon;

  public final ImageView location;

  public final TextView locationText;

  public final ImageView wifi;

  public final TextView wifiText;

  public final ImageView window;

  public final TextView windowText;

  private LocationDialogBinding(final ConstraintLayout rootView, final MaterialButton cancel,
      final TextView fingerprintHeader, final TextView fingerprintPasswordHint,
      final LottieAnimationView icon, final ImageView location, final TextView locationText,
      final ImageView wifi, final TextView wifiText, final ImageView window,
      final TextView windowText) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.fingerprintHeader = fingerprintHeader;
    this.fingerprintPasswordHint = fingerprintPasswordHint;
    this.icon = icon;
    this.location = location;
    this.locationText = locationText;
    this.wifi = wifi;
    this.wifiText = wifiText;
    this.window = window;
    this.windowText = windowText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationDialogBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static LocationDialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is inflated detached with the
    // parent's layout params and added by addView only when asked, which needs a non-null parent.
    final View root = inflater.inflate(R.layout.location_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return LocationDialogBinding.bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static LocationDialogBinding bind(@NonNull final View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      // findViewById returns the matching view cast to the variable's type. A view with this ID
      // but of another class therefore throws ClassCastException here rather than yielding null.
      final MaterialButton cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }
      id = R.id.fingerprint_header;
      final TextView fingerprintHeader = rootView.findViewById(id);
      if (fingerprintHeader == null) {
        break missingId;
      }
      id = R.id.fingerprint_password_hint;
      final TextView fingerprintPasswordHint = rootView.findViewById(id);
      if (fingerprintPasswordHint == null) {
        break missingId;
      }
      id = R.id.icon;
      final LottieAnimationView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.location;
      final ImageView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }
      id = R.id.location_text;
      final TextView locationText = rootView.findViewById(id);
      if (locationText == null) {
        break missingId;
      }
      id = R.id.wifi;
      final ImageView wifi = rootView.findViewById(id);
      if (wifi == null) {
        break missingId;
      }
      id = R.id.wifi_text;
      final TextView wifiText = rootView.findViewById(id);
      if (wifiText == null) {
        break missingId;
      }
      id = R.id.window;
      final ImageView window = rootView.findViewById(id);
      if (window == null) {
        break missingId;
      }
      id = R.id.window_text;
      final TextView windowText = rootView.findViewById(id);
      if (windowText == null) {
        break missingId;
      }
      // Reached only when all ten lookups succeeded. The root cast requires location_dialog's top
      // element to be a ConstraintLayout.
      return new LocationDialogBinding((ConstraintLayout) rootView, cancel,
          fingerprintHeader, fingerprintPasswordHint, icon, location, locationText, wifi, wifiText, window, windowText);
    }
    // id holds the last ID tried. If fingerprint_header is absent, the break leaves id at
    // R.id.fingerprint_header, and the message ends with its resource name, such as
    // ...:id/fingerprint_header.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
