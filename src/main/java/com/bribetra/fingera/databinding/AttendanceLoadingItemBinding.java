/*
 * Binds the loading item layout, exposing its FrameLayout root and one CardView found by ID.
 * inflate creates the tree detached, attaches it only on request, and then calls bind, which fails
 * with a NullPointerException naming card_root if the card is missing.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class AttendanceLoadingItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardRoot;

  private AttendanceLoadingItemBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardRoot) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceLoadingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the loading root itself; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.attendance_loading_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceLoadingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The same ID name is looked up by the attendance item binding; findViewById searches only
      // this root and its descendants, so each binding finds its own card.
      id = R.id.card_root;
      CardView cardRoot = rootView.findViewById(id);
      if (cardRoot == null) {
        break missingId;
      }

      return new AttendanceLoadingItemBinding((FrameLayout) rootView, cardRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the single break reaches here, so the message always names card_root.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
