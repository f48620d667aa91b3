/*
 * Binds one approval list card. inflate loads approval_item, and bind resolves its eleven child
 * views by id, wrapping the category_logo child in a CategoryLogoBinding, before building a
 * binding around the root CardView. Each lookup records its id first, so the first one that comes
 * back null is the one named in the thrown NullPointerException. The root cast to CardView runs
 * only after all lookups pass.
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

public final class ApprovalItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView approvalAction;

  @NonNull
  public final TextView approvalActionDate;

  @NonNull
  public final TextView approvalActualState;

  @NonNull
  public final TextView approvalDate;

  @NonNull
  public final TextView approvalFond;

  @NonNull
  public final TextView approvalName;

  @NonNull
  public final TextView approvalNameDot;

  @NonNull
  public final ImageView approvalStateIcon;

  /**
   * Holds a binding, not a view. It wraps the included logo layout, so that layout's fields are
   * reached through it and its root through getRoot.
   */
  @NonNull
  public final CategoryLogoBinding categoryLogo;

  /**
   * A CardView found inside the root card, kept as its own field and distinct from rootView.
   */
  @NonNull
  public final CardView demandBigDaysBackground;

  @NonNull
  public final ImageView partiallyApprovedIcon;

  private ApprovalItemBinding(@NonNull CardView rootView, @NonNull TextView approvalAction,
      @NonNull TextView approvalActionDate, @NonNull TextView approvalActualState,
      @NonNull TextView approvalDate, @NonNull TextView approvalFond,
      @NonNull TextView approvalName, @NonNull TextView approvalNameDot,
      @NonNull ImageView approvalStateIcon, @NonNull CategoryLogoBinding categoryLogo,
      @NonNull CardView demandBigDaysBackground, @NonNull ImageView partiallyApprovedIcon) {
    this.rootView = rootView;
    this.approvalAction = approvalAction;
    this.approvalActionDate = approvalActionDate;
    this.approvalActualState = approvalActualState;
    this.approvalDate = approvalDate;
    this.approvalFond = approvalFond;
    this.approvalName = approvalName;
    this.approvalNameDot = approvalNameDot;
    this.approvalStateIcon = approvalStateIcon;
    this.categoryLogo = categoryLogo;
    this.demandBigDaysBackground = demandBigDaysBackground;
    this.partiallyApprovedIcon = partiallyApprovedIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the inflated card is returned unattached and with no parent-derived layout
   * params. The three-argument form with a parent and false gives params for that container.
   */
  @NonNull
  public static ApprovalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching returns the card itself rather than the
    // parent, which is what bind expects. The manual addView then attaches it only on request.
    View root = inflater.inflate(R.layout.approval_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.approval_action;
      TextView approvalAction = rootView.findViewById(id);
      if (approvalAction == null) {
        break missingId;
      }

      id = R.id.approval_action_date;
      TextView approvalActionDate = rootView.findViewById(id);
      if (approvalActionDate == null) {
        break missingId;
      }

      id = R.id.approval_actual_state;
      TextView approvalActualState = rootView.findViewById(id);
      if (approvalActualState == null) {
        break missingId;
      }

      id = R.id.approval_date;
      TextView approvalDate = rootView.findViewById(id);
      if (approvalDate == null) {
        break missingId;
      }

      id = R.id.approval_fond;
      TextView approvalFond = rootView.findViewById(id);
      if (approvalFond == null) {
        break missingId;
      }

      id = R.id.approval_name;
      TextView approvalName = rootView.findViewById(id);
      if (approvalName == null) {
        break missingId;
      }

      id = R.id.approval_name_dot;
      TextView approvalNameDot = rootView.findViewById(id);
      if (approvalNameDot == null) {
        break missingId;
      }

      id = R.id.approval_state_icon;
      ImageView approvalStateIcon = rootView.findViewById(id);
      if (approvalStateIcon == null) {
        break missingId;
      }

      // category_logo is fetched as a plain View and only then handed to CategoryLogoBinding.bind.
      // A missing include is therefore reported here under its own id before that nested bind
      // runs.
      id = R.id.category_logo;
      View categoryLogo = rootView.findViewById(id);
      if (categoryLogo == null) {
        break missingId;
      }
      CategoryLogoBinding binding_categoryLogo = CategoryLogoBinding.bind(categoryLogo);

      id = R.id.demand_big_days_background;
      CardView demandBigDaysBackground = rootView.findViewById(id);
      if (demandBigDaysBackground == null) {
        break missingId;
      }

      id = R.id.partially_approved_icon;
      ImageView partiallyApprovedIcon = rootView.findViewById(id);
      if (partiallyApprovedIcon == null) {
        break missingId;
      }

      return new ApprovalItemBinding((CardView) rootView, approvalAction, approvalActionDate,
          approvalActualState, approvalDate, approvalFond, approvalName, approvalNameDot,
          approvalStateIcon, binding_categoryLogo, demandBigDaysBackground, partiallyApprovedIcon);
    }
    // Reached only by a break. For example, if approval_name_dot is missing, the first six lookups
    // pass and the message ends in id/approval_name_dot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
