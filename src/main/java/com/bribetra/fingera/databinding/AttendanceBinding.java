/*
 * Binds the views of the attendance layout so callers reach them as typed fields instead of
 * repeated lookups by ID. A caller either inflates the layout through one of the inflate
 * overloads, both of which end in bind, or passes an already inflated root straight to bind. bind
 * looks each required view up under the root and throws a NullPointerException naming the first
 * required ID it cannot find. Views fetched without a check are stored as null when absent. The
 * constructor only assigns the references it is given, so the binding shares its view tree with
 * whatever container the root is attached to.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bribetra.fingera.R;

import recycler.RecyclerListView;

public final class AttendanceBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot(); bind passes the same cast object in as
   * coordinator, so both fields always refer to one instance.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout attendanceRoot;

  @NonNull
  public final TextView balance;

  @NonNull
  public final LinearLayout balanceWrapper;

  /**
   * Not found by ID: bind takes it from a cast of the root itself, so it is identical to getRoot()
   * rather than a separate child view.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout current;

  @NonNull
  public final CardView currentCard;

  @NonNull
  public final LinearLayout currentLoading;

  @NonNull
  public final TextSwitcher currentName;

  @Nullable
  public final LinearLayout currentWrapper;

  @Nullable
  public final FrameLayout currnetTitlePlaceholder;

  @NonNull
  public final TextView duration;

  @Nullable
  public final LinearLayout durationLayout;

  @Nullable
  public final FrameLayout durationWrapper;

  @NonNull
  public final RecyclerListView eventCategories;

  @NonNull
  public final TextView from;

  @Nullable
  public final FrameLayout fromWrapper;

  @NonNull
  public final ConstraintLayout headerConstraint;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @Nullable
  public final View space;

  @Nullable
  public final MotionLayout timesMotion;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final SimpleDraweeView userImage;

  private AttendanceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout attendanceRoot, @NonNull TextView balance,
      @NonNull LinearLayout balanceWrapper, @NonNull CoordinatorLayout coordinator,
      @NonNull LinearLayout current, @NonNull CardView currentCard,
      @NonNull LinearLayout currentLoading, @NonNull TextSwitcher currentName,
      @Nullable LinearLayout currentWrapper, @Nullable FrameLayout currnetTitlePlaceholder,
      @NonNull TextView duration, @Nullable LinearLayout durationLayout,
      @Nullable FrameLayout durationWrapper, @NonNull RecyclerListView eventCategories,
      @NonNull TextView from, @Nullable FrameLayout fromWrapper,
      @NonNull ConstraintLayout headerConstraint, @NonNull ProgressBar progressbar,
      @NonNull SwipeRefreshLayout refresh, @Nullable View space, @Nullable MotionLayout timesMotion,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull SimpleDraweeView userImage) {
    this.rootView = rootView;
    this.attendanceRoot = attendanceRoot;
    this.balance = balance;
    this.balanceWrapper = balanceWrapper;
    this.coordinator = coordinator;
    this.current = current;
    this.currentCard = currentCard;
    this.currentLoading = currentLoading;
    this.currentName = currentName;
    this.currentWrapper = currentWrapper;
    this.currnetTitlePlaceholder = currnetTitlePlaceholder;
    this.duration = duration;
    this.durationLayout = durationLayout;
    this.durationWrapper = durationWrapper;
    this.eventCategories = eventCategories;
    this.from = from;
    this.fromWrapper = fromWrapper;
    this.headerConstraint = headerConstraint;
    this.progressbar = progressbar;
    this.refresh = refresh;
    this.space = space;
    this.timesMotion = timesMotion;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.userImage = userImage;
  }

  /**
   * Returns the CoordinatorLayout that bind received; it is the same view the inflate overloads
   * add to a parent.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params derived from a parent until
    // someone adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the layout's own root rather than the
    // parent, while a non-null parent still lets the inflater build matching layout params;
    // attachToParent true therefore requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceBinding bind(@NonNull View rootView) {
    // id is set before each required lookup, so after a break it still holds the ID of the view
    // that was missing.
    int id;
    // Each required lookup breaks out of this labelled block on null; reaching the return inside
    // it means every required view was found.
    missingId: {
      id = R.id.attendance_root;
      LinearLayout attendanceRoot = rootView.findViewById(id);
      if (attendanceRoot == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = rootView.findViewById(id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_wrapper;
      LinearLayout balanceWrapper = rootView.findViewById(id);
      if (balanceWrapper == null) {
        break missingId;
      }

      // Taken from the root by a cast, not a lookup; a root of any other type throws
      // ClassCastException here, before the lookups that follow run.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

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

      id = R.id.current_loading;
      LinearLayout currentLoading = rootView.findViewById(id);
      if (currentLoading == null) {
        break missingId;
      }

      id = R.id.current_name;
      TextSwitcher currentName = rootView.findViewById(id);
      if (currentName == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant
      LinearLayout currentWrapper = rootView.findViewById(R.id.current_wrapper);

      // Fetched without assigning id, so a null result neither breaks out of the block nor changes
      // the ID named in the error message.
      FrameLayout currnetTitlePlaceholder = rootView.findViewById(R.id.currnet_title_placeholder);

      id = R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      LinearLayout durationLayout = rootView.findViewById(R.id.duration_layout);

      FrameLayout durationWrapper = rootView.findViewById(R.id.duration_wrapper);

      id = R.id.event_categories;
      RecyclerListView eventCategories = rootView.findViewById(id);
      if (eventCategories == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = rootView.findViewById(id);
      if (from == null) {
        break missingId;
      }

      FrameLayout fromWrapper = rootView.findViewById(R.id.from_wrapper);

      id = R.id.header_constraint;
      ConstraintLayout headerConstraint = rootView.findViewById(id);
      if (headerConstraint == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      View space = rootView.findViewById(R.id.space);

      MotionLayout timesMotion = rootView.findViewById(R.id.times_motion);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.user_image;
      SimpleDraweeView userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      // rootView is cast again here, so the root argument and coordinator are the same
      // CoordinatorLayout.
      return new AttendanceBinding((CoordinatorLayout) rootView, attendanceRoot, balance,
          balanceWrapper, coordinator, current, currentCard, currentLoading, currentName,
          currentWrapper, currnetTitlePlaceholder, duration, durationLayout, durationWrapper,
          eventCategories, from, fromWrapper, headerConstraint, progressbar, refresh, space,
          timesMotion, toolbar, toolbarTitle, userImage);
    }
    // Example: if the tree has no view with R.id.balance, the first two lookups succeed, the third
    // fails, and the message names the balance resource in the package:id/entry form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
