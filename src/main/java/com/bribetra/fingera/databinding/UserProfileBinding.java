/*
 * Gives typed access to the views of the user_profile layout. Both inflate overloads build the
 * tree from R.layout.user_profile and pass its root to bind. bind looks up 25 child views by id
 * under that root and stops at the first one that is absent; if all are found, it hands them, with
 * the root cast to ConstraintLayout, to the private constructor. The resulting object only holds
 * references: the root sits behind getRoot and each child is a public final field that callers
 * read and change directly. A binding can also be made for a view inflated elsewhere by calling
 * bind on its root.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bribetra.fingera.R;

/**
 * The constructor is private, so instances come only from bind, and every field is known to be
 * non-null once a binding exists.
 */
public final class UserProfileBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView faceCaptureCard;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CardView mobileAccessParent;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final TextView userName;

  /**
   * Declared as Chip, so the view with user_personal_number in the layout must be a Chip or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final Chip userPersonalNumber;

  @NonNull
  public final ImageView userProfileAccessEdit;

  /**
   * A SimpleDraweeView from the com.facebook.drawee library; the lookup in bind accepts only that
   * class or a subclass.
   */
  @NonNull
  public final SimpleDraweeView userProfileAccessImage;

  @NonNull
  public final TextView userProfileAccessImageDisclaimer;

  @NonNull
  public final TextView userProfileAccessName;

  @NonNull
  public final TextView userProfileAllowedBrowser;

  @NonNull
  public final ScrollView userProfileDataParent;

  @NonNull
  public final FrameLayout userProfileErrorLayout;

  @NonNull
  public final CardView userProfileGroupSelectionParent;

  @NonNull
  public final SimpleDraweeView userProfileImage;

  @NonNull
  public final FloatingActionButton userProfileImageEdit;

  @NonNull
  public final FrameLayout userProfileImageParent;

  @NonNull
  public final CardView userProfileRightsSelectionParent;

  @NonNull
  public final TextView userProfileSupervisorSelection;

  @NonNull
  public final TextView userProfileSupervisorSelectionLabel;

  @NonNull
  public final CardView userProfileSupervisorSelectionParent;

  @NonNull
  public final Toolbar userProfileToolbar;

  @NonNull
  public final TextView userProfileWorkgroup;

  @NonNull
  public final TextView userProfileWorkgroupLabel;

  @NonNull
  public final MaterialButton usersProfileSave;

  /**
   * Only stores references, since all null checks happen in bind first. Many neighbouring
   * parameters share a type, such as TextViews and CardViews, so swapping two of them would
   * compile and bind the wrong views; the order must match the call at the end of bind.
   */
  private UserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView faceCaptureCard, @NonNull LinearLayout linearLayout,
      @NonNull CardView mobileAccessParent, @NonNull FrameLayout progressBar,
      @NonNull TextView userName, @NonNull Chip userPersonalNumber,
      @NonNull ImageView userProfileAccessEdit, @NonNull SimpleDraweeView userProfileAccessImage,
      @NonNull TextView userProfileAccessImageDisclaimer, @NonNull TextView userProfileAccessName,
      @NonNull TextView userProfileAllowedBrowser, @NonNull ScrollView userProfileDataParent,
      @NonNull FrameLayout userProfileErrorLayout, @NonNull CardView userProfileGroupSelectionParent,
      @NonNull SimpleDraweeView userProfileImage, @NonNull FloatingActionButton userProfileImageEdit,
      @NonNull FrameLayout userProfileImageParent, @NonNull CardView userProfileRightsSelectionParent,
      @NonNull TextView userProfileSupervisorSelection,
      @NonNull TextView userProfileSupervisorSelectionLabel,
      @NonNull CardView userProfileSupervisorSelectionParent, @NonNull Toolbar userProfileToolbar,
      @NonNull TextView userProfileWorkgroup, @NonNull TextView userProfileWorkgroupLabel,
      @NonNull MaterialButton usersProfileSave) {
    this.rootView = rootView;
    this.faceCaptureCard = faceCaptureCard;
    this.linearLayout = linearLayout;
    this.mobileAccessParent = mobileAccessParent;
    this.progressBar = progressBar;
    this.userName = userName;
    this.userPersonalNumber = userPersonalNumber;
    this.userProfileAccessEdit = userProfileAccessEdit;
    this.userProfileAccessImage = userProfileAccessImage;
    this.userProfileAccessImageDisclaimer = userProfileAccessImageDisclaimer;
    this.userProfileAccessName = userProfileAccessName;
    this.userProfileAllowedBrowser = userProfileAllowedBrowser;
    this.userProfileDataParent = userProfileDataParent;
    this.userProfileErrorLayout = userProfileErrorLayout;
    this.userProfileGroupSelectionParent = userProfileGroupSelectionParent;
    this.userProfileImage = userProfileImage;
    this.userProfileImageEdit = userProfileImageEdit;
    this.userProfileImageParent = userProfileImageParent;
    this.userProfileRightsSelectionParent = userProfileRightsSelectionParent;
    this.userProfileSupervisorSelection = userProfileSupervisorSelection;
    this.userProfileSupervisorSelectionLabel = userProfileSupervisorSelectionLabel;
    this.userProfileSupervisorSelectionParent = userProfileSupervisorSelectionParent;
    this.userProfileToolbar = userProfileToolbar;
    this.userProfileWorkgroup = userProfileWorkgroup;
    this.userProfileWorkgroupLabel = userProfileWorkgroupLabel;
    this.usersProfileSave = usersProfileSave;
  }

  /**
   * Satisfies the ViewBinding contract with the return type narrowed to ConstraintLayout, so
   * callers need no cast to reach the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. With a
   * non-null parent and false, the root uses the parent's layout parameters but stays detached.
   */
  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's own root rather than the
    // parent, so bind receives the real root in both cases and attaching is done by hand below.
    View root = inflater.inflate(R.layout.user_profile, parent, false);
    if (attachToParent) {
      // Runs before bind, so the new view stays in the parent even if bind then throws for a
      // missing id.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required ids, not only one made by inflate; lookups
   * follow a fixed order and the first absent id ends the search.
   */
  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    // Assigned before each findViewById, so after a break it names exactly the view that was
    // missing.
    int id;
    // Labelled block used as a jump: each break leaves it and falls through to the exception
    // below, while the success path returns from inside and never reaches that code.
    missingId: {
      id = R.id.face_capture_card;
      // findViewById searches rootView and its descendants, and the result is cast to the declared
      // type on assignment. A view with this id but another class therefore throws
      // ClassCastException here instead of reaching the null check.
      CardView faceCaptureCard = rootView.findViewById(id);
      // Null means no view in the tree carries this id. For example, if face_capture_card were
      // absent, the block would be left here with id still set to R.id.face_capture_card, and none
      // of the later views would be looked up.
      if (faceCaptureCard == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.mobile_access_parent;
      CardView mobileAccessParent = rootView.findViewById(id);
      if (mobileAccessParent == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      FrameLayout progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_personal_number;
      Chip userPersonalNumber = rootView.findViewById(id);
      if (userPersonalNumber == null) {
        break missingId;
      }

      id = R.id.user_profile_access_edit;
      ImageView userProfileAccessEdit = rootView.findViewById(id);
      if (userProfileAccessEdit == null) {
        break missingId;
      }

      id = R.id.user_profile_access_image;
      SimpleDraweeView userProfileAccessImage = rootView.findViewById(id);
      if (userProfileAccessImage == null) {
        break missingId;
      }

      id = R.id.user_profile_access_image_disclaimer;
      TextView userProfileAccessImageDisclaimer = rootView.findViewById(id);
      if (userProfileAccessImageDisclaimer == null) {
        break missingId;
      }

      id = R.id.user_profile_access_name;
      TextView userProfileAccessName = rootView.findViewById(id);
      if (userProfileAccessName == null) {
        break missingId;
      }

      id = R.id.user_profile_allowed_browser;
      TextView userProfileAllowedBrowser = rootView.findViewById(id);
      if (userProfileAllowedBrowser == null) {
        break missingId;
      }

      id = R.id.user_profile_data_parent;
      ScrollView userProfileDataParent = rootView.findViewById(id);
      if (userProfileDataParent == null) {
        break missingId;
      }

      id = R.id.user_profile_error_layout;
      FrameLayout userProfileErrorLayout = rootView.findViewById(id);
      if (userProfileErrorLayout == null) {
        break missingId;
      }

      id = R.id.user_profile_group_selection_parent;
      CardView userProfileGroupSelectionParent = rootView.findViewById(id);
      if (userProfileGroupSelectionParent == null) {
        break missingId;
      }

      id = R.id.user_profile_image;
      SimpleDraweeView userProfileImage = rootView.findViewById(id);
      if (userProfileImage == null) {
        break missingId;
      }

      id = R.id.user_profile_image_edit;
      FloatingActionButton userProfileImageEdit = rootView.findViewById(id);
      if (userProfileImageEdit == null) {
        break missingId;
      }

      id = R.id.user_profile_image_parent;
      FrameLayout userProfileImageParent = rootView.findViewById(id);
      if (userProfileImageParent == null) {
        break missingId;
      }

      id = R.id.user_profile_rights_selection_parent;
      CardView userProfileRightsSelectionParent = rootView.findViewById(id);
      if (userProfileRightsSelectionParent == null) {
        break missingId;
      }

      id = R.id.user_profile_supervisor_selection;
      TextView userProfileSupervisorSelection = rootView.findViewById(id);
      if (userProfileSupervisorSelection == null) {
        break missingId;
      }

      id = R.id.user_profile_supervisor_selection_label;
      TextView userProfileSupervisorSelectionLabel = rootView.findViewById(id);
      if (userProfileSupervisorSelectionLabel == null) {
        break missingId;
      }

      id = R.id.user_profile_supervisor_selection_parent;
      CardView userProfileSupervisorSelectionParent = rootView.findViewById(id);
      if (userProfileSupervisorSelectionParent == null) {
        break missingId;
      }

      id = R.id.user_profile_toolbar;
      Toolbar userProfileToolbar = rootView.findViewById(id);
      if (userProfileToolbar == null) {
        break missingId;
      }

      id = R.id.user_profile_workgroup;
      TextView userProfileWorkgroup = rootView.findViewById(id);
      if (userProfileWorkgroup == null) {
        break missingId;
      }

      id = R.id.user_profile_workgroup_label;
      TextView userProfileWorkgroupLabel = rootView.findViewById(id);
      if (userProfileWorkgroupLabel == null) {
        break missingId;
      }

      // Last required view; getting past this check means all 25 lookups found a view.
      id = R.id.users_profile_save;
      MaterialButton usersProfileSave = rootView.findViewById(id);
      if (usersProfileSave == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found, so a missing id is reported
      // before a root that is not a ConstraintLayout causes a ClassCastException.
      return new UserProfileBinding((ConstraintLayout) rootView, faceCaptureCard, linearLayout,
          mobileAccessParent, progressBar, userName, userPersonalNumber, userProfileAccessEdit,
          userProfileAccessImage, userProfileAccessImageDisclaimer, userProfileAccessName,
          userProfileAllowedBrowser, userProfileDataParent, userProfileErrorLayout,
          userProfileGroupSelectionParent, userProfileImage, userProfileImageEdit,
          userProfileImageParent, userProfileRightsSelectionParent, userProfileSupervisorSelection,
          userProfileSupervisorSelectionLabel, userProfileSupervisorSelectionParent,
          userProfileToolbar, userProfileWorkgroup, userProfileWorkgroupLabel, usersProfileSave);
    }
    // Turns the numeric id into its full resource name, in the form package:type/entry, so the
    // message names the view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so callers never receive a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
