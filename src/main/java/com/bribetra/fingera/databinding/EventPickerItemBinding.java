/*
 * Binds the event_picker_item layout: a FrameLayout root with a name TextView, a RadioButton and a
 * nested view bound through CategoryLogoBinding. inflate builds the tree and calls bind. bind
 * finds the three children, throws a NullPointerException naming the first one absent, and wraps
 * the nested view before calling the private constructor.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class EventPickerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final RadioButton eventState;

  /**
   * This field holds a binding rather than a view; bind builds it from the view with id
   * filter_logo.
   */
  @NonNull
  public final CategoryLogoBinding filterLogo;

  private EventPickerItemBinding(@NonNull FrameLayout rootView, @NonNull TextView eventName,
      @NonNull RadioButton eventState, @NonNull CategoryLogoBinding filterLogo) {
    this.rootView = rootView;
    this.eventName = eventName;
    this.eventState = eventState;
    this.filterLogo = filterLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.event_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventPickerItemBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.event_name;
      TextView eventName = rootView.findViewById(id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.event_state;
      RadioButton eventState = rootView.findViewById(id);
      if (eventState == null) {
        break missingId;
      }

      // The nested view is only checked for existence here; its own children are resolved by
      // CategoryLogoBinding.bind below, which runs after the name and state views are found.
      id = R.id.filter_logo;
      View filterLogo = rootView.findViewById(id);
      if (filterLogo == null) {
        break missingId;
      }
      CategoryLogoBinding binding_filterLogo = CategoryLogoBinding.bind(filterLogo);

      // The root is cast to FrameLayout, so a root of another type throws ClassCastException even
      // after every lookup succeeded.
      return new EventPickerItemBinding((FrameLayout) rootView, eventName, eventState,
          binding_filterLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
