/*
 * Inflates the document check layout, or wraps a tree that is already inflated, and resolves ten
 * child views by ID into final public fields. Both inflate overloads funnel into bind, which is
 * the only place the private constructor is called, so every field of a returned binding is
 * non-null. The root must be a ConstraintLayout. Unlike some sibling bindings, it is cast only
 * after all child lookups have passed.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bribetra.fingera.R;

import recycler.RecyclerListView;

public final class DocumentCheckBinding implements ViewBinding {
  /**
   * Root of the bound tree; getRoot returns it with its concrete ConstraintLayout type, so callers
   * need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton documentCheckContinue;

  @NonNull
  public final RecyclerListView documentCheckFieldsRecycler;

  @NonNull
  public final CardView documentCheckHeader;

  @NonNull
  public final LinearLayout documentCheckHeaderText;

  @NonNull
  public final FrameLayout documentCheckLoading;

  @NonNull
  public final SimpleDraweeView documentCheckScanImage;

  @NonNull
  public final Toolbar documentItemApprovalToolbar;

  @NonNull
  public final FloatingActionButton documentScanTakePhotoFab;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Reached only from bind once every lookup has succeeded; the fields are assigned once and never
   * change.
   */
  private DocumentCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton documentCheckContinue,
      @NonNull RecyclerListView documentCheckFieldsRecycler, @NonNull CardView documentCheckHeader,
      @NonNull LinearLayout documentCheckHeaderText, @NonNull FrameLayout documentCheckLoading,
      @NonNull SimpleDraweeView documentCheckScanImage, @NonNull Toolbar documentItemApprovalToolbar,
      @NonNull FloatingActionButton documentScanTakePhotoFab, @NonNull LinearLayout linearLayout,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.documentCheckContinue = documentCheckContinue;
    this.documentCheckFieldsRecycler = documentCheckFieldsRecycler;
    this.documentCheckHeader = documentCheckHeader;
    this.documentCheckHeaderText = documentCheckHeaderText;
    this.documentCheckLoading = documentCheckLoading;
    this.documentCheckScanImage = documentCheckScanImage;
    this.documentItemApprovalToolbar = documentItemApprovalToolbar;
    this.documentScanTakePhotoFab = documentScanTakePhotoFab;
    this.linearLayout = linearLayout;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment, for example when the root is set as
    // a screen's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent still supplies the root's layout
    // params. If attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.document_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentCheckBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in a fixed order, and id is overwritten before each one. When a lookup fails,
    // breaking out of this block leaves id holding exactly the ID that failed. For example, a
    // missing document_check_header stops the sequence after the first two views are found.
    missingId: {
      id = R.id.document_check_continue;
      MaterialButton documentCheckContinue = rootView.findViewById(id);
      if (documentCheckContinue == null) {
        break missingId;
      }

      id = R.id.document_check_fields_recycler;
      RecyclerListView documentCheckFieldsRecycler = rootView.findViewById(id);
      if (documentCheckFieldsRecycler == null) {
        break missingId;
      }

      id = R.id.document_check_header;
      CardView documentCheckHeader = rootView.findViewById(id);
      if (documentCheckHeader == null) {
        break missingId;
      }

      id = R.id.document_check_header_text;
      LinearLayout documentCheckHeaderText = rootView.findViewById(id);
      if (documentCheckHeaderText == null) {
        break missingId;
      }

      id = R.id.document_check_loading;
      FrameLayout documentCheckLoading = rootView.findViewById(id);
      if (documentCheckLoading == null) {
        break missingId;
      }

      id = R.id.document_check_scan_image;
      SimpleDraweeView documentCheckScanImage = rootView.findViewById(id);
      if (documentCheckScanImage == null) {
        break missingId;
      }

      id = R.id.document_item_approval_toolbar;
      Toolbar documentItemApprovalToolbar = rootView.findViewById(id);
      if (documentItemApprovalToolbar == null) {
        break missingId;
      }

      id = R.id.document_scan_take_photo_fab;
      FloatingActionButton documentScanTakePhotoFab = rootView.findViewById(id);
      if (documentScanTakePhotoFab == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast here, after all ten lookups. A root of another type therefore throws
      // ClassCastException only when every child exists, and a missing child is always reported
      // first.
      return new DocumentCheckBinding((ConstraintLayout) rootView, documentCheckContinue,
          documentCheckFieldsRecycler, documentCheckHeader, documentCheckHeaderText,
          documentCheckLoading, documentCheckScanImage, documentItemApprovalToolbar,
          documentScanTakePhotoFab, linearLayout, toolbarTitle);
    }
    // Reached only through a break; resolves the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast at bind time, so a layout that lacks an expected ID never yields a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
