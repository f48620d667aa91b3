/*
 * Binds the users_overview_item layout, rooted at a CardView, to a position TextView, a
 * SimpleDraweeView and a name TextView. inflate builds the tree, and bind looks up the three
 * children, returning a binding or throwing for the first absent id.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bribetra.fingera.R;

public final class UsersOverviewItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Bound through the position id constant from the Material components R class rather than the
   * app's own R, so the layout's TextView must carry that id.
   */
  @NonNull
  public final TextView position;

  @NonNull
  public final SimpleDraweeView userImage;

  @NonNull
  public final TextView userName;

  private UsersOverviewItemBinding(@NonNull CardView rootView, @NonNull TextView position,
      @NonNull SimpleDraweeView userImage, @NonNull TextView userName) {
    this.rootView = rootView;
    this.position = position;
    this.userImage = userImage;
    this.userName = userName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UsersOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the CardView root itself is returned. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.users_overview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersOverviewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so a missing position view is the one reported even when user_image and
      // user_name are also absent.
      id = com.google.android.material.R.id.position;
      TextView position = rootView.findViewById(id);
      if (position == null) {
        break missingId;
      }

      id = R.id.user_image;
      SimpleDraweeView userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The CardView cast runs only after all three lookups succeed, so a missing child is
      // reported before a wrong root type.
      return new UsersOverviewItemBinding((CardView) rootView, position, userImage, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
