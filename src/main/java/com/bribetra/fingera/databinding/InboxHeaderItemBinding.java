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

public final class InboxHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView inboxIconState;

  @NonNull
  public final TextView inboxState;

  private InboxHeaderItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView inboxIconState,
      @NonNull TextView inboxState) {
    this.rootView = rootView;
    this.inboxIconState = inboxIconState;
    this.inboxState = inboxState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so parent only shapes layout params. attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.inbox_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxHeaderItemBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // inbox_icon_state is checked first, so if both views are absent the message names it, not
    // inbox_state.
    missingId: {
      id = R.id.inbox_icon_state;
      // findViewById also matches the root itself, and its generic result is cast on assignment.
      // An id on a view of the wrong type therefore throws ClassCastException.
      ImageView inboxIconState = rootView.findViewById(id);
      if (inboxIconState == null) {
        break missingId;
      }

      id = R.id.inbox_state;
      TextView inboxState = rootView.findViewById(id);
      if (inboxState == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after both lookups have succeeded.
      return new InboxHeaderItemBinding((LinearLayout) rootView, inboxIconState, inboxState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
