/*
 * Gives typed access to the rights selection form, a ConstraintLayout root holding a toolbar with
 * title text, email and password EditTexts with TextInputLayout fields, five switches with
 * separate label text views, five CardViews and a save button. Both inflate overloads end in bind,
 * which looks up all 22 child views by id and constructs the binding only when every one is found,
 * so no field of an instance is null. Fields are public and final, so callers read the views
 * directly but cannot swap them after binding.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.bribetra.fingera.R;

public final class RightsSelectionBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, typed as ConstraintLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and the four other CardView fields come from ids ending in _parent; bind checks only that
   * a CardView exists under each id, not what it contains.
   */
  @NonNull
  public final CardView rightSelectionApprovalAccessParent;

  /**
   * The EditText is bound under its own id, separately from rightSelectionEmailParent, so callers
   * reach it directly rather than through the TextInputLayout field.
   */
  @NonNull
  public final EditText rightSelectionEmail;

  @NonNull
  public final TextInputLayout rightSelectionEmailParent;

  @NonNull
  public final CardView rightSelectionGpsParent;

  @NonNull
  public final CardView rightSelectionMobileAccessParent;

  @NonNull
  public final CardView rightSelectionOwnWebOverviewParent;

  @NonNull
  public final CardView rightSelectionOwnWebTerminalAttendanceParent;

  @NonNull
  public final EditText rightSelectionPassword;

  @NonNull
  public final TextInputLayout rightSelectionPasswordParent;

  /**
   * Bound under its own id, right_selection_toolbar, while the title text uses the toolbar_title
   * id that the report summary bindings also look up.
   */
  @NonNull
  public final Toolbar rightSelectionToolbar;

  /**
   * Each Switch field has a matching label TextView bound under the same id plus _label; both must
   * be present for bind to succeed.
   */
  @NonNull
  public final Switch rightsSelectionApprovalAccess;

  @NonNull
  public final TextView rightsSelectionApprovalAccessLabel;

  @NonNull
  public final Switch rightsSelectionEnableMobileAccess;

  @NonNull
  public final TextView rightsSelectionEnableMobileAccessLabel;

  @NonNull
  public final Switch rightsSelectionGps;

  @NonNull
  public final TextView rightsSelectionGpsLabel;

  @NonNull
  public final Switch rightsSelectionOwnWebTerminalAttendance;

  @NonNull
  public final TextView rightsSelectionOwnWebTerminalAttendanceLabel;

  /**
   * A MaterialButton, so a view of another class under rights_selection_save fails the typed
   * assignment in bind.
   */
  @NonNull
  public final MaterialButton rightsSelectionSave;

  @NonNull
  public final Switch rightsSelectionWebOverview;

  @NonNull
  public final TextView rightsSelectionWebOverviewLabel;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Parameters follow the field order, root first and then the 22 views; private so bind is the
   * only caller, and only after all lookups succeed.
   */
  private RightsSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView rightSelectionApprovalAccessParent, @NonNull EditText rightSelectionEmail,
      @NonNull TextInputLayout rightSelectionEmailParent, @NonNull CardView rightSelectionGpsParent,
      @NonNull CardView rightSelectionMobileAccessParent,
      @NonNull CardView rightSelectionOwnWebOverviewParent,
      @NonNull CardView rightSelectionOwnWebTerminalAttendanceParent,
      @NonNull EditText rightSelectionPassword,
      @NonNull TextInputLayout rightSelectionPasswordParent, @NonNull Toolbar rightSelectionToolbar,
      @NonNull Switch rightsSelectionApprovalAccess,
      @NonNull TextView rightsSelectionApprovalAccessLabel,
      @NonNull Switch rightsSelectionEnableMobileAccess,
      @NonNull TextView rightsSelectionEnableMobileAccessLabel, @NonNull Switch rightsSelectionGps,
      @NonNull TextView rightsSelectionGpsLabel,
      @NonNull Switch rightsSelectionOwnWebTerminalAttendance,
      @NonNull TextView rightsSelectionOwnWebTerminalAttendanceLabel,
      @NonNull MaterialButton rightsSelectionSave, @NonNull Switch rightsSelectionWebOverview,
      @NonNull TextView rightsSelectionWebOverviewLabel, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.rightSelectionApprovalAccessParent = rightSelectionApprovalAccessParent;
    this.rightSelectionEmail = rightSelectionEmail;
    this.rightSelectionEmailParent = rightSelectionEmailParent;
    this.rightSelectionGpsParent = rightSelectionGpsParent;
    this.rightSelectionMobileAccessParent = rightSelectionMobileAccessParent;
    this.rightSelectionOwnWebOverviewParent = rightSelectionOwnWebOverviewParent;
    this.rightSelectionOwnWebTerminalAttendanceParent = rightSelectionOwnWebTerminalAttendanceParent;
    this.rightSelectionPassword = rightSelectionPassword;
    this.rightSelectionPasswordParent = rightSelectionPasswordParent;
    this.rightSelectionToolbar = rightSelectionToolbar;
    this.rightsSelectionApprovalAccess = rightsSelectionApprovalAccess;
    this.rightsSelectionApprovalAccessLabel = rightsSelectionApprovalAccessLabel;
    this.rightsSelectionEnableMobileAccess = rightsSelectionEnableMobileAccess;
    this.rightsSelectionEnableMobileAccessLabel = rightsSelectionEnableMobileAccessLabel;
    this.rightsSelectionGps = rightsSelectionGps;
    this.rightsSelectionGpsLabel = rightsSelectionGpsLabel;
    this.rightsSelectionOwnWebTerminalAttendance = rightsSelectionOwnWebTerminalAttendance;
    this.rightsSelectionOwnWebTerminalAttendanceLabel = rightsSelectionOwnWebTerminalAttendanceLabel;
    this.rightsSelectionSave = rightsSelectionSave;
    this.rightsSelectionWebOverview = rightsSelectionWebOverview;
    this.rightsSelectionWebOverviewLabel = rightsSelectionWebOverviewLabel;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RightsSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RightsSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to compute the root's layout params; attaching is done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rights_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RightsSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in alphabetical order of their names: all right_selection ids, then the
      // rights_selection ones, then toolbar_title; that order decides which id is reported when
      // several are missing.
      id = R.id.right_selection_approval_access_parent;
      // findViewById is generic, so the cast to CardView happens at this assignment; a view of a
      // different class under this id throws ClassCastException instead of reaching the null
      // check.
      CardView rightSelectionApprovalAccessParent = rootView.findViewById(id);
      if (rightSelectionApprovalAccessParent == null) {
        break missingId;
      }

      id = R.id.right_selection_email;
      EditText rightSelectionEmail = rootView.findViewById(id);
      if (rightSelectionEmail == null) {
        break missingId;
      }

      id = R.id.right_selection_email_parent;
      TextInputLayout rightSelectionEmailParent = rootView.findViewById(id);
      if (rightSelectionEmailParent == null) {
        break missingId;
      }

      id = R.id.right_selection_gps_parent;
      CardView rightSelectionGpsParent = rootView.findViewById(id);
      if (rightSelectionGpsParent == null) {
        break missingId;
      }

      id = R.id.right_selection_mobile_access_parent;
      CardView rightSelectionMobileAccessParent = rootView.findViewById(id);
      if (rightSelectionMobileAccessParent == null) {
        break missingId;
      }

      id = R.id.right_selection_own_web_overview_parent;
      CardView rightSelectionOwnWebOverviewParent = rootView.findViewById(id);
      if (rightSelectionOwnWebOverviewParent == null) {
        break missingId;
      }

      id = R.id.right_selection_own_web_terminal_attendance_parent;
      CardView rightSelectionOwnWebTerminalAttendanceParent = rootView.findViewById(id);
      if (rightSelectionOwnWebTerminalAttendanceParent == null) {
        break missingId;
      }

      id = R.id.right_selection_password;
      // The password EditText is checked before its TextInputLayout, so a layout lacking both
      // reports right_selection_password.
      EditText rightSelectionPassword = rootView.findViewById(id);
      if (rightSelectionPassword == null) {
        break missingId;
      }

      id = R.id.right_selection_password_parent;
      TextInputLayout rightSelectionPasswordParent = rootView.findViewById(id);
      if (rightSelectionPasswordParent == null) {
        break missingId;
      }

      id = R.id.right_selection_toolbar;
      Toolbar rightSelectionToolbar = rootView.findViewById(id);
      if (rightSelectionToolbar == null) {
        break missingId;
      }

      id = R.id.rights_selection_approval_access;
      // Each switch is checked just before its label, so if both are missing the switch id is the
      // one named in the exception.
      Switch rightsSelectionApprovalAccess = rootView.findViewById(id);
      if (rightsSelectionApprovalAccess == null) {
        break missingId;
      }

      id = R.id.rights_selection_approval_access_label;
      TextView rightsSelectionApprovalAccessLabel = rootView.findViewById(id);
      if (rightsSelectionApprovalAccessLabel == null) {
        break missingId;
      }

      id = R.id.rights_selection_enable_mobile_access;
      Switch rightsSelectionEnableMobileAccess = rootView.findViewById(id);
      if (rightsSelectionEnableMobileAccess == null) {
        break missingId;
      }

      id = R.id.rights_selection_enable_mobile_access_label;
      TextView rightsSelectionEnableMobileAccessLabel = rootView.findViewById(id);
      if (rightsSelectionEnableMobileAccessLabel == null) {
        break missingId;
      }

      id = R.id.rights_selection_gps;
      Switch rightsSelectionGps = rootView.findViewById(id);
      if (rightsSelectionGps == null) {
        break missingId;
      }

      id = R.id.rights_selection_gps_label;
      TextView rightsSelectionGpsLabel = rootView.findViewById(id);
      if (rightsSelectionGpsLabel == null) {
        break missingId;
      }

      id = R.id.rights_selection_own_web_terminal_attendance;
      Switch rightsSelectionOwnWebTerminalAttendance = rootView.findViewById(id);
      if (rightsSelectionOwnWebTerminalAttendance == null) {
        break missingId;
      }

      id = R.id.rights_selection_own_web_terminal_attendance_label;
      TextView rightsSelectionOwnWebTerminalAttendanceLabel = rootView.findViewById(id);
      if (rightsSelectionOwnWebTerminalAttendanceLabel == null) {
        break missingId;
      }

      id = R.id.rights_selection_save;
      // Looked up after the own web terminal attendance pair and before the web overview pair, so
      // with the save button missing neither web overview view is checked.
      MaterialButton rightsSelectionSave = rootView.findViewById(id);
      if (rightsSelectionSave == null) {
        break missingId;
      }

      id = R.id.rights_selection_web_overview;
      Switch rightsSelectionWebOverview = rootView.findViewById(id);
      if (rightsSelectionWebOverview == null) {
        break missingId;
      }

      id = R.id.rights_selection_web_overview_label;
      TextView rightsSelectionWebOverviewLabel = rootView.findViewById(id);
      if (rightsSelectionWebOverviewLabel == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      // toolbar_title is the last lookup, so its absence is reported only when all 21 earlier
      // views were found.
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast only after all 22 lookups, so a layout whose root is not a
      // ConstraintLayout passes every check and fails here with ClassCastException.
      return new RightsSelectionBinding((ConstraintLayout) rootView,
          rightSelectionApprovalAccessParent, rightSelectionEmail, rightSelectionEmailParent,
          rightSelectionGpsParent, rightSelectionMobileAccessParent,
          rightSelectionOwnWebOverviewParent, rightSelectionOwnWebTerminalAttendanceParent,
          rightSelectionPassword, rightSelectionPasswordParent, rightSelectionToolbar,
          rightsSelectionApprovalAccess, rightsSelectionApprovalAccessLabel,
          rightsSelectionEnableMobileAccess, rightsSelectionEnableMobileAccessLabel,
          rightsSelectionGps, rightsSelectionGpsLabel, rightsSelectionOwnWebTerminalAttendance,
          rightsSelectionOwnWebTerminalAttendanceLabel, rightsSelectionSave,
          rightsSelectionWebOverview, rightsSelectionWebOverviewLabel, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with right_selection_gps_parent absent no later id is looked up, and the
    // message ends with that view's resource name in package:id/name form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
