/*
 * Binds the user_clocking layout: the inflate overloads create the view tree and hand its root to
 * bind, which checks each required child in a fixed order and builds an immutable holder. The
 * included header is wrapped in its own UserClockingHeaderBinding, so the header's children are
 * checked by that class's bind in the middle of this one. Callers reach the ConstraintLayout root
 * through getRoot and the children through the public final fields.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.chip.Chip;
import com.bribetra.fingera.R;

import recycler.RecyclerListView;

public final class UserClockingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind stores the cast root in both fields.
   */
  @NonNull
  public final ConstraintLayout constraint;

  /**
   * This field is a holder for the included header rather than a raw view. It is built as soon as
   * the include is found, before the later children are checked.
   */
  @NonNull
  public final UserClockingHeaderBinding currentInclude;

  @NonNull
  public final FrameLayout currentLayout;

  @NonNull
  public final RecyclerListView eventCategories;

  @NonNull
  public final CardView mobileAccessParent;

  /**
   * progressBar and progressbar differ only in letter case but map to separate ids:
   * R.id.progress_bar is a FrameLayout and R.id.progressbar is a ProgressBar.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Chip userPersonalNumber;

  @NonNull
  public final FrameLayout userProfileErrorLayout;

  @NonNull
  public final SimpleDraweeView userProfileImage;

  @NonNull
  public final FrameLayout userProfileImageParent;

  private UserClockingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraint,
      @NonNull UserClockingHeaderBinding currentInclude,
      @NonNull FrameLayout currentLayout, @NonNull RecyclerListView eventCategories,
      @NonNull CardView mobileAccessParent, @NonNull FrameLayout progressBar,
      @NonNull ProgressBar progressbar, @NonNull SwipeRefreshLayout refresh,
      @NonNull Toolbar toolbar, @NonNull Chip userPersonalNumber,
      @NonNull FrameLayout userProfileErrorLayout, @NonNull SimpleDraweeView userProfileImage,
      @NonNull FrameLayout userProfileImageParent) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.currentInclude = currentInclude;
    this.currentLayout = currentLayout;
    this.eventCategories = eventCategories;
    this.mobileAccessParent = mobileAccessParent;
    this.progressBar = progressBar;
    this.progressbar = progressbar;
    this.refresh = refresh;
    this.toolbar = toolbar;
    this.userPersonalNumber = userPersonalNumber;
    this.userProfileErrorLayout = userProfileErrorLayout;
    this.userProfileImage = userProfileImage;
    this.userProfileImageParent = userProfileImageParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserClockingBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so no layout params from a parent are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserClockingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater derive layout params from
    // parent while addView below does the attaching. parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.user_clocking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserClockingBinding bind(@NonNull View rootView) {
    // After any break, id names the first required view that was missing, because each lookup
    // assigns it first.
    int id;
    missingId: {
      // Throws ClassCastException before any lookup if the root is not a ConstraintLayout.
      ConstraintLayout constraint = (ConstraintLayout) rootView;

      id = R.id.current_include;
      View currentInclude = rootView.findViewById(id);
      if (currentInclude == null) {
        break missingId;
      }
      // The header's bind may throw its own NullPointerException naming a missing header child. In
      // that case the remaining checks here never run and no UserClockingBinding is created.
      UserClockingHeaderBinding binding_currentInclude = UserClockingHeaderBinding.bind(currentInclude);

      id = R.id.current_layout;
      FrameLayout currentLayout = rootView.findViewById(id);
      if (currentLayout == null) {
        break missingId;
      }

      id = R.id.event_categories;
      RecyclerListView eventCategories = rootView.findViewById(id);
      if (eventCategories == null) {
        break missingId;
      }

      id = R.id.mobile_access_parent;
      CardView mobileAccessParent = rootView.findViewById(id);
      if (mobileAccessParent == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      FrameLayout progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // This lookup is distinct from progress_bar above. Both must be present, and a missing one
      // is reported under its own id.
      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_personal_number;
      Chip userPersonalNumber = rootView.findViewById(id);
      if (userPersonalNumber == null) {
        break missingId;
      }

      id = R.id.user_profile_error_layout;
      FrameLayout userProfileErrorLayout = rootView.findViewById(id);
      if (userProfileErrorLayout == null) {
        break missingId;
      }

      id = R.id.user_profile_image;
      SimpleDraweeView userProfileImage = rootView.findViewById(id);
      if (userProfileImage == null) {
        break missingId;
      }

      id = R.id.user_profile_image_parent;
      FrameLayout userProfileImageParent = rootView.findViewById(id);
      if (userProfileImageParent == null) {
        break missingId;
      }

      return new UserClockingBinding((ConstraintLayout) rootView, constraint, binding_currentInclude,
          currentLayout, eventCategories, mobileAccessParent, progressBar, progressbar, refresh,
          toolbar, userPersonalNumber, userProfileErrorLayout, userProfileImage,
          userProfileImageParent);
    }
    // The first absent id in check order is the one reported. For example, if both refresh and
    // toolbar are missing, id is still R.id.refresh when the block breaks, so only refresh is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
