/*
 * Wraps the bubble_item layout so callers get its card, editable text, triangle image and user
 * image as typed fields instead of looking each one up. Both inflate overloads end in bind, which
 * finds every required child under the root and either builds the binding or throws naming the
 * first absent id. getRoot hands back the root so it can be placed in a container.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bribetra.fingera.R;

public final class BubbleItemBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type is narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView bubbleCard;

  @NonNull
  public final EditText bubbleText;

  @NonNull
  public final ImageView triangle;

  @NonNull
  public final SimpleDraweeView userImage;

  private BubbleItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView bubbleCard,
      @NonNull EditText bubbleText, @NonNull ImageView triangle,
      @NonNull SimpleDraweeView userImage) {
    this.rootView = rootView;
    this.bubbleCard = bubbleCard;
    this.bubbleText = bubbleText;
    this.triangle = triangle;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * LayoutInflater is always told not to attach, but passing parent still lets the root's layout_
   * attributes be resolved against it. When attachToParent is true, parent must be non-null or
   * addView throws NullPointerException.
   */
  @NonNull
  public static BubbleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bubble_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BubbleItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bubble_card;
      CardView bubbleCard = rootView.findViewById(id);
      if (bubbleCard == null) {
        break missingId;
      }

      id = R.id.bubble_text;
      EditText bubbleText = rootView.findViewById(id);
      if (bubbleText == null) {
        break missingId;
      }

      // This id comes from the Material library's R class, not the app's, so the triangle view in
      // the layout must carry that id for the lookup to succeed.
      id = com.google.android.material.R.id.triangle;
      ImageView triangle = rootView.findViewById(id);
      if (triangle == null) {
        break missingId;
      }

      id = R.id.user_image;
      SimpleDraweeView userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      // All four lookups succeeded here; the cast throws ClassCastException if the given root is
      // not a ConstraintLayout.
      return new BubbleItemBinding((ConstraintLayout) rootView, bubbleCard, bubbleText, triangle,
          userImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
