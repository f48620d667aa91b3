/*
 * Binds one card layout of three children, an image and two text views, using the same
 * inflate-then-bind path as the other bindings, with a CardView as the root.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class DocumentCheckItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView documentCheckItemImg;

  @NonNull
  public final TextView documentCheckItemTitle;

  @NonNull
  public final TextView documentCheckItemValue;

  /**
   * Called only from bind after all three lookups succeed.
   */
  private DocumentCheckItemBinding(@NonNull CardView rootView,
      @NonNull ImageView documentCheckItemImg, @NonNull TextView documentCheckItemTitle,
      @NonNull TextView documentCheckItemValue) {
    this.rootView = rootView;
    this.documentCheckItemImg = documentCheckItemImg;
    this.documentCheckItemTitle = documentCheckItemTitle;
    this.documentCheckItemValue = documentCheckItemValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentCheckItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentCheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only shapes the root's layout params. Attaching happens through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.document_check_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentCheckItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The three lookups run in order. The first that returns null breaks out of the block with id
    // naming it; for example, a missing value view fails only after the image and title were
    // found.
    missingId: {
      id = R.id.document_check_item_img;
      ImageView documentCheckItemImg = rootView.findViewById(id);
      if (documentCheckItemImg == null) {
        break missingId;
      }

      id = R.id.document_check_item_title;
      TextView documentCheckItemTitle = rootView.findViewById(id);
      if (documentCheckItemTitle == null) {
        break missingId;
      }

      id = R.id.document_check_item_value;
      TextView documentCheckItemValue = rootView.findViewById(id);
      if (documentCheckItemValue == null) {
        break missingId;
      }

      // Casts the root to CardView at the end, so a root of another type throws ClassCastException
      // even though all children were found.
      return new DocumentCheckItemBinding((CardView) rootView, documentCheckItemImg,
          documentCheckItemTitle, documentCheckItemValue);
    }
    // Converts the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
