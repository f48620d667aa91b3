/*
 * Binds the approve_event layout, a LinearLayout holding a note field and delete and positive
 * action rows. bind looks up three children by id and reuses the root itself as the bottom menu
 * field. The binding therefore has four view fields but only three lookups that can fail.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class ApproveEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout approveEventDelete;

  /**
   * Always the same object as rootView, since bind assigns the cast root to it.
   */
  @NonNull
  public final LinearLayout approveEventMenuBottom;

  @NonNull
  public final EditText approveEventNote;

  @NonNull
  public final LinearLayout approveEventPositive;

  private ApproveEventBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout approveEventDelete, @NonNull LinearLayout approveEventMenuBottom,
      @NonNull EditText approveEventNote, @NonNull LinearLayout approveEventPositive) {
    this.rootView = rootView;
    this.approveEventDelete = approveEventDelete;
    this.approveEventMenuBottom = approveEventMenuBottom;
    this.approveEventNote = approveEventNote;
    this.approveEventPositive = approveEventPositive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApproveEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApproveEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.approve_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApproveEventBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a LinearLayout passes this first lookup, then fails with
      // ClassCastException at the menu assignment below, before the note is searched.
      id = R.id.approve_event_delete;
      LinearLayout approveEventDelete = rootView.findViewById(id);
      if (approveEventDelete == null) {
        break missingId;
      }

      // The root layout itself is the bottom menu
      LinearLayout approveEventMenuBottom = (LinearLayout) rootView;

      id = R.id.approve_event_note;
      EditText approveEventNote = rootView.findViewById(id);
      if (approveEventNote == null) {
        break missingId;
      }

      id = R.id.approve_event_positive;
      LinearLayout approveEventPositive = rootView.findViewById(id);
      if (approveEventPositive == null) {
        break missingId;
      }

      return new ApproveEventBinding((LinearLayout) rootView, approveEventDelete,
          approveEventMenuBottom, approveEventNote, approveEventPositive);
    }
    // Only the delete, note and positive ids can end up here, because the bottom menu has no id
    // check to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
