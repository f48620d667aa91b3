/*
 * Binds the event_picker_empty layout, a FrameLayout root with one required TextView. inflate
 * creates the tree and calls bind. bind looks up the text by R.id.empty_text, the same id
 * EmptyBinding uses, and throws a NullPointerException naming it if absent. The root is stored
 * both as rootView and as eventEmptyState.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class EventPickerEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FrameLayout eventEmptyState;

  private EventPickerEmptyBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyText,
      @NonNull FrameLayout eventEmptyState) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.eventEmptyState = eventEmptyState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventPickerEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventPickerEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only shapes layout params; attaching uses addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.event_picker_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventPickerEmptyBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // There is no lookup for the root view; the cast throws ClassCastException unless the root
      // is a FrameLayout, and it runs only after the text has been found.
      FrameLayout eventEmptyState = (FrameLayout) rootView;

      return new EventPickerEmptyBinding((FrameLayout) rootView, emptyText, eventEmptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
