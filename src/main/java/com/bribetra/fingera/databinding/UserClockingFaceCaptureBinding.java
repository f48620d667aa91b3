/*
 * Binds the user_clocking_face_capture layout. The inflate overloads create the tree from that
 * layout and hand its root to bind. bind looks up twelve children by id in a fixed order, stops at
 * the first one not found and throws naming it. Otherwise it wraps them, together with the
 * ConstraintLayout root, in an immutable holder exposed through getRoot and public final fields.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

public final class UserClockingFaceCaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final MaterialButton captureAgain;

  @NonNull
  public final TextView demandDetailTitle;

  /**
   * errorImage is a SimpleDraweeView and errorImageDrawable a plain ImageView. They are required
   * under separate ids, so a layout must keep both even if only one is shown.
   */
  @NonNull
  public final SimpleDraweeView errorImage;

  @NonNull
  public final ImageView errorImageDrawable;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final TextView errorSubtitle;

  @NonNull
  public final TextView errorTitle;

  /**
   * The binding only locates this container as a FrameLayout; whatever is placed into it is
   * managed elsewhere.
   */
  @NonNull
  public final FrameLayout faceCaptureFragment;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton usersRegister;

  private UserClockingFaceCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttons, @NonNull MaterialButton captureAgain,
      @NonNull TextView demandDetailTitle, @NonNull SimpleDraweeView errorImage,
      @NonNull ImageView errorImageDrawable, @NonNull FrameLayout errorLayout,
      @NonNull TextView errorSubtitle, @NonNull TextView errorTitle,
      @NonNull FrameLayout faceCaptureFragment, @NonNull FrameLayout loading,
      @NonNull Toolbar toolbar, @NonNull MaterialButton usersRegister) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.captureAgain = captureAgain;
    this.demandDetailTitle = demandDetailTitle;
    this.errorImage = errorImage;
    this.errorImageDrawable = errorImageDrawable;
    this.errorLayout = errorLayout;
    this.errorSubtitle = errorSubtitle;
    this.errorTitle = errorTitle;
    this.faceCaptureFragment = faceCaptureFragment;
    this.loading = loading;
    this.toolbar = toolbar;
    this.usersRegister = usersRegister;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserClockingFaceCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent, so no parent-derived layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserClockingFaceCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; addView
    // then attaches it. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.user_clocking_face_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserClockingFaceCaptureBinding bind(@NonNull View rootView) {
    // Each lookup assigns id first, so after a break id holds the first missing view's id.
    int id;
    missingId: {
      // Unlike the other bindings in this package, the root is not stored under a named field
      // here; it is cast only when the holder is constructed.
      id = R.id.buttons;
      LinearLayout buttons = rootView.findViewById(id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.capture_again;
      MaterialButton captureAgain = rootView.findViewById(id);
      if (captureAgain == null) {
        break missingId;
      }

      id = R.id.demand_detail_title;
      TextView demandDetailTitle = rootView.findViewById(id);
      if (demandDetailTitle == null) {
        break missingId;
      }

      id = R.id.error_image;
      SimpleDraweeView errorImage = rootView.findViewById(id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.error_image_drawable;
      ImageView errorImageDrawable = rootView.findViewById(id);
      if (errorImageDrawable == null) {
        break missingId;
      }

      id = R.id.error_layout;
      FrameLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_subtitle;
      TextView errorSubtitle = rootView.findViewById(id);
      if (errorSubtitle == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = rootView.findViewById(id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.face_capture_fragment;
      FrameLayout faceCaptureFragment = rootView.findViewById(id);
      if (faceCaptureFragment == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.users_register;
      MaterialButton usersRegister = rootView.findViewById(id);
      if (usersRegister == null) {
        break missingId;
      }

      // The cast comes only after all twelve lookups succeed, so a root of the wrong type fails
      // with ClassCastException only once every child has been found.
      return new UserClockingFaceCaptureBinding((ConstraintLayout) rootView, buttons, captureAgain,
          demandDetailTitle, errorImage, errorImageDrawable, errorLayout, errorSubtitle, errorTitle,
          faceCaptureFragment, loading, toolbar, usersRegister);
    }
    // For example, with error_title absent but all earlier ids present, id equals R.id.error_title
    // here, and the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
