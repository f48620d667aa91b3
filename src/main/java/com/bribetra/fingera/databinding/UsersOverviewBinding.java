/*
 * Binds the users_overview layout, rooted at a CoordinatorLayout, to twelve public typed fields.
 * The inflate overloads build the tree from R.layout.users_overview and hand its root to bind.
 * bind first casts the root and stores it as documentScanParent, then looks up eleven children by
 * id in a fixed order. If every child is found, the binding is built; the first absent id ends the
 * lookup and is reported by resource name in a NullPointerException. Callers use the fields
 * directly and reach the root through getRoot.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

import recycler.RecyclerListView;

public final class UsersOverviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView, because bind assigns both from the root; either reference points at
   * the whole layout.
   */
  @NonNull
  public final CoordinatorLayout documentScanParent;

  @NonNull
  public final MaterialButton externalClocking;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * Typed as plain View, so the lookup in bind accepts whatever class the layout uses for this id
   * and fails only if the id is absent.
   */
  @NonNull
  public final View underToolbar;

  @NonNull
  public final FrameLayout usersEmptyAndError;

  /**
   * RecyclerListView comes from the recycler package; bind requires the view with users_list to be
   * of that class or a subclass.
   */
  @NonNull
  public final RecyclerListView usersList;

  @NonNull
  public final ProgressBar usersLoading;

  @NonNull
  public final SwipeRefreshLayout usersRefresh;

  @NonNull
  public final MaterialButton usersRegister;

  /**
   * Like underToolbar, a plain View, so only the presence of users_shadow is checked.
   */
  @NonNull
  public final View usersShadow;

  @NonNull
  public final TextView usersTitle;

  @NonNull
  public final Toolbar usersToolbar;

  /**
   * Several parameters share a type, such as two MaterialButtons and two plain Views, so swapping
   * them would compile and bind the wrong views. The order must match the call at the end of bind.
   */
  private UsersOverviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout documentScanParent, @NonNull MaterialButton externalClocking,
      @NonNull LinearLayout linearLayout2, @NonNull View underToolbar,
      @NonNull FrameLayout usersEmptyAndError, @NonNull RecyclerListView usersList,
      @NonNull ProgressBar usersLoading, @NonNull SwipeRefreshLayout usersRefresh,
      @NonNull MaterialButton usersRegister, @NonNull View usersShadow, @NonNull TextView usersTitle,
      @NonNull Toolbar usersToolbar) {
    this.rootView = rootView;
    this.documentScanParent = documentScanParent;
    this.externalClocking = externalClocking;
    this.linearLayout2 = linearLayout2;
    this.underToolbar = underToolbar;
    this.usersEmptyAndError = usersEmptyAndError;
    this.usersList = usersList;
    this.usersLoading = usersLoading;
    this.usersRefresh = usersRefresh;
    this.usersRegister = usersRegister;
    this.usersShadow = usersShadow;
    this.usersTitle = usersTitle;
    this.usersToolbar = usersToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsersOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the CoordinatorLayout root, not the parent, is returned and reaches
    // bind.
    View root = inflater.inflate(R.layout.users_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersOverviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another class fails with ClassCastException
      // even if every id is present.
      CoordinatorLayout documentScanParent = (CoordinatorLayout) rootView;

      id = R.id.external_clocking;
      MaterialButton externalClocking = rootView.findViewById(id);
      if (externalClocking == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.under_toolbar;
      View underToolbar = rootView.findViewById(id);
      if (underToolbar == null) {
        break missingId;
      }

      id = R.id.users_empty_and_error;
      FrameLayout usersEmptyAndError = rootView.findViewById(id);
      if (usersEmptyAndError == null) {
        break missingId;
      }

      id = R.id.users_list;
      // The generic findViewById result is cast to RecyclerListView on assignment, so a view with
      // this id but another class throws ClassCastException here rather than yielding null.
      RecyclerListView usersList = rootView.findViewById(id);
      if (usersList == null) {
        break missingId;
      }

      id = R.id.users_loading;
      ProgressBar usersLoading = rootView.findViewById(id);
      if (usersLoading == null) {
        break missingId;
      }

      id = R.id.users_refresh;
      SwipeRefreshLayout usersRefresh = rootView.findViewById(id);
      if (usersRefresh == null) {
        break missingId;
      }

      id = R.id.users_register;
      MaterialButton usersRegister = rootView.findViewById(id);
      if (usersRegister == null) {
        break missingId;
      }

      id = R.id.users_shadow;
      View usersShadow = rootView.findViewById(id);
      if (usersShadow == null) {
        break missingId;
      }

      id = R.id.users_title;
      TextView usersTitle = rootView.findViewById(id);
      if (usersTitle == null) {
        break missingId;
      }

      id = R.id.users_toolbar;
      Toolbar usersToolbar = rootView.findViewById(id);
      if (usersToolbar == null) {
        break missingId;
      }

      return new UsersOverviewBinding((CoordinatorLayout) rootView, documentScanParent,
          externalClocking, linearLayout2, underToolbar, usersEmptyAndError, usersList,
          usersLoading, usersRefresh, usersRegister, usersShadow, usersTitle, usersToolbar);
    }
    // Only reached by a break, with id naming the first absent view. For example, it would be
    // R.id.users_list if the list is missing while external_clocking through users_empty_and_error
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
