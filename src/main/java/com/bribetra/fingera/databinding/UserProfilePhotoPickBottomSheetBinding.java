/*
 * Binds the user_profile_photo_pick_bottom_sheet layout, whose root is a LinearLayout, to typed
 * fields. The inflate overloads build the tree and pass its root to bind. bind reuses the root
 * itself as documentScanBottomSheet, then looks up four children by id and throws on the first one
 * that is absent.
 */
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

public final class UserProfilePhotoPickBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns both from the root; it is an
   * alias, not a separate child.
   */
  @NonNull
  public final LinearLayout documentScanBottomSheet;

  @NonNull
  public final ImageView documentScanTypeItemImage;

  @NonNull
  public final TextView documentScanTypeItemText;

  @NonNull
  public final LinearLayout pickFromGallery;

  @NonNull
  public final LinearLayout takePhoto;

  private UserProfilePhotoPickBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout documentScanBottomSheet,
      @NonNull ImageView documentScanTypeItemImage, @NonNull TextView documentScanTypeItemText,
      @NonNull LinearLayout pickFromGallery, @NonNull LinearLayout takePhoto) {
    this.rootView = rootView;
    this.documentScanBottomSheet = documentScanBottomSheet;
    this.documentScanTypeItemImage = documentScanTypeItemImage;
    this.documentScanTypeItemText = documentScanTypeItemText;
    this.pickFromGallery = pickFromGallery;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfilePhotoPickBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProfilePhotoPickBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout root; any attaching happens on the
    // next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.user_profile_photo_pick_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfilePhotoPickBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root first means a root that is not a LinearLayout throws ClassCastException
      // before any id is looked up. No search is needed because this view is the root.
      LinearLayout documentScanBottomSheet = (LinearLayout) rootView;

      id = R.id.document_scan_type_item_image;
      ImageView documentScanTypeItemImage = rootView.findViewById(id);
      if (documentScanTypeItemImage == null) {
        break missingId;
      }

      id = R.id.document_scan_type_item_text;
      TextView documentScanTypeItemText = rootView.findViewById(id);
      if (documentScanTypeItemText == null) {
        break missingId;
      }

      id = R.id.pick_from_gallery;
      LinearLayout pickFromGallery = rootView.findViewById(id);
      if (pickFromGallery == null) {
        break missingId;
      }

      // findViewById also searches nested children, so pick_from_gallery and take_photo may sit at
      // any depth under the root.
      id = R.id.take_photo;
      LinearLayout takePhoto = rootView.findViewById(id);
      if (takePhoto == null) {
        break missingId;
      }

      return new UserProfilePhotoPickBottomSheetBinding((LinearLayout) rootView,
          documentScanBottomSheet, documentScanTypeItemImage, documentScanTypeItemText,
          pickFromGallery, takePhoto);
    }
    // Reached only through a break; id then holds the failing constant, and its resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
