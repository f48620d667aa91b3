package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class LatestItemEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final ImageView eventStatus;

  @NonNull
  public final TextView eventType;

  @NonNull
  public final TextView platformName;

  /**
   * Typed only as View, so any widget class with this id binds without a cast failure.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView time;

  private LatestItemEventBinding(@NonNull LinearLayout rootView, @NonNull TextView eventName,
      @NonNull ImageView eventStatus, @NonNull TextView eventType, @NonNull TextView platformName,
      @NonNull View separator, @NonNull TextView time) {
    this.rootView = rootView;
    this.eventName = eventName;
    this.eventStatus = eventStatus;
    this.eventType = eventType;
    this.platformName = platformName;
    this.separator = separator;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestItemEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LatestItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching. attachToParent true requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.latest_item_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LatestItemEventBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // Each id is set before its lookup, so a break leaves the first missing id. If event_status
    // and time are both absent, event_status is reported because it is checked earlier.
    missingId: {
      id = R.id.event_name;
      TextView eventName = rootView.findViewById(id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.event_status;
      ImageView eventStatus = rootView.findViewById(id);
      if (eventStatus == null) {
        break missingId;
      }

      id = R.id.event_type;
      TextView eventType = rootView.findViewById(id);
      if (eventType == null) {
        break missingId;
      }

      id = R.id.platform_name;
      TextView platformName = rootView.findViewById(id);
      if (platformName == null) {
        break missingId;
      }

      id = R.id.separator;
      // A lookup of plain View type cannot throw ClassCastException, unlike the typed lookups
      // around it.
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // The root is cast here, after all lookups. A root that is not a LinearLayout, with every
      // child present, throws ClassCastException at this point.
      return new LatestItemEventBinding((LinearLayout) rootView, eventName, eventStatus, eventType,
          platformName, separator, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
