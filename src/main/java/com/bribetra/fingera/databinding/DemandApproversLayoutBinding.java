/*
 * Binds the demand_approvers_layout, a CardView root holding a status icon and text, an approval
 * state text, a divider and three LinearLayouts whose ids name approvers. inflate creates the tree
 * and hands its root to bind, which checks seven ids in declaration order and throws naming the
 * first one it cannot find. The card is returned through getRoot while its children are read from
 * the public fields.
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

import com.bribetra.fingera.R;

public final class DemandApproversLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView approvalActualState;

  /**
   * The three containers are resolved by distinct ids, so renaming any one of them in the layout
   * makes bind throw even if the other two remain.
   */
  @NonNull
  public final LinearLayout approversLayout;

  @NonNull
  public final LinearLayout approversLinear;

  @NonNull
  public final LinearLayout approversWrapper;

  /**
   * Typed as plain View, so whatever view the layout places under the divider id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  private DemandApproversLayoutBinding(@NonNull CardView rootView,
      @NonNull TextView approvalActualState, @NonNull LinearLayout approversLayout,
      @NonNull LinearLayout approversLinear, @NonNull LinearLayout approversWrapper,
      @NonNull View divider, @NonNull ImageView statusIcon, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.approvalActualState = approvalActualState;
    this.approversLayout = approversLayout;
    this.approversLinear = approversLinear;
    this.approversWrapper = approversWrapper;
    this.divider = divider;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandApproversLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent only to resolve the root's layout parameters; attaching is done
   * separately by addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static DemandApproversLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.demand_approvers_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandApproversLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.approval_actual_state;
      TextView approvalActualState = rootView.findViewById(id);
      if (approvalActualState == null) {
        break missingId;
      }

      id = R.id.approvers_layout;
      LinearLayout approversLayout = rootView.findViewById(id);
      if (approversLayout == null) {
        break missingId;
      }

      id = R.id.approvers_linear;
      LinearLayout approversLinear = rootView.findViewById(id);
      if (approversLinear == null) {
        break missingId;
      }

      // Example: a layout that has approvers_layout and approvers_linear but lacks
      // approvers_wrapper gets past three lookups and fails here, so the message names
      // approvers_wrapper.
      id = R.id.approvers_wrapper;
      LinearLayout approversWrapper = rootView.findViewById(id);
      if (approversWrapper == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = rootView.findViewById(id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // Arguments follow field order, and several share a type, such as the three LinearLayouts,
      // so swapping any two would still compile but bind the wrong views.
      return new DemandApproversLayoutBinding((CardView) rootView, approvalActualState,
          approversLayout, approversLinear, approversWrapper, divider, statusIcon, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
