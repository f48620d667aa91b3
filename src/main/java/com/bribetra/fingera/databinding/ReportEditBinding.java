/*
 * Binds the report edit layout: a CoordinatorLayout root holding three sets of label TextView,
 * text TextView, LinearLayout and CardView, plus a MaterialButton, a ProgressBar, a plain View, a
 * NestedScrollView, a title TextView, a Toolbar, a LinearLayout and two included layouts. The
 * included layouts are wrapped at lookup time by BubbleItemBinding.bind and
 * DemandHeaderWithoutIconItemBinding.bind, so those two fields hold nested bindings instead of
 * views. bind checks twenty-one ids one by one in alphabetical order and reports the first missing
 * one through a NullPointerException carrying its resource name. Only a fully resolved hierarchy
 * yields an instance, and its fields never change afterwards.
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
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

public final class ReportEditBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final LinearLayout durationLinear;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView fromLabel;

  @NonNull
  public final LinearLayout fromLinear;

  @NonNull
  public final TextView fromText;

  /**
   * Uses the same id, report_detail_edit, as a button in ReportDetailBinding. Ids can repeat
   * across layouts, so each binding resolves its own view within its own root.
   */
  @NonNull
  public final MaterialButton reportDetailEdit;

  @NonNull
  public final ProgressBar reportDetailLoading;

  /**
   * Declared as a plain View, so any view type carrying this id satisfies the lookup and no type
   * mismatch can arise for it.
   */
  @NonNull
  public final View reportDetailShadow;

  @NonNull
  public final CardView reportDuration;

  @NonNull
  public final CardView reportEditFrom;

  /**
   * Nested binding built from the view found under report_edit_note_note, not that view itself.
   */
  @NonNull
  public final BubbleItemBinding reportEditNoteNote;

  @NonNull
  public final LinearLayout reportEditNoteParent;

  /**
   * Nested binding built from the view found under report_edit_note_title; callers reach that
   * section's children through it.
   */
  @NonNull
  public final DemandHeaderWithoutIconItemBinding reportEditNoteTitle;

  /**
   * Same object as rootView: it is cast from the root instead of being looked up.
   */
  @NonNull
  public final CoordinatorLayout reportEditParent;

  @NonNull
  public final NestedScrollView reportEditScroll;

  @NonNull
  public final TextView reportEditTitle;

  @NonNull
  public final CardView reportEditTo;

  @NonNull
  public final Toolbar reportEditToolbar;

  @NonNull
  public final TextView toLabel;

  @NonNull
  public final LinearLayout toLinear;

  @NonNull
  public final TextView toText;

  private ReportEditBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView durationLabel,
      @NonNull LinearLayout durationLinear, @NonNull TextView durationText,
      @NonNull TextView fromLabel, @NonNull LinearLayout fromLinear, @NonNull TextView fromText,
      @NonNull MaterialButton reportDetailEdit, @NonNull ProgressBar reportDetailLoading,
      @NonNull View reportDetailShadow, @NonNull CardView reportDuration,
      @NonNull CardView reportEditFrom, @NonNull BubbleItemBinding reportEditNoteNote,
      @NonNull LinearLayout reportEditNoteParent,
      @NonNull DemandHeaderWithoutIconItemBinding reportEditNoteTitle,
      @NonNull CoordinatorLayout reportEditParent, @NonNull NestedScrollView reportEditScroll,
      @NonNull TextView reportEditTitle, @NonNull CardView reportEditTo,
      @NonNull Toolbar reportEditToolbar, @NonNull TextView toLabel,
      @NonNull LinearLayout toLinear, @NonNull TextView toText) {
    this.rootView = rootView;
    this.durationLabel = durationLabel;
    this.durationLinear = durationLinear;
    this.durationText = durationText;
    this.fromLabel = fromLabel;
    this.fromLinear = fromLinear;
    this.fromText = fromText;
    this.reportDetailEdit = reportDetailEdit;
    this.reportDetailLoading = reportDetailLoading;
    this.reportDetailShadow = reportDetailShadow;
    this.reportDuration = reportDuration;
    this.reportEditFrom = reportEditFrom;
    this.reportEditNoteNote = reportEditNoteNote;
    this.reportEditNoteParent = reportEditNoteParent;
    this.reportEditNoteTitle = reportEditNoteTitle;
    this.reportEditParent = reportEditParent;
    this.reportEditScroll = reportEditScroll;
    this.reportEditTitle = reportEditTitle;
    this.reportEditTo = reportEditTo;
    this.reportEditToolbar = reportEditToolbar;
    this.toLabel = toLabel;
    this.toLinear = toLinear;
    this.toText = toText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off so the inflater returns the root, not the parent, which bind needs. A
    // true attachToParent requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.report_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportEditBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the exception below.
    int id;
    // Lookups stop at the first null in alphabetical order of id. For example, if both
    // duration_label and to_text are missing, only duration_label is named.
    missingId: {
      id = R.id.duration_label;
      TextView durationLabel = rootView.findViewById(id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.duration_linear;
      LinearLayout durationLinear = rootView.findViewById(id);
      if (durationLinear == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = rootView.findViewById(id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.from_label;
      TextView fromLabel = rootView.findViewById(id);
      if (fromLabel == null) {
        break missingId;
      }

      id = R.id.from_linear;
      LinearLayout fromLinear = rootView.findViewById(id);
      if (fromLinear == null) {
        break missingId;
      }

      id = R.id.from_text;
      TextView fromText = rootView.findViewById(id);
      if (fromText == null) {
        break missingId;
      }

      id = R.id.report_detail_edit;
      MaterialButton reportDetailEdit = rootView.findViewById(id);
      if (reportDetailEdit == null) {
        break missingId;
      }

      id = R.id.report_detail_loading;
      ProgressBar reportDetailLoading = rootView.findViewById(id);
      if (reportDetailLoading == null) {
        break missingId;
      }

      id = R.id.report_detail_shadow;
      View reportDetailShadow = rootView.findViewById(id);
      if (reportDetailShadow == null) {
        break missingId;
      }

      id = R.id.report_duration;
      CardView reportDuration = rootView.findViewById(id);
      if (reportDuration == null) {
        break missingId;
      }

      id = R.id.report_edit_from;
      CardView reportEditFrom = rootView.findViewById(id);
      if (reportEditFrom == null) {
        break missingId;
      }

      id = R.id.report_edit_note_note;
      View reportEditNoteNote = rootView.findViewById(id);
      if (reportEditNoteNote == null) {
        break missingId;
      }
      // If BubbleItemBinding.bind throws, the exception leaves this method directly, bypassing the
      // missing-id message, and the views after this point are never checked.
      BubbleItemBinding binding_reportEditNoteNote = BubbleItemBinding.bind(reportEditNoteNote);

      id = R.id.report_edit_note_parent;
      LinearLayout reportEditNoteParent = rootView.findViewById(id);
      if (reportEditNoteParent == null) {
        break missingId;
      }

      id = R.id.report_edit_note_title;
      View reportEditNoteTitle = rootView.findViewById(id);
      if (reportEditNoteTitle == null) {
        break missingId;
      }
      // The same pattern as the bubble include: the found view is handed to its own binding, and
      // any exception from that call propagates unchanged.
      DemandHeaderWithoutIconItemBinding binding_reportEditNoteTitle = DemandHeaderWithoutIconItemBinding.bind(reportEditNoteTitle);

      // The root is cast in place after fourteen lookups. A root that is not a CoordinatorLayout
      // thus fails with ClassCastException only once those fourteen views were found.
      CoordinatorLayout reportEditParent = (CoordinatorLayout) rootView;

      id = R.id.report_edit_scroll;
      NestedScrollView reportEditScroll = rootView.findViewById(id);
      if (reportEditScroll == null) {
        break missingId;
      }

      id = R.id.report_edit_title;
      TextView reportEditTitle = rootView.findViewById(id);
      if (reportEditTitle == null) {
        break missingId;
      }

      id = R.id.report_edit_to;
      CardView reportEditTo = rootView.findViewById(id);
      if (reportEditTo == null) {
        break missingId;
      }

      id = R.id.report_edit_toolbar;
      Toolbar reportEditToolbar = rootView.findViewById(id);
      if (reportEditToolbar == null) {
        break missingId;
      }

      id = R.id.to_label;
      TextView toLabel = rootView.findViewById(id);
      if (toLabel == null) {
        break missingId;
      }

      id = R.id.to_linear;
      LinearLayout toLinear = rootView.findViewById(id);
      if (toLinear == null) {
        break missingId;
      }

      id = R.id.to_text;
      TextView toText = rootView.findViewById(id);
      if (toText == null) {
        break missingId;
      }

      // rootView is cast a second time for the private field; reportEditParent is the same object.
      return new ReportEditBinding((CoordinatorLayout) rootView, durationLabel, durationLinear,
          durationText, fromLabel, fromLinear, fromText, reportDetailEdit, reportDetailLoading,
          reportDetailShadow, reportDuration, reportEditFrom, binding_reportEditNoteNote,
          reportEditNoteParent, binding_reportEditNoteTitle, reportEditParent, reportEditScroll,
          reportEditTitle, reportEditTo, reportEditToolbar, toLabel, toLinear, toText);
    }
    // Converts the stored id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
