/*
 * Binds the user_clocking_header layout, which UserClockingBinding.bind also wraps for its
 * included header. Both inflate overloads create the tree and pass its root to bind. bind looks up
 * fifteen children by id in a fixed order and throws at the first one missing; otherwise it stores
 * them, together with the ConstraintLayout root, in an immutable holder. Because
 * UserClockingBinding calls this bind, a missing header child makes the outer binding fail too.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class UserClockingHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final FrameLayout balanceWrapper;

  @NonNull
  public final LinearLayout current;

  @NonNull
  public final CardView currentCard;

  /**
   * This is a TextSwitcher, so its text is changed through the switcher's own setText or
   * setCurrentText, which act on its child views, not as on a single TextView.
   */
  @NonNull
  public final TextSwitcher currentName;

  @NonNull
  public final LinearLayout currentWrapper;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout durationLayout;

  @NonNull
  public final FrameLayout durationWrapper;

  @NonNull
  public final TextView from;

  @NonNull
  public final LinearLayout fromWrapper;

  /**
   * This is the same object as rootView, because bind casts the root and stores it in both fields.
   */
  @NonNull
  public final ConstraintLayout headerConstraint;

  /**
   * This view is held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View space;

  @NonNull
  public final TextView workFund;

  @NonNull
  public final LinearLayout workWrapper;

  @NonNull
  public final TextView worked;

  private UserClockingHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView balance,
      @NonNull FrameLayout balanceWrapper, @NonNull LinearLayout current,
      @NonNull CardView currentCard, @NonNull TextSwitcher currentName,
      @NonNull LinearLayout currentWrapper, @NonNull TextView duration,
      @NonNull LinearLayout durationLayout, @NonNull FrameLayout durationWrapper,
      @NonNull TextView from, @NonNull LinearLayout fromWrapper,
      @NonNull ConstraintLayout headerConstraint, @NonNull View space, @NonNull TextView workFund,
      @NonNull LinearLayout workWrapper, @NonNull TextView worked) {
    this.rootView = rootView;
    this.balance = balance;
    this.balanceWrapper = balanceWrapper;
    this.current = current;
    this.currentCard = currentCard;
    this.currentName = currentName;
    this.currentWrapper = currentWrapper;
    this.duration = duration;
    this.durationLayout = durationLayout;
    this.durationWrapper = durationWrapper;
    this.from = from;
    this.fromWrapper = fromWrapper;
    this.headerConstraint = headerConstraint;
    this.space = space;
    this.workFund = workFund;
    this.workWrapper = workWrapper;
    this.worked = worked;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserClockingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent, so no parent-derived layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserClockingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater take layout params from parent
    // before addView attaches the root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.user_clocking_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserClockingHeaderBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup, so on a break it names the first child that was not
    // found.
    int id;
    missingId: {
      id = R.id.balance;
      TextView balance = rootView.findViewById(id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_wrapper;
      FrameLayout balanceWrapper = rootView.findViewById(id);
      if (balanceWrapper == null) {
        break missingId;
      }

      id = R.id.current;
      LinearLayout current = rootView.findViewById(id);
      if (current == null) {
        break missingId;
      }

      id = R.id.current_card;
      CardView currentCard = rootView.findViewById(id);
      if (currentCard == null) {
        break missingId;
      }

      id = R.id.current_name;
      TextSwitcher currentName = rootView.findViewById(id);
      if (currentName == null) {
        break missingId;
      }

      id = R.id.current_wrapper;
      LinearLayout currentWrapper = rootView.findViewById(id);
      if (currentWrapper == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_layout;
      LinearLayout durationLayout = rootView.findViewById(id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.duration_wrapper;
      FrameLayout durationWrapper = rootView.findViewById(id);
      if (durationWrapper == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = rootView.findViewById(id);
      if (from == null) {
        break missingId;
      }

      id = R.id.from_wrapper;
      LinearLayout fromWrapper = rootView.findViewById(id);
      if (fromWrapper == null) {
        break missingId;
      }

      // This cast sits between lookups but performs none itself, so it neither changes id nor can
      // cause a break. It throws ClassCastException if the root is not a ConstraintLayout, and
      // only after the first eleven checks have passed.
      ConstraintLayout headerConstraint = (ConstraintLayout) rootView;

      id = R.id.space;
      View space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.work_fund;
      TextView workFund = rootView.findViewById(id);
      if (workFund == null) {
        break missingId;
      }

      id = R.id.work_wrapper;
      LinearLayout workWrapper = rootView.findViewById(id);
      if (workWrapper == null) {
        break missingId;
      }

      id = R.id.worked;
      TextView worked = rootView.findViewById(id);
      if (worked == null) {
        break missingId;
      }

      // rootView is cast again here; the result is the same object already stored in
      // headerConstraint.
      return new UserClockingHeaderBinding((ConstraintLayout) rootView, balance, balanceWrapper,
          current, currentCard, currentName, currentWrapper, duration, durationLayout,
          durationWrapper, from, fromWrapper, headerConstraint, space, workFund, workWrapper,
          worked);
    }
    // For example, if worked is the only missing child, all fourteen earlier lookups succeed and
    // id is R.id.worked. When this bind is reached through UserClockingBinding.bind, the same
    // exception passes out of that call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
