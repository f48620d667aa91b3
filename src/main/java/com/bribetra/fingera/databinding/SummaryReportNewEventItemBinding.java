/*
 * Binds the summary_report_new_event_item layout, a CardView root with two ImageViews and two
 * TextViews, to typed fields. inflate creates the view tree and hands its root to bind. bind looks
 * up each required child by ID inside a labeled block, and the first missing ID jumps out of the
 * block and is reported by name.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class SummaryReportNewEventItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView eventIcon;

  @NonNull
  public final ImageView eventIconBackground;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final TextView eventTitle;

  /**
   * Not a child view: bind fills this with the root itself, so it is the same object as rootView.
   */
  @NonNull
  public final CardView rightSelectionOwnWebOverviewParent;

  private SummaryReportNewEventItemBinding(@NonNull CardView rootView, @NonNull ImageView eventIcon,
      @NonNull ImageView eventIconBackground, @NonNull TextView eventTime,
      @NonNull TextView eventTitle, @NonNull CardView rightSelectionOwnWebOverviewParent) {
    this.rootView = rootView;
    this.eventIcon = eventIcon;
    this.eventIconBackground = eventIconBackground;
    this.eventTime = eventTime;
    this.eventTitle = eventTitle;
    this.rightSelectionOwnWebOverviewParent = rightSelectionOwnWebOverviewParent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryReportNewEventItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryReportNewEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.summary_report_new_event_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryReportNewEventItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before searching, so when a lookup returns null and breaks out, id
    // still holds the ID that was not found; later IDs are not checked.
    missingId: {
      id = R.id.event_icon;
      // findViewById searches rootView and all its descendants; the inferred target type means a
      // view of another class under this ID throws ClassCastException here.
      ImageView eventIcon = rootView.findViewById(id);
      if (eventIcon == null) {
        break missingId;
      }

      id = R.id.event_icon_background;
      ImageView eventIconBackground = rootView.findViewById(id);
      if (eventIconBackground == null) {
        break missingId;
      }

      id = R.id.event_time;
      TextView eventTime = rootView.findViewById(id);
      if (eventTime == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = rootView.findViewById(id);
      if (eventTitle == null) {
        break missingId;
      }

      CardView rightSelectionOwnWebOverviewParent = (CardView) rootView;

      return new SummaryReportNewEventItemBinding((CardView) rootView, eventIcon, eventIconBackground,
          eventTime, eventTitle, rightSelectionOwnWebOverviewParent);
    }
    // Reached only through a break, since the path where every lookup succeeds returns from inside
    // the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
