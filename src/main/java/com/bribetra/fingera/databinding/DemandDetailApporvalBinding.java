/*
 * Binds the demand approval detail screen. Its CoordinatorLayout root holds a toolbar and title, a
 * swipe-refresh layout around a nested scroll view, a progress bar, approve and decline buttons,
 * and plain containers for items, logs and approver notes. Several included layouts are each
 * wrapped in their own binding: card items, note bubbles, headers and the approvers layout. bind
 * checks twenty-four ids in a fixed order and throws with the name of the first one missing. The
 * root itself fills the twenty-fifth field as demandDetailParent.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

public final class DemandDetailApporvalBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton approve;

  @NonNull
  public final LinearLayout approversNotes;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final MaterialButton decline;

  /**
   * The approver note uses the right-side bubble binding, while demandDetailNote uses the plain
   * bubble binding.
   */
  @NonNull
  public final BubbleItemRightBinding demandDetailApproverNote;

  @NonNull
  public final DemandApproversLayoutBinding demandDetailApprovers;

  /**
   * Five fields share CardItemBinding (start, end, type, requester and duration), each wrapping a
   * different included view.
   */
  @NonNull
  public final CardItemBinding demandDetailEnd;

  @NonNull
  public final DemandHeaderWithoutIconItemBinding demandDetailHeaderNote;

  @NonNull
  public final LinearLayout demandDetailItems;

  @NonNull
  public final ProgressBar demandDetailLoading;

  @NonNull
  public final LinearLayout demandDetailLogs;

  @NonNull
  public final BubbleItemBinding demandDetailNote;

  @NonNull
  public final View demandDetailOffsetBg;

  /**
   * This is the same object as rootView, because bind casts the root instead of looking up an id;
   * this field and getRoot return the same view.
   */
  @NonNull
  public final CoordinatorLayout demandDetailParent;

  @NonNull
  public final SwipeRefreshLayout demandDetailRefresh;

  @NonNull
  public final NestedScrollView demandDetailScroll;

  @NonNull
  public final View demandDetailShadow;

  @NonNull
  public final CardItemBinding demandDetailStart;

  @NonNull
  public final LinearLayout demandDetailStartEnd;

  @NonNull
  public final TextView demandDetailTitle;

  @NonNull
  public final Toolbar demandDetailToolbar;

  @NonNull
  public final CardItemBinding demandDetailType;

  @NonNull
  public final DemandHeaderCardChangesBinding demandHeader;

  @NonNull
  public final CardItemBinding demandRequester;

  @NonNull
  public final CardItemBinding duration;

  /**
   * Arguments follow the alphabetical order of the field names. Since five of them share
   * CardItemBinding, swapping two of those would still compile but bind the wrong cards.
   */
  private DemandDetailApporvalBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton approve, @NonNull LinearLayout approversNotes,
      @NonNull LinearLayout buttons, @NonNull MaterialButton decline,
      @NonNull BubbleItemRightBinding demandDetailApproverNote,
      @NonNull DemandApproversLayoutBinding demandDetailApprovers,
      @NonNull CardItemBinding demandDetailEnd,
      @NonNull DemandHeaderWithoutIconItemBinding demandDetailHeaderNote,
      @NonNull LinearLayout demandDetailItems, @NonNull ProgressBar demandDetailLoading,
      @NonNull LinearLayout demandDetailLogs, @NonNull BubbleItemBinding demandDetailNote,
      @NonNull View demandDetailOffsetBg, @NonNull CoordinatorLayout demandDetailParent,
      @NonNull SwipeRefreshLayout demandDetailRefresh, @NonNull NestedScrollView demandDetailScroll,
      @NonNull View demandDetailShadow, @NonNull CardItemBinding demandDetailStart,
      @NonNull LinearLayout demandDetailStartEnd, @NonNull TextView demandDetailTitle,
      @NonNull Toolbar demandDetailToolbar, @NonNull CardItemBinding demandDetailType,
      @NonNull DemandHeaderCardChangesBinding demandHeader,
      @NonNull CardItemBinding demandRequester, @NonNull CardItemBinding duration) {
    this.rootView = rootView;
    this.approve = approve;
    this.approversNotes = approversNotes;
    this.buttons = buttons;
    this.decline = decline;
    this.demandDetailApproverNote = demandDetailApproverNote;
    this.demandDetailApprovers = demandDetailApprovers;
    this.demandDetailEnd = demandDetailEnd;
    this.demandDetailHeaderNote = demandDetailHeaderNote;
    this.demandDetailItems = demandDetailItems;
    this.demandDetailLoading = demandDetailLoading;
    this.demandDetailLogs = demandDetailLogs;
    this.demandDetailNote = demandDetailNote;
    this.demandDetailOffsetBg = demandDetailOffsetBg;
    this.demandDetailParent = demandDetailParent;
    this.demandDetailRefresh = demandDetailRefresh;
    this.demandDetailScroll = demandDetailScroll;
    this.demandDetailShadow = demandDetailShadow;
    this.demandDetailStart = demandDetailStart;
    this.demandDetailStartEnd = demandDetailStartEnd;
    this.demandDetailTitle = demandDetailTitle;
    this.demandDetailToolbar = demandDetailToolbar;
    this.demandDetailType = demandDetailType;
    this.demandHeader = demandHeader;
    this.demandRequester = demandRequester;
    this.duration = duration;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandDetailApporvalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the screen root is inflated without container layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandDetailApporvalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params during inflation; attaching is done by hand, and
    // a true flag with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.demand_detail_apporval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandDetailApporvalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports its id below.
    int id;
    missingId: {
      // Ids are checked in alphabetical order of the field names. With several views absent, the
      // message names the first in that order; for example, approve is reported before decline.
      id = R.id.approve;
      MaterialButton approve = rootView.findViewById(id);
      if (approve == null) {
        break missingId;
      }

      id = R.id.approvers_notes;
      LinearLayout approversNotes = rootView.findViewById(id);
      if (approversNotes == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = rootView.findViewById(id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.decline;
      MaterialButton decline = rootView.findViewById(id);
      if (decline == null) {
        break missingId;
      }

      // Included layouts are found as plain Views and wrapped right away, so nested bindings built
      // so far are dropped when a later id turns out missing.
      id = R.id.demand_detail_approver_note;
      View demandDetailApproverNote = rootView.findViewById(id);
      if (demandDetailApproverNote == null) {
        break missingId;
      }
      // The found view becomes the root passed to the nested bubble binding, which resolves that
      // view's own children.
      BubbleItemRightBinding binding_demandDetailApproverNote = BubbleItemRightBinding.bind(demandDetailApproverNote);

      id = R.id.demand_detail_approvers;
      View demandDetailApprovers = rootView.findViewById(id);
      if (demandDetailApprovers == null) {
        break missingId;
      }
      DemandApproversLayoutBinding binding_demandDetailApprovers = DemandApproversLayoutBinding.bind(demandDetailApprovers);

      id = R.id.demand_detail_end;
      View demandDetailEnd = rootView.findViewById(id);
      if (demandDetailEnd == null) {
        break missingId;
      }
      CardItemBinding binding_demandDetailEnd = CardItemBinding.bind(demandDetailEnd);

      id = R.id.demand_detail_header_note;
      View demandDetailHeaderNote = rootView.findViewById(id);
      if (demandDetailHeaderNote == null) {
        break missingId;
      }
      DemandHeaderWithoutIconItemBinding binding_demandDetailHeaderNote = DemandHeaderWithoutIconItemBinding.bind(demandDetailHeaderNote);

      id = R.id.demand_detail_items;
      // Plain LinearLayout containers get no nested binding; their children are reached only
      // through the container.
      LinearLayout demandDetailItems = rootView.findViewById(id);
      if (demandDetailItems == null) {
        break missingId;
      }

      id = R.id.demand_detail_loading;
      // The generic findViewById result is cast on assignment, so a view with this id but another
      // type throws ClassCastException here, not the missing-view message.
      ProgressBar demandDetailLoading = rootView.findViewById(id);
      if (demandDetailLoading == null) {
        break missingId;
      }

      id = R.id.demand_detail_logs;
      LinearLayout demandDetailLogs = rootView.findViewById(id);
      if (demandDetailLogs == null) {
        break missingId;
      }

      id = R.id.demand_detail_note;
      View demandDetailNote = rootView.findViewById(id);
      if (demandDetailNote == null) {
        break missingId;
      }
      BubbleItemBinding binding_demandDetailNote = BubbleItemBinding.bind(demandDetailNote);

      id = R.id.demand_detail_offset_bg;
      View demandDetailOffsetBg = rootView.findViewById(id);
      if (demandDetailOffsetBg == null) {
        break missingId;
      }

      // The root view itself is the parent coordinator layout.
      CoordinatorLayout demandDetailParent = (CoordinatorLayout) rootView;

      // This and the later lookups run only after the root passed the CoordinatorLayout cast
      // above; any other root type fails before these ids are checked.
      id = R.id.demand_detail_refresh;
      SwipeRefreshLayout demandDetailRefresh = rootView.findViewById(id);
      if (demandDetailRefresh == null) {
        break missingId;
      }

      id = R.id.demand_detail_scroll;
      NestedScrollView demandDetailScroll = rootView.findViewById(id);
      if (demandDetailScroll == null) {
        break missingId;
      }

      id = R.id.demand_detail_shadow;
      View demandDetailShadow = rootView.findViewById(id);
      if (demandDetailShadow == null) {
        break missingId;
      }

      id = R.id.demand_detail_start;
      View demandDetailStart = rootView.findViewById(id);
      if (demandDetailStart == null) {
        break missingId;
      }
      CardItemBinding binding_demandDetailStart = CardItemBinding.bind(demandDetailStart);

      id = R.id.demand_detail_start_end;
      LinearLayout demandDetailStartEnd = rootView.findViewById(id);
      if (demandDetailStartEnd == null) {
        break missingId;
      }

      id = R.id.demand_detail_title;
      TextView demandDetailTitle = rootView.findViewById(id);
      if (demandDetailTitle == null) {
        break missingId;
      }

      id = R.id.demand_detail_toolbar;
      Toolbar demandDetailToolbar = rootView.findViewById(id);
      if (demandDetailToolbar == null) {
        break missingId;
      }

      id = R.id.demand_detail_type;
      View demandDetailType = rootView.findViewById(id);
      if (demandDetailType == null) {
        break missingId;
      }
      // The type card is wrapped with the same CardItemBinding as the start, end, requester and
      // duration cards.
      CardItemBinding binding_demandDetailType = CardItemBinding.bind(demandDetailType);

      id = R.id.demand_header;
      View demandHeader = rootView.findViewById(id);
      if (demandHeader == null) {
        break missingId;
      }
      // The header uses its own binding type, separate from the header-without-icon binding used
      // for the note header.
      DemandHeaderCardChangesBinding binding_demandHeader = DemandHeaderCardChangesBinding.bind(demandHeader);

      id = R.id.demand_requester;
      View demandRequester = rootView.findViewById(id);
      if (demandRequester == null) {
        break missingId;
      }
      CardItemBinding binding_demandRequester = CardItemBinding.bind(demandRequester);

      // duration is the last id checked, so the message names it only when every other view was
      // found.
      id = R.id.duration;
      View duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }
      CardItemBinding binding_duration = CardItemBinding.bind(duration);

      // The root is cast again here to fill rootView, so it is the same object as
      // demandDetailParent.
      return new DemandDetailApporvalBinding((CoordinatorLayout) rootView, approve, approversNotes,
          buttons, decline, binding_demandDetailApproverNote, binding_demandDetailApprovers,
          binding_demandDetailEnd, binding_demandDetailHeaderNote, demandDetailItems,
          demandDetailLoading, demandDetailLogs, binding_demandDetailNote, demandDetailOffsetBg,
          demandDetailParent, demandDetailRefresh, demandDetailScroll, demandDetailShadow,
          binding_demandDetailStart, demandDetailStartEnd, demandDetailTitle, demandDetailToolbar,
          binding_demandDetailType, binding_demandHeader, binding_demandRequester, binding_duration
      );
    }
    // getResourceName expands the id to its full package:type/entry form, so the message shows the
    // readable name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
