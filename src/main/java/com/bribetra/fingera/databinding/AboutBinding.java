/*
 * Binds the about screen's layout to typed fields. inflate loads R.layout.about and hands its root
 * to bind, which looks up each required child by id and wraps each child that is itself an item
 * layout in an AboutItemBinding. All lookups sit in one labeled block, and any null result breaks
 * out of it. The id stored last then names the missing view in the thrown NullPointerException. A
 * finished binding keeps final references into one inflated tree, so it is only meaningful while
 * that tree is in use.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class AboutBinding implements ViewBinding {
  /**
   * The view bind was given. getRoot returns it, and aboutParent refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout aboutParent;

  @NonNull
  public final Toolbar aboutToolbar;

  @NonNull
  public final CardView documentCheckHeader;

  /**
   * Each AboutItemBinding field wraps one included item card and exposes its title and value text
   * views.
   */
  @NonNull
  public final AboutItemBinding domain;

  @NonNull
  public final AboutItemBinding email;

  @NonNull
  public final CardView fingerprintLogin;

  @NonNull
  public final Switch fingerprintSwitch;

  @NonNull
  public final CardView language;

  @NonNull
  public final ImageView languageIcon;

  @NonNull
  public final AboutItemBinding phone;

  @NonNull
  public final AboutItemBinding provider;

  @NonNull
  public final AboutItemBinding rateApp;

  @NonNull
  public final AboutItemBinding serverVersion;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final AboutItemBinding version;

  @NonNull
  public final AboutItemBinding web;

  private AboutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout aboutParent,
      @NonNull Toolbar aboutToolbar, @NonNull CardView documentCheckHeader,
      @NonNull AboutItemBinding domain, @NonNull AboutItemBinding email,
      @NonNull CardView fingerprintLogin, @NonNull Switch fingerprintSwitch,
      @NonNull CardView language, @NonNull ImageView languageIcon, @NonNull AboutItemBinding phone,
      @NonNull AboutItemBinding provider, @NonNull AboutItemBinding rateApp,
      @NonNull AboutItemBinding serverVersion, @NonNull TextView toolbarTitle,
      @NonNull AboutItemBinding version, @NonNull AboutItemBinding web) {
    this.rootView = rootView;
    this.aboutParent = aboutParent;
    this.aboutToolbar = aboutToolbar;
    this.documentCheckHeader = documentCheckHeader;
    this.domain = domain;
    this.email = email;
    this.fingerprintLogin = fingerprintLogin;
    this.fingerprintSwitch = fingerprintSwitch;
    this.language = language;
    this.languageIcon = languageIcon;
    this.phone = phone;
    this.provider = provider;
    this.rateApp = rateApp;
    this.serverVersion = serverVersion;
    this.toolbarTitle = toolbarTitle;
    this.version = version;
    this.web = web;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until it is added
   * somewhere.
   */
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for that parent while
    // still returning the inflated root itself, which bind needs. Attaching by hand afterwards
    // gives the same tree. With attachToParent true the parent must be non-null, because addView
    // is then called on it.
    View root = inflater.inflate(R.layout.about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup. A root that is not a ConstraintLayout therefore fails
    // with ClassCastException rather than with the missing-id message.
    ConstraintLayout aboutParent = (ConstraintLayout) rootView;
    int id;
    // id is set before each lookup, so after a break it still holds the id that came back null.
    // Lookups stop at the first miss, so only that one is reported.
    missingId: {
      id = R.id.aboutToolbar;
      Toolbar aboutToolbar = rootView.findViewById(id);
      if (aboutToolbar == null) {
        break missingId;
      }

      id = R.id.documentCheckHeader;
      CardView documentCheckHeader = rootView.findViewById(id);
      if (documentCheckHeader == null) {
        break missingId;
      }

      id = R.id.domain;
      View domain = rootView.findViewById(id);
      if (domain == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException, naming the inner id, if the included
      // card lacks its title or value.
      AboutItemBinding binding_domain = AboutItemBinding.bind(domain);

      id = R.id.email;
      View email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }
      AboutItemBinding binding_email = AboutItemBinding.bind(email);

      id = R.id.finger_print_login;
      CardView fingerprintLogin = rootView.findViewById(id);
      if (fingerprintLogin == null) {
        break missingId;
      }

      id = R.id.fingerprint_switch;
      Switch fingerprintSwitch = rootView.findViewById(id);
      if (fingerprintSwitch == null) {
        break missingId;
      }

      id = R.id.language;
      CardView language = rootView.findViewById(id);
      if (language == null) {
        break missingId;
      }

      id = R.id.languageIcon;
      ImageView languageIcon = rootView.findViewById(id);
      if (languageIcon == null) {
        break missingId;
      }

      id = R.id.phone;
      View phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }
      AboutItemBinding binding_phone = AboutItemBinding.bind(phone);

      id = R.id.provider;
      View provider = rootView.findViewById(id);
      if (provider == null) {
        break missingId;
      }
      AboutItemBinding binding_provider = AboutItemBinding.bind(provider);

      id = R.id.rateApp;
      View rateApp = rootView.findViewById(id);
      if (rateApp == null) {
        break missingId;
      }
      AboutItemBinding binding_rateApp = AboutItemBinding.bind(rateApp);

      id = R.id.serverVersion;
      View serverVersion = rootView.findViewById(id);
      if (serverVersion == null) {
        break missingId;
      }
      AboutItemBinding binding_serverVersion = AboutItemBinding.bind(serverVersion);

      id = R.id.toolbarTitle;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.version;
      View version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }
      AboutItemBinding binding_version = AboutItemBinding.bind(version);

      id = R.id.web;
      View web = rootView.findViewById(id);
      if (web == null) {
        break missingId;
      }
      AboutItemBinding binding_web = AboutItemBinding.bind(web);

      return new AboutBinding((ConstraintLayout) rootView, aboutParent, aboutToolbar,
          documentCheckHeader, binding_domain, binding_email, fingerprintLogin, fingerprintSwitch,
          language, languageIcon, binding_phone, binding_provider, binding_rateApp,
          binding_serverVersion, toolbarTitle, binding_version, binding_web);
    }
    // Reached only through a break. getResourceName returns package:type/entry, so a missing web
    // item gives Missing required view with ID: com.bribetra.fingera:id/web.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
