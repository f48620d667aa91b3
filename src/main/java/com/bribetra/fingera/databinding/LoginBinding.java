/*
 * Holds typed references to eighteen views of the login layout. These cover the domain,
 * domain-suffix, email and password inputs with their TextInputLayout wrappers, the login,
 * loginFinger and verify buttons, progress frames, the scroll container, tryDemo and a version
 * label. inflate creates the tree from R.layout.login and passes its root to bind, which also
 * works on a tree inflated elsewhere. bind resolves each ID in sequence under the root, stops at
 * the first one it cannot find and throws a NullPointerException naming it. Only when all eighteen
 * resolve does it cast the root to CoordinatorLayout and build the instance, whose fields never
 * change afterwards.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.bribetra.fingera.R;

public final class LoginBinding implements ViewBinding {
  /**
   * The root element.
   */
  private final CoordinatorLayout rootView;

  public final EditText companyDomain;

  public final TextInputLayout companyDomainError;

  public final EditText companyDomainSuffix;

  public final TextInputLayout companyDomainSuffixInput;

  /**
   * Looked up by ID like the rest, separately from rootView. findViewById also tests the view it
   * is called on, so this is the root itself if the root carries the coordinator ID, and otherwise
   * a nested CoordinatorLayout.
   */
  public final CoordinatorLayout coordinator;

  public final EditText email;

  public final TextInputLayout emailError;

  public final MaterialButton login;

  public final MaterialButton loginFinger;

  public final LinearLayout loginLayout;

  public final FrameLayout loginProgress;

  public final EditText password;

  public final TextInputLayout passwordError;

  public final ScrollView scroll;

  public final FrameLayout tryDemo;

  public final MaterialButton verify;

  public final FrameLayout verifyProgress;

  public final TextView version;

  private LoginBinding(final CoordinatorLayout rootView, final EditText companyDomain,
      final TextInputLayout companyDomainError, final EditText companyDomainSuffix,
      final TextInputLayout companyDomainSuffixInput, final CoordinatorLayout coordinator,
      final EditText email, final TextInputLayout emailError, final MaterialButton login,
      final MaterialButton loginFinger, final LinearLayout loginLayout,
      final FrameLayout loginProgress, final EditText password,
      final TextInputLayout passwordError, final ScrollView scroll, final FrameLayout tryDemo,
      final MaterialButton verify, final FrameLayout verifyProgress, final TextView version) {
    this.rootView = rootView;
    this.companyDomain = companyDomain;
    this.companyDomainError = companyDomainError;
    this.companyDomainSuffix = companyDomainSuffix;
    this.companyDomainSuffixInput = companyDomainSuffixInput;
    this.coordinator = coordinator;
    this.email = email;
    this.emailError = emailError;
    this.login = login;
    this.loginFinger = loginFinger;
    this.loginLayout = loginLayout;
    this.loginProgress = loginProgress;
    this.password = password;
    this.passwordError = passwordError;
    this.scroll = scroll;
    this.tryDemo = tryDemo;
    this.verify = verify;
    this.verifyProgress = verifyProgress;
    this.version = version;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull final LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static LoginBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflates with attachToParent false so that a given parent only supplies layout params. The
    // root is attached below by addView when requested, which fails with a NullPointerException if
    // parent is null.
    final View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return LoginBinding.bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static LoginBinding bind(@NonNull final View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in the order of the constructor arguments. Each step assigns id first, so a
    // break always leaves the ID that was not found, and later IDs are never searched.
    missingId: {
      id = R.id.companyDomain;
      // A view with this ID but of a different class fails the implicit cast to EditText with a
      // ClassCastException instead of breaking out.
      final EditText companyDomain = rootView.findViewById(id);
      if (companyDomain == null) {
        break missingId;
      }
      id = R.id.companyDomainError;
      final TextInputLayout companyDomainError = rootView.findViewById(id);
      if (companyDomainError == null) {
        break missingId;
      }
      id = R.id.companyDomainSuffix;
      final EditText companyDomainSuffix = rootView.findViewById(id);
      if (companyDomainSuffix == null) {
        break missingId;
      }
      id = R.id.companyDomainSuffixInput;
      final TextInputLayout companyDomainSuffixInput = rootView.findViewById(id);
      if (companyDomainSuffixInput == null) {
        break missingId;
      }
      id = R.id.coordinator;
      final CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }
      id = R.id.email;
      final EditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }
      id = R.id.emailError;
      final TextInputLayout emailError = rootView.findViewById(id);
      if (emailError == null) {
        break missingId;
      }
      id = R.id.login;
      final MaterialButton login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }
      id = R.id.loginFinger;
      final MaterialButton loginFinger = rootView.findViewById(id);
      if (loginFinger == null) {
        break missingId;
      }
      id = R.id.loginLayout;
      final LinearLayout loginLayout = rootView.findViewById(id);
      if (loginLayout == null) {
        break missingId;
      }
      id = R.id.loginProgress;
      final FrameLayout loginProgress = rootView.findViewById(id);
      if (loginProgress == null) {
        break missingId;
      }
      id = R.id.password;
      final EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }
      id = R.id.passwordError;
      final TextInputLayout passwordError = rootView.findViewById(id);
      if (passwordError == null) {
        break missingId;
      }
      id = R.id.scroll;
      // A missing container or label aborts the whole bind just like a missing input; there are no
      // optional views here.
      final ScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }
      id = R.id.tryDemo;
      final FrameLayout tryDemo = rootView.findViewById(id);
      if (tryDemo == null) {
        break missingId;
      }
      id = R.id.verify;
      final MaterialButton verify = rootView.findViewById(id);
      if (verify == null) {
        break missingId;
      }
      id = R.id.verifyProgress;
      final FrameLayout verifyProgress = rootView.findViewById(id);
      if (verifyProgress == null) {
        break missingId;
      }
      id = R.id.version;
      final TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }
      // All eighteen views were found. A root that is not a CoordinatorLayout fails this cast.
      return new LoginBinding((CoordinatorLayout) rootView, companyDomain,
          companyDomainError, companyDomainSuffix, companyDomainSuffixInput, coordinator, email,
          emailError, login, loginFinger, loginLayout, loginProgress, password, passwordError,
          scroll, tryDemo, verify, verifyProgress, version);
    }
    // Example: with companyDomain through emailError present but login absent, id is R.id.login,
    // and the exception message ends with its resource name, such as ...:id/login.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
