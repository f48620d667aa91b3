/*
 * Binds a card layout whose children are an image, a title, an editable value field and three
 * containers. It is created either by its own inflate path or, when the card is included in
 * another layout, by a parent binding that calls bind on the included view. In both cases bind
 * runs six lookups in a fixed order and constructs the object only when all of them succeed. The
 * root must be a CardView.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class DocumentItemApprovalItemBinding implements ViewBinding {
  /**
   * Root card; when this binding is nested, it is the included view that the parent binding passed
   * to bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView documentItemApprovalItemImg;

  @NonNull
  public final TextView documentItemApprovalItemTitle;

  /**
   * Typed as EditText, so callers can read and change the text that the user enters in this view.
   */
  @NonNull
  public final EditText documentItemApprovalItemValue;

  @NonNull
  public final FrameLayout documentItemApprovalLayout;

  @NonNull
  public final LinearLayout documentItemApprovalLinear;

  @NonNull
  public final LinearLayout documentItemApprovalTexts;

  /**
   * Called only from bind, so every field is guaranteed non-null.
   */
  private DocumentItemApprovalItemBinding(@NonNull CardView rootView,
      @NonNull ImageView documentItemApprovalItemImg,
      @NonNull TextView documentItemApprovalItemTitle,
      @NonNull EditText documentItemApprovalItemValue,
      @NonNull FrameLayout documentItemApprovalLayout,
      @NonNull LinearLayout documentItemApprovalLinear,
      @NonNull LinearLayout documentItemApprovalTexts) {
    this.rootView = rootView;
    this.documentItemApprovalItemImg = documentItemApprovalItemImg;
    this.documentItemApprovalItemTitle = documentItemApprovalItemTitle;
    this.documentItemApprovalItemValue = documentItemApprovalItemValue;
    this.documentItemApprovalLayout = documentItemApprovalLayout;
    this.documentItemApprovalLinear = documentItemApprovalLinear;
    this.documentItemApprovalTexts = documentItemApprovalTexts;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentItemApprovalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller attaches the card and sets its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentItemApprovalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching; the parent only supplies layout params.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.document_item_approval_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentItemApprovalItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // findViewById searches the root and its descendants, so these IDs resolve even when this card
    // sits inside a larger tree, provided the view given to bind is the card itself.
    missingId: {
      id = R.id.document_item_approval_item_img;
      ImageView documentItemApprovalItemImg = rootView.findViewById(id);
      if (documentItemApprovalItemImg == null) {
        break missingId;
      }

      id = R.id.document_item_approval_item_title;
      TextView documentItemApprovalItemTitle = rootView.findViewById(id);
      if (documentItemApprovalItemTitle == null) {
        break missingId;
      }

      id = R.id.document_item_approval_item_value;
      EditText documentItemApprovalItemValue = rootView.findViewById(id);
      if (documentItemApprovalItemValue == null) {
        break missingId;
      }

      id = R.id.document_item_approval_layout;
      FrameLayout documentItemApprovalLayout = rootView.findViewById(id);
      if (documentItemApprovalLayout == null) {
        break missingId;
      }

      id = R.id.document_item_approval_linear;
      LinearLayout documentItemApprovalLinear = rootView.findViewById(id);
      if (documentItemApprovalLinear == null) {
        break missingId;
      }

      id = R.id.document_item_approval_texts;
      LinearLayout documentItemApprovalTexts = rootView.findViewById(id);
      if (documentItemApprovalTexts == null) {
        break missingId;
      }

      // The CardView cast comes after all lookups, so a root of the wrong type is reported only
      // once every child has been found.
      return new DocumentItemApprovalItemBinding((CardView) rootView, documentItemApprovalItemImg,
          documentItemApprovalItemTitle, documentItemApprovalItemValue, documentItemApprovalLayout,
          documentItemApprovalLinear, documentItemApprovalTexts);
    }
    // Resolves the failing ID to its name. When bind is called from a parent binding, this
    // exception propagates out of the parent's bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
