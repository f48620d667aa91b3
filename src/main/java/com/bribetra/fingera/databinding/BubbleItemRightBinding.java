/*
 * Gives typed access to the views of the bubble_item_right layout: a card, an editable text, a
 * triangle image and a user image, each named with a Right suffix. inflate builds the view tree
 * and passes its root to bind, which checks the four ids in a fixed order. It returns a binding
 * only when all four are found and otherwise throws with the first missing id's resource name.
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

public final class BubbleItemRightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView bubbleCardRight;

  @NonNull
  public final EditText bubbleTextRight;

  @NonNull
  public final ImageView triangleRight;

  @NonNull
  public final SimpleDraweeView userImageRight;

  private BubbleItemRightBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView bubbleCardRight, @NonNull EditText bubbleTextRight,
      @NonNull ImageView triangleRight, @NonNull SimpleDraweeView userImageRight) {
    this.rootView = rootView;
    this.bubbleCardRight = bubbleCardRight;
    this.bubbleTextRight = bubbleTextRight;
    this.triangleRight = triangleRight;
    this.userImageRight = userImageRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has nothing to resolve the root against, so layout_ attributes on
   * the root element are not applied until the view is added somewhere by the caller.
   */
  @NonNull
  public static BubbleItemRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BubbleItemRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bubble_item_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BubbleItemRightBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Lookups stop at the first null, so the error reports only the earliest missing view; if both
    // bubble_text_right and user_image_right were absent, the message would name
    // bubble_text_right.
    missingId: {
      id = R.id.bubble_card_right;
      CardView bubbleCardRight = rootView.findViewById(id);
      if (bubbleCardRight == null) {
        break missingId;
      }

      id = R.id.bubble_text_right;
      EditText bubbleTextRight = rootView.findViewById(id);
      if (bubbleTextRight == null) {
        break missingId;
      }

      id = R.id.triangle_right;
      ImageView triangleRight = rootView.findViewById(id);
      if (triangleRight == null) {
        break missingId;
      }

      id = R.id.user_image_right;
      SimpleDraweeView userImageRight = rootView.findViewById(id);
      if (userImageRight == null) {
        break missingId;
      }

      return new BubbleItemRightBinding((ConstraintLayout) rootView, bubbleCardRight, bubbleTextRight, triangleRight, userImageRight);
    }
    // getResourceName returns the full package:type/entry form, which is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
