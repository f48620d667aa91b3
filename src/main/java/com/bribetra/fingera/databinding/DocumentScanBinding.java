/*
 * Wraps the view tree built from R.layout.document_scan in one object whose final fields point at
 * its named child views, so callers reach them without searching. Both inflate overloads build the
 * tree and hand its root to bind. bind looks each view up once, throws if a required one is
 * absent, and passes the results to the private constructor. Five views (flag, language text,
 * toolbar, toolbar title and type layout) are fetched without a check and may be null, so code
 * using them must test for null first. The rest are non-null once bind returns.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bribetra.fingera.R;

import dot.DocumentPlaceholderView;

public final class DocumentScanBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as documentScanParent.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout documentScanCameraFrame;

  @NonNull
  public final View documentScanContentOverlay;

  /**
   * May be null, because bind stores whatever findViewById returns for this id without checking
   * it.
   */
  @Nullable
  public final SimpleDraweeView documentScanFlag;

  @NonNull
  public final ImageView documentScanFlash;

  @NonNull
  public final TextView documentScanInstruction;

  @Nullable
  public final TextView documentScanLanguageText;

  @NonNull
  public final CoordinatorLayout documentScanParent;

  @NonNull
  public final DocumentPlaceholderView documentScanPlaceholderView;

  @NonNull
  public final FrameLayout documentScanProgress;

  @NonNull
  public final Button documentScanTakePhoto;

  @NonNull
  public final FloatingActionButton documentScanTakePhotoFab;

  @Nullable
  public final Toolbar documentScanToolbar;

  @Nullable
  public final TextView documentScanToolbarTitle;

  @Nullable
  public final LinearLayout documentScanTypeLayout;

  /**
   * Only bind calls this, after resolving every argument; the values are stored as given, so the
   * non-null contract rests on the checks in bind.
   */
  private DocumentScanBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout documentScanCameraFrame, @NonNull View documentScanContentOverlay,
      @Nullable SimpleDraweeView documentScanFlag, @NonNull ImageView documentScanFlash,
      @NonNull TextView documentScanInstruction, @Nullable TextView documentScanLanguageText,
      @NonNull CoordinatorLayout documentScanParent,
      @NonNull DocumentPlaceholderView documentScanPlaceholderView,
      @NonNull FrameLayout documentScanProgress, @NonNull Button documentScanTakePhoto,
      @NonNull FloatingActionButton documentScanTakePhotoFab,
      @Nullable Toolbar documentScanToolbar, @Nullable TextView documentScanToolbarTitle,
      @Nullable LinearLayout documentScanTypeLayout) {
    this.rootView = rootView;
    this.documentScanCameraFrame = documentScanCameraFrame;
    this.documentScanContentOverlay = documentScanContentOverlay;
    this.documentScanFlag = documentScanFlag;
    this.documentScanFlash = documentScanFlash;
    this.documentScanInstruction = documentScanInstruction;
    this.documentScanLanguageText = documentScanLanguageText;
    this.documentScanParent = documentScanParent;
    this.documentScanPlaceholderView = documentScanPlaceholderView;
    this.documentScanProgress = documentScanProgress;
    this.documentScanTakePhoto = documentScanTakePhoto;
    this.documentScanTakePhotoFab = documentScanTakePhotoFab;
    this.documentScanToolbar = documentScanToolbar;
    this.documentScanToolbarTitle = documentScanToolbarTitle;
    this.documentScanTypeLayout = documentScanTypeLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false, so parent only supplies layout params and attaching
    // happens below; when attachToParent is true, parent must not be null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.document_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentScanBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource id.
    int id;
    // Lookups run in the order below, and the first required view found missing decides which id
    // the exception names: if both the camera frame and the flash are absent, the message names
    // document_scan_camera_frame because that check comes first.
    missingId: {
      id = R.id.document_scan_camera_frame;
      FrameLayout documentScanCameraFrame = rootView.findViewById(id);
      if (documentScanCameraFrame == null) {
        break missingId;
      }

      id = R.id.document_scan_content_overlay;
      View documentScanContentOverlay = rootView.findViewById(id);
      if (documentScanContentOverlay == null) {
        break missingId;
      }

      // Optional: no check, so a null here passes straight into the binding.
      SimpleDraweeView documentScanFlag = rootView.findViewById(R.id.document_scan_flag);

      id = R.id.document_scan_flash;
      ImageView documentScanFlash = rootView.findViewById(id);
      if (documentScanFlash == null) {
        break missingId;
      }

      id = R.id.document_scan_instruction;
      TextView documentScanInstruction = rootView.findViewById(id);
      if (documentScanInstruction == null) {
        break missingId;
      }

      TextView documentScanLanguageText = rootView.findViewById(R.id.document_scan_language_text);

      // The root itself is this view; the cast throws ClassCastException if rootView is not a
      // CoordinatorLayout, which aborts bind before the remaining lookups.
      CoordinatorLayout documentScanParent = (CoordinatorLayout) rootView;

      id = R.id.document_scan_placeholder_view;
      DocumentPlaceholderView documentScanPlaceholderView = rootView.findViewById(id);
      if (documentScanPlaceholderView == null) {
        break missingId;
      }

      id = R.id.document_scan_progress;
      FrameLayout documentScanProgress = rootView.findViewById(id);
      if (documentScanProgress == null) {
        break missingId;
      }

      id = R.id.document_scan_take_photo;
      Button documentScanTakePhoto = rootView.findViewById(id);
      if (documentScanTakePhoto == null) {
        break missingId;
      }

      id = R.id.document_scan_take_photo_fab;
      FloatingActionButton documentScanTakePhotoFab = rootView.findViewById(id);
      if (documentScanTakePhotoFab == null) {
        break missingId;
      }

      // Toolbar, title and type layout are optional, like the flag and language text.
      Toolbar documentScanToolbar = rootView.findViewById(R.id.document_scan_toolbar);

      TextView documentScanToolbarTitle = rootView.findViewById(R.id.document_scan_toolbar_title);

      LinearLayout documentScanTypeLayout = rootView.findViewById(R.id.document_scan_type_layout);

      // The root is cast again here; it is the same object already cast for documentScanParent.
      return new DocumentScanBinding((CoordinatorLayout) rootView, documentScanCameraFrame,
          documentScanContentOverlay, documentScanFlag, documentScanFlash, documentScanInstruction,
          documentScanLanguageText, documentScanParent, documentScanPlaceholderView,
          documentScanProgress, documentScanTakePhoto, documentScanTakePhotoFab, documentScanToolbar,
          documentScanToolbarTitle, documentScanTypeLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, so the message says which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
