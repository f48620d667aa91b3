/*
 * Inflates the field approval layout and resolves its children by ID, including one child that is
 * itself bound by DocumentItemApprovalItemBinding. That nested binding is built inside bind, so a
 * returned object carries both this layout's views and the inner card's views. The root must be a
 * FrameLayout, and it is exposed twice: through getRoot and through
 * documentFieldApproveConstraint.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

public final class DocumentFieldApprovalBinding implements ViewBinding {
  /**
   * Root of the bound tree; the same object is stored in documentFieldApproveConstraint.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView documentCheckTitle;

  @NonNull
  public final ScrollView documentFieldApprovalScroll;

  @NonNull
  public final FrameLayout documentFieldApproveConstraint;

  @NonNull
  public final MaterialButton documentFieldApproveContinue;

  @NonNull
  public final ImageView documentFieldApproveImage;

  @NonNull
  public final FrameLayout documentFieldApproveImageLayout;

  /**
   * Holds a nested binding rather than a View; the inner widgets are reached through its own
   * fields, and its getRoot gives the included view.
   */
  @NonNull
  public final DocumentItemApprovalItemBinding documentFieldApproveItem;

  @NonNull
  public final View documentImageDetailOverlay;

  @NonNull
  public final Toolbar documentItemApprovalToolbar;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CoordinatorLayout snackbarCoordinator;

  /**
   * Invoked only by bind once every lookup, including the nested bind, has succeeded.
   */
  private DocumentFieldApprovalBinding(@NonNull FrameLayout rootView,
      @NonNull TextView documentCheckTitle, @NonNull ScrollView documentFieldApprovalScroll,
      @NonNull FrameLayout documentFieldApproveConstraint,
      @NonNull MaterialButton documentFieldApproveContinue,
      @NonNull ImageView documentFieldApproveImage,
      @NonNull FrameLayout documentFieldApproveImageLayout,
      @NonNull DocumentItemApprovalItemBinding documentFieldApproveItem,
      @NonNull View documentImageDetailOverlay, @NonNull Toolbar documentItemApprovalToolbar,
      @NonNull LinearLayout linearLayout, @NonNull CoordinatorLayout snackbarCoordinator) {
    this.rootView = rootView;
    this.documentCheckTitle = documentCheckTitle;
    this.documentFieldApprovalScroll = documentFieldApprovalScroll;
    this.documentFieldApproveConstraint = documentFieldApproveConstraint;
    this.documentFieldApproveContinue = documentFieldApproveContinue;
    this.documentFieldApproveImage = documentFieldApproveImage;
    this.documentFieldApproveImageLayout = documentFieldApproveImageLayout;
    this.documentFieldApproveItem = documentFieldApproveItem;
    this.documentImageDetailOverlay = documentImageDetailOverlay;
    this.documentItemApprovalToolbar = documentItemApprovalToolbar;
    this.linearLayout = linearLayout;
    this.snackbarCoordinator = snackbarCoordinator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentFieldApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller adds the root and gives it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentFieldApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build the root's layout params; if attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.document_field_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentFieldApprovalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup in this block breaks out with id set to that lookup's ID, and the exception
    // below then names it.
    missingId: {
      id = R.id.document_check_title;
      TextView documentCheckTitle = rootView.findViewById(id);
      if (documentCheckTitle == null) {
        break missingId;
      }

      id = R.id.document_field_approval_scroll;
      ScrollView documentFieldApprovalScroll = rootView.findViewById(id);
      if (documentFieldApprovalScroll == null) {
        break missingId;
      }

      // Taken from the root rather than looked up. A root that is not a FrameLayout throws
      // ClassCastException here, before the later lookups run.
      FrameLayout documentFieldApproveConstraint = (FrameLayout) rootView;

      id = R.id.document_field_approve_continue;
      MaterialButton documentFieldApproveContinue = rootView.findViewById(id);
      if (documentFieldApproveContinue == null) {
        break missingId;
      }

      id = R.id.document_field_approve_image;
      ImageView documentFieldApproveImage = rootView.findViewById(id);
      if (documentFieldApproveImage == null) {
        break missingId;
      }

      id = R.id.document_field_approve_image_layout;
      FrameLayout documentFieldApproveImageLayout = rootView.findViewById(id);
      if (documentFieldApproveImageLayout == null) {
        break missingId;
      }

      id = R.id.document_field_approve_item;
      // Fetched as a plain View, because its children are resolved by the nested binding.
      View documentFieldApproveItem = rootView.findViewById(id);
      if (documentFieldApproveItem == null) {
        break missingId;
      }
      // The nested bind does its own lookups and throws its own exception naming the inner ID that
      // is missing, so such a failure never reaches this method's throw. It also requires the
      // included root to be a CardView.
      DocumentItemApprovalItemBinding binding_documentFieldApproveItem = DocumentItemApprovalItemBinding.bind(documentFieldApproveItem);

      id = R.id.document_image_detail_overlay;
      View documentImageDetailOverlay = rootView.findViewById(id);
      if (documentImageDetailOverlay == null) {
        break missingId;
      }

      id = R.id.document_item_approval_toolbar;
      Toolbar documentItemApprovalToolbar = rootView.findViewById(id);
      if (documentItemApprovalToolbar == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.snackbar_coordinator;
      CoordinatorLayout snackbarCoordinator = rootView.findViewById(id);
      if (snackbarCoordinator == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object already held in
      // documentFieldApproveConstraint.
      return new DocumentFieldApprovalBinding((FrameLayout) rootView, documentCheckTitle,
          documentFieldApprovalScroll, documentFieldApproveConstraint, documentFieldApproveContinue,
          documentFieldApproveImage, documentFieldApproveImageLayout,
          binding_documentFieldApproveItem, documentImageDetailOverlay, documentItemApprovalToolbar,
          linearLayout, snackbarCoordinator);
    }
    // Reached only through a break from this method's own lookups, not from failures inside the
    // nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
