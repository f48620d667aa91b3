/*
 * Binds the demand_big_item_row layout, a FrameLayout root holding a single RecyclerListView, so
 * callers reach that list through one field. Both inflate overloads end in bind, which succeeds
 * only when the demands_big id is found under the root.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

import recycler.RecyclerListView;

public final class DemandBigItemRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerListView demandsBig;

  private DemandBigItemRowBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerListView demandsBig) {
    this.rootView = rootView;
    this.demandsBig = demandsBig;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandBigItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandBigItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens separately, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.demand_big_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandBigItemRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports its id below.
    int id;
    missingId: {
      id = R.id.demands_big;
      RecyclerListView demandsBig = rootView.findViewById(id);
      if (demandsBig == null) {
        break missingId;
      }

      // The inflated root must be a FrameLayout for this cast to pass.
      return new DemandBigItemRowBinding((FrameLayout) rootView, demandsBig);
    }
    // Reached only when demands_big was not found, and id still holds that id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
