/*
 * Binds the demand_day_note_item layout, a LinearLayout root whose two children are included
 * layouts: a bubble for the note and a header without icon. bind finds each child view by id and
 * wraps it in its own binding class. Callers then reach the nested views through the note and
 * noteHeader fields.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class DemandDayNoteItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BubbleItemBinding note;

  @NonNull
  public final DemandHeaderWithoutIconItemBinding noteHeader;

  private DemandDayNoteItemBinding(@NonNull LinearLayout rootView, @NonNull BubbleItemBinding note,
      @NonNull DemandHeaderWithoutIconItemBinding noteHeader) {
    this.rootView = rootView;
    this.note = note;
    this.noteHeader = noteHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandDayNoteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandDayNoteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is manual, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.demand_day_note_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandDayNoteItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports its id below.
    int id;
    missingId: {
      id = R.id.note;
      // The note child is found as a plain View because its typed views are reached through the
      // nested binding built below.
      View note = rootView.findViewById(id);
      if (note == null) {
        break missingId;
      }
      // The bubble binding is built before the header lookup, so it is made even when the header
      // is then missing and the method throws.
      BubbleItemBinding binding_note = BubbleItemBinding.bind(note);

      id = R.id.note_header;
      View noteHeader = rootView.findViewById(id);
      if (noteHeader == null) {
        break missingId;
      }
      DemandHeaderWithoutIconItemBinding binding_noteHeader = DemandHeaderWithoutIconItemBinding.bind(noteHeader);

      // The root must be a LinearLayout for this cast to pass.
      return new DemandDayNoteItemBinding((LinearLayout) rootView, binding_note, binding_noteHeader
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
