/*
 * Binds one row of the document_scan_type_item layout: a LinearLayout root holding an image, a
 * text and a radio button. inflate creates the row and passes it to bind. bind looks up the three
 * children, treats the root itself as the row layout, and throws a NullPointerException naming the
 * first child that is absent. All four public fields are non-null once a binding exists.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bribetra.fingera.R;

public final class DocumentScanTypeItemBinding implements ViewBinding {
  /**
   * Same object as documentScanTypeItemLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView documentScanTypeItemImage;

  @NonNull
  public final LinearLayout documentScanTypeItemLayout;

  @NonNull
  public final TextView documentScanTypeItemText;

  @NonNull
  public final RadioButton documentScanTypeRadioButton;

  private DocumentScanTypeItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView documentScanTypeItemImage,
      @NonNull LinearLayout documentScanTypeItemLayout, @NonNull TextView documentScanTypeItemText,
      @NonNull RadioButton documentScanTypeRadioButton) {
    this.rootView = rootView;
    this.documentScanTypeItemImage = documentScanTypeItemImage;
    this.documentScanTypeItemLayout = documentScanTypeItemLayout;
    this.documentScanTypeItemText = documentScanTypeItemText;
    this.documentScanTypeRadioButton = documentScanTypeRadioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentScanTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentScanTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the row detached while still letting parent supply
    // layout params; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.document_scan_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentScanTypeItemBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource id.
    int id;
    // Checks run image, then text, then radio button, so a row missing both the text and the radio
    // button reports document_scan_type_item_text.
    missingId: {
      id = R.id.document_scan_type_item_image;
      SimpleDraweeView documentScanTypeItemImage = rootView.findViewById(id);
      if (documentScanTypeItemImage == null) {
        break missingId;
      }

      // The row layout is the root, so it needs no lookup; the cast fails with ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout documentScanTypeItemLayout = (LinearLayout) rootView;

      id = R.id.document_scan_type_item_text;
      TextView documentScanTypeItemText = rootView.findViewById(id);
      if (documentScanTypeItemText == null) {
        break missingId;
      }

      id = R.id.document_scan_type_radio_button;
      RadioButton documentScanTypeRadioButton = rootView.findViewById(id);
      if (documentScanTypeRadioButton == null) {
        break missingId;
      }

      return new DocumentScanTypeItemBinding((LinearLayout) rootView, documentScanTypeItemImage,
          documentScanTypeItemLayout, documentScanTypeItemText, documentScanTypeRadioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
