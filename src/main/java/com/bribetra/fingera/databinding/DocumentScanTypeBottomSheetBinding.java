/*
 * Binds the document_scan_type_bottom_sheet layout, whose root is a CardView, to two required
 * child views: a LinearLayout container and a RecyclerListView. inflate builds the tree and calls
 * bind. bind checks both views in turn and throws a NullPointerException naming the first one it
 * cannot find. On success the private constructor stores the root and both views in final fields.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

import recycler.RecyclerListView;

public final class DocumentScanTypeBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout documentScanBottomSheet;

  @NonNull
  public final RecyclerListView documentScanBottomSheetTypes;

  private DocumentScanTypeBottomSheetBinding(@NonNull CardView rootView,
      @NonNull LinearLayout documentScanBottomSheet,
      @NonNull RecyclerListView documentScanBottomSheetTypes) {
    this.rootView = rootView;
    this.documentScanBottomSheet = documentScanBottomSheet;
    this.documentScanBottomSheetTypes = documentScanBottomSheetTypes;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentScanTypeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentScanTypeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false, so parent only supplies layout params; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.document_scan_type_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentScanTypeBottomSheetBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource id.
    int id;
    // The container is checked before the list, so if both are absent the message names
    // document_scan_bottom_sheet.
    missingId: {
      id = R.id.document_scan_bottom_sheet;
      LinearLayout documentScanBottomSheet = rootView.findViewById(id);
      if (documentScanBottomSheet == null) {
        break missingId;
      }

      id = R.id.document_scan_bottom_sheet_types;
      RecyclerListView documentScanBottomSheetTypes = rootView.findViewById(id);
      if (documentScanBottomSheetTypes == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; otherwise a ClassCastException is thrown
      // instead of a binding being returned.
      return new DocumentScanTypeBottomSheetBinding((CardView) rootView, documentScanBottomSheet,
          documentScanBottomSheetTypes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
