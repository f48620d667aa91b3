/*
 * Binds the demand_time_info block: a LinearLayout root holding three CardViews, three
 * LinearLayouts and six TextViews for start, end and duration, plus a LinearLayout named
 * endAndDuration. bind resolves all thirteen children by id, in alphabetical order of their field
 * names, and builds the binding only when every one is present. The first absent id ends the
 * search and is named in a NullPointerException. Both inflate overloads produce the tree and
 * delegate to bind.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class DemandTimeInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the three cards must be a CardView; the cast in bind throws ClassCastException if the
   * layout uses another type under its id.
   */
  @NonNull
  public final CardView demandDuration;

  @NonNull
  public final CardView demandEnd;

  @NonNull
  public final CardView demandStart;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final LinearLayout durationLinear;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final LinearLayout endAndDuration;

  @NonNull
  public final TextView endLabel;

  @NonNull
  public final LinearLayout endLinear;

  @NonNull
  public final TextView endText;

  @NonNull
  public final TextView startLabel;

  @NonNull
  public final LinearLayout startLinear;

  @NonNull
  public final TextView startText;

  /**
   * Private: callers get instances only through bind, after all thirteen references have been
   * found non-null.
   */
  private DemandTimeInfoBinding(@NonNull LinearLayout rootView,
      @NonNull CardView demandDuration, @NonNull CardView demandEnd,
      @NonNull CardView demandStart, @NonNull TextView durationLabel,
      @NonNull LinearLayout durationLinear, @NonNull TextView durationText,
      @NonNull LinearLayout endAndDuration, @NonNull TextView endLabel,
      @NonNull LinearLayout endLinear, @NonNull TextView endText,
      @NonNull TextView startLabel, @NonNull LinearLayout startLinear,
      @NonNull TextView startText) {
    this.rootView = rootView;
    this.demandDuration = demandDuration;
    this.demandEnd = demandEnd;
    this.demandStart = demandStart;
    this.durationLabel = durationLabel;
    this.durationLinear = durationLinear;
    this.durationText = durationText;
    this.endAndDuration = endAndDuration;
    this.endLabel = endLabel;
    this.endLinear = endLinear;
    this.endText = endText;
    this.startLabel = startLabel;
    this.startLinear = startLinear;
    this.startText = startText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandTimeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the returned root is detached and has no layout params from a
    // container; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandTimeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent shape layout params; attachment
    // then follows attachToParent, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.demand_time_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandTimeInfoBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the error.
    int id;
    // Lookup order decides what is reported: if start_text and duration_label are both missing,
    // the search breaks at duration_label, fourth in order, and start_text is never checked.
    missingId: {
      id = R.id.demand_duration;
      CardView demandDuration = (CardView) rootView.findViewById(id);
      if (demandDuration == null) {
        break missingId;
      }

      id = R.id.demand_end;
      CardView demandEnd = (CardView) rootView.findViewById(id);
      if (demandEnd == null) {
        break missingId;
      }

      id = R.id.demand_start;
      CardView demandStart = (CardView) rootView.findViewById(id);
      if (demandStart == null) {
        break missingId;
      }

      id = R.id.duration_label;
      TextView durationLabel = (TextView) rootView.findViewById(id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.duration_linear;
      LinearLayout durationLinear = (LinearLayout) rootView.findViewById(id);
      if (durationLinear == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = (TextView) rootView.findViewById(id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.end_and_duration;
      LinearLayout endAndDuration = (LinearLayout) rootView.findViewById(id);
      if (endAndDuration == null) {
        break missingId;
      }

      id = R.id.end_label;
      TextView endLabel = (TextView) rootView.findViewById(id);
      if (endLabel == null) {
        break missingId;
      }

      id = R.id.end_linear;
      LinearLayout endLinear = (LinearLayout) rootView.findViewById(id);
      if (endLinear == null) {
        break missingId;
      }

      id = R.id.end_text;
      TextView endText = (TextView) rootView.findViewById(id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.start_label;
      TextView startLabel = (TextView) rootView.findViewById(id);
      if (startLabel == null) {
        break missingId;
      }

      id = R.id.start_linear;
      LinearLayout startLinear = (LinearLayout) rootView.findViewById(id);
      if (startLinear == null) {
        break missingId;
      }

      id = R.id.start_text;
      TextView startText = (TextView) rootView.findViewById(id);
      if (startText == null) {
        break missingId;
      }

      // This cast is the only check on the root's type; a root that is not a LinearLayout throws
      // ClassCastException after all thirteen lookups succeed.
      return new DemandTimeInfoBinding((LinearLayout) rootView, demandDuration, demandEnd,
          demandStart, durationLabel, durationLinear, durationText, endAndDuration, endLabel,
          endLinear, endText, startLabel, startLinear, startText);
    }
    // Resolves the id held at the break into its resource name for the message; an id these
    // resources do not know makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
