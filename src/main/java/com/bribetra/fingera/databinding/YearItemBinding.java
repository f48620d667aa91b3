/*
 * Binds the year_item layout, a FrameLayout root with one TextView child, year_name. inflate
 * builds the tree, and bind returns the binding or throws if year_name is absent.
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

public final class YearItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView yearName;

  private YearItemBinding(@NonNull FrameLayout rootView, @NonNull TextView yearName) {
    this.rootView = rootView;
    this.yearName = yearName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YearItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, bind always receives the FrameLayout root. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.year_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YearItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.year_name;
      TextView yearName = rootView.findViewById(id);
      if (yearName == null) {
        break missingId;
      }

      // Even with year_name present, a root that is not a FrameLayout fails here with
      // ClassCastException.
      return new YearItemBinding((FrameLayout) rootView, yearName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
