/*
 * Inflates the OCR screen layout, or wraps a tree that is already inflated, and resolves seven
 * child views by ID into final public fields. Both inflate overloads end in bind, the only caller
 * of the private constructor, so a returned binding never holds a null view. The root must be a
 * ConstraintLayout, and it is cast only after all lookups have passed.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bribetra.fingera.R;

public final class DocumentOcrBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot with its concrete type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView documentScanFlag;

  @NonNull
  public final TextView documentScanLanguageText;

  @NonNull
  public final LinearLayout documentScanTypeLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final Toolbar ocrToolbar;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Reached only from bind after all seven lookups have succeeded.
   */
  private DocumentOcrBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView documentScanFlag, @NonNull TextView documentScanLanguageText,
      @NonNull LinearLayout documentScanTypeLayout, @NonNull FrameLayout fragmentContainer,
      @NonNull Toolbar ocrToolbar, @NonNull FrameLayout progress, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.documentScanFlag = documentScanFlag;
    this.documentScanLanguageText = documentScanLanguageText;
    this.documentScanTypeLayout = documentScanTypeLayout;
    this.fragmentContainer = fragmentContainer;
    this.ocrToolbar = ocrToolbar;
    this.progress = progress;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentOcrBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller must attach the root and give it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentOcrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is consulted only for the root's layout params; with attachToParent true, it must not
    // be null, because addView is called on it.
    View root = inflater.inflate(R.layout.document_ocr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentOcrBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup sets id first, so a break from this block carries the ID that failed. For
    // example, if ocr_toolbar is absent, the four earlier lookups succeed and the exception names
    // ocr_toolbar.
    missingId: {
      id = R.id.document_scan_flag;
      SimpleDraweeView documentScanFlag = rootView.findViewById(id);
      if (documentScanFlag == null) {
        break missingId;
      }

      id = R.id.document_scan_language_text;
      TextView documentScanLanguageText = rootView.findViewById(id);
      if (documentScanLanguageText == null) {
        break missingId;
      }

      id = R.id.document_scan_type_layout;
      LinearLayout documentScanTypeLayout = rootView.findViewById(id);
      if (documentScanTypeLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ocr_toolbar;
      Toolbar ocrToolbar = rootView.findViewById(id);
      if (ocrToolbar == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // This ID is also used by DocumentCheckBinding; the lookup searches only this root's tree,
      // so the match comes from this layout alone.
      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout last, so a missing child is always reported before a
      // root of the wrong type.
      return new DocumentOcrBinding((ConstraintLayout) rootView, documentScanFlag,
          documentScanLanguageText, documentScanTypeLayout, fragmentContainer, ocrToolbar, progress,
          toolbarTitle);
    }
    // Converts the failing numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
