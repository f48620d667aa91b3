/*
 * Binds the demand_approver_item layout, a LinearLayout root with an admin card, an approver image
 * shown by a SimpleDraweeView, an approver name, an approval action text and icon, and an approval
 * state text. inflate delegates to bind, which searches the root's subtree for six ids in turn and
 * throws with the name of the first absent one. Only a complete set produces a binding, after
 * which callers set content directly on the public final fields.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bribetra.fingera.R;

public final class DemandApproverItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView adminCard;

  @NonNull
  public final TextView approvalAction;

  @NonNull
  public final ImageView approvalActionIcon;

  @NonNull
  public final TextView approvalActualState;

  /**
   * The view found under approver_image is assigned to a SimpleDraweeView, so a view of another
   * type there makes bind throw ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final SimpleDraweeView approverImage;

  @NonNull
  public final TextView approverName;

  private DemandApproverItemBinding(@NonNull LinearLayout rootView, @NonNull CardView adminCard,
      @NonNull TextView approvalAction, @NonNull ImageView approvalActionIcon,
      @NonNull TextView approvalActualState, @NonNull SimpleDraweeView approverImage,
      @NonNull TextView approverName) {
    this.rootView = rootView;
    this.adminCard = adminCard;
    this.approvalAction = approvalAction;
    this.approvalActionIcon = approvalActionIcon;
    this.approvalActualState = approvalActualState;
    this.approverImage = approverImage;
    this.approverName = approverName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the item with no parent, so the caller adds getRoot to a container itself.
   */
  @NonNull
  public static DemandApproverItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandApproverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.demand_approver_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandApproverItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.admin_card;
      CardView adminCard = rootView.findViewById(id);
      if (adminCard == null) {
        break missingId;
      }

      id = R.id.approval_action;
      TextView approvalAction = rootView.findViewById(id);
      if (approvalAction == null) {
        break missingId;
      }

      id = R.id.approval_action_icon;
      ImageView approvalActionIcon = rootView.findViewById(id);
      if (approvalActionIcon == null) {
        break missingId;
      }

      // The same id name is used in the approvers layout binding; each bind searches only below
      // its own root, and findViewById returns the first match it meets there.
      id = R.id.approval_actual_state;
      TextView approvalActualState = rootView.findViewById(id);
      if (approvalActualState == null) {
        break missingId;
      }

      id = R.id.approver_image;
      SimpleDraweeView approverImage = rootView.findViewById(id);
      if (approverImage == null) {
        break missingId;
      }

      id = R.id.approver_name;
      TextView approverName = rootView.findViewById(id);
      if (approverName == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the root is then cast to
      // LinearLayout, which throws ClassCastException for other root types.
      return new DemandApproverItemBinding((LinearLayout) rootView, adminCard, approvalAction,
          approvalActionIcon, approvalActualState, approverImage, approverName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
