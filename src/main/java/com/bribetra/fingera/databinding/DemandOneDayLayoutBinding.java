/*
 * Binds the demand_one_day_layout content: a LinearLayout root with two switch cards, two log
 * containers, a times container, a spacer and three included sub-layouts. Plain children are
 * resolved with findViewById and a cast. Each included layout is found by id as a View and handed
 * to its own binding's bind, so those fields hold nested bindings rather than raw views. Lookups
 * run in a fixed order and stop at the first missing id, and a nested bind can fail for children
 * inside its included layout.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class DemandOneDayLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space aboveNoteSpace;

  @NonNull
  public final CardView arrivalOnly;

  @NonNull
  public final Switch arrivalOnlySwitch;

  @NonNull
  public final CardView automaticBreak;

  @NonNull
  public final Switch automaticBreakSwitch;

  /**
   * Holds a binding object, not a view, built by BubbleItemRightBinding.bind on the view with id
   * demand_detail_approver_note.
   */
  @NonNull
  public final BubbleItemRightBinding demandDetailApproverNote;

  @NonNull
  public final LinearLayout demandDetailLogs;

  @NonNull
  public final LinearLayout logs;

  @NonNull
  public final BubbleItemBinding note;

  /**
   * Built by DemandHeaderWithoutIconItemBinding.bind, which requires the included view to be a
   * LinearLayout containing header_title.
   */
  @NonNull
  public final DemandHeaderWithoutIconItemBinding noteHeader;

  @NonNull
  public final LinearLayout oneDayLayout;

  @NonNull
  public final LinearLayout times;

  private DemandOneDayLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Space aboveNoteSpace, @NonNull CardView arrivalOnly,
      @NonNull Switch arrivalOnlySwitch, @NonNull CardView automaticBreak,
      @NonNull Switch automaticBreakSwitch,
      @NonNull BubbleItemRightBinding demandDetailApproverNote,
      @NonNull LinearLayout demandDetailLogs, @NonNull LinearLayout logs,
      @NonNull BubbleItemBinding note, @NonNull DemandHeaderWithoutIconItemBinding noteHeader,
      @NonNull LinearLayout oneDayLayout, @NonNull LinearLayout times) {
    this.rootView = rootView;
    this.aboveNoteSpace = aboveNoteSpace;
    this.arrivalOnly = arrivalOnly;
    this.arrivalOnlySwitch = arrivalOnlySwitch;
    this.automaticBreak = automaticBreak;
    this.automaticBreakSwitch = automaticBreakSwitch;
    this.demandDetailApproverNote = demandDetailApproverNote;
    this.demandDetailLogs = demandDetailLogs;
    this.logs = logs;
    this.note = note;
    this.noteHeader = noteHeader;
    this.oneDayLayout = oneDayLayout;
    this.times = times;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandOneDayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandOneDayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the parent, if given, only shapes layout params, and addView
    // runs only for attachToParent true.
    View root = inflater.inflate(R.layout.demand_one_day_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandOneDayLayoutBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.above_note_space;
      Space aboveNoteSpace = (Space) rootView.findViewById(id);
      if (aboveNoteSpace == null) {
        break missingId;
      }

      id = R.id.arrival_only;
      CardView arrivalOnly = (CardView) rootView.findViewById(id);
      if (arrivalOnly == null) {
        break missingId;
      }

      id = R.id.arrival_only_switch;
      // The cast needs android.widget.Switch or a subclass; any other view type under this id
      // throws ClassCastException.
      Switch arrivalOnlySwitch = (Switch) rootView.findViewById(id);
      if (arrivalOnlySwitch == null) {
        break missingId;
      }

      id = R.id.automatic_break;
      CardView automaticBreak = (CardView) rootView.findViewById(id);
      if (automaticBreak == null) {
        break missingId;
      }

      id = R.id.automatic_break_switch;
      Switch automaticBreakSwitch = (Switch) rootView.findViewById(id);
      if (automaticBreakSwitch == null) {
        break missingId;
      }

      id = R.id.demand_detail_approver_note;
      // Looked up as a plain View because the nested binding, not this class, decides what type
      // the included root must be.
      View demandDetailApproverNote = rootView.findViewById(id);
      if (demandDetailApproverNote == null) {
        break missingId;
      }
      // Any exception from BubbleItemRightBinding.bind propagates from here, before
      // demand_detail_logs is checked, and skips this method's missing-id message.
      BubbleItemRightBinding binding_demandDetailApproverNote = BubbleItemRightBinding.bind(demandDetailApproverNote);

      id = R.id.demand_detail_logs;
      LinearLayout demandDetailLogs = (LinearLayout) rootView.findViewById(id);
      if (demandDetailLogs == null) {
        break missingId;
      }

      id = R.id.logs;
      LinearLayout logs = (LinearLayout) rootView.findViewById(id);
      if (logs == null) {
        break missingId;
      }

      id = R.id.note;
      View note = rootView.findViewById(id);
      if (note == null) {
        break missingId;
      }
      BubbleItemBinding binding_note = BubbleItemBinding.bind(note);

      id = R.id.note_header;
      View noteHeader = rootView.findViewById(id);
      if (noteHeader == null) {
        break missingId;
      }
      // If the included header lacks header_title, DemandHeaderWithoutIconItemBinding.bind throws
      // its own NullPointerException naming that id, or ClassCastException if its root is not a
      // LinearLayout.
      DemandHeaderWithoutIconItemBinding binding_noteHeader = DemandHeaderWithoutIconItemBinding.bind(noteHeader);

      // The root itself, exposed as oneDayLayout without a lookup.
      LinearLayout oneDayLayout = (LinearLayout) rootView;

      id = R.id.times;
      LinearLayout times = (LinearLayout) rootView.findViewById(id);
      if (times == null) {
        break missingId;
      }

      return new DemandOneDayLayoutBinding((LinearLayout) rootView, aboveNoteSpace, arrivalOnly,
          arrivalOnlySwitch, automaticBreak, automaticBreakSwitch, binding_demandDetailApproverNote,
          demandDetailLogs, logs, binding_note, binding_noteHeader, oneDayLayout, times);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
