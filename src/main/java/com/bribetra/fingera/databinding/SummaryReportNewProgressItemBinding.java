/*
 * Binds summary_report_new_progress_item, a CardView with a title, a total time, elapsed and
 * remaining times with their captions, and four ImageViews. inflate builds the tree unattached,
 * adds it to the parent on request and hands the root to bind. bind resolves ten children by ID in
 * a fixed order, then either builds the binding or throws a NullPointerException naming the first
 * ID it cannot find. The card root is stored twice, as rootView and as
 * rightSelectionOwnWebOverviewParent.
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

public final class SummaryReportNewProgressItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView elapsedTime;

  @NonNull
  public final TextView elapsedTimeTitle;

  @NonNull
  public final ImageView progressBackground;

  @NonNull
  public final ImageView progressIcon;

  @NonNull
  public final ImageView progressIconBackground;

  @NonNull
  public final ImageView progressValue;

  @NonNull
  public final TextView remainingTime;

  @NonNull
  public final TextView remainingTimeTitle;

  /**
   * Holds the root card itself, assigned in bind before the title lookup.
   */
  @NonNull
  public final CardView rightSelectionOwnWebOverviewParent;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalTime;

  private SummaryReportNewProgressItemBinding(@NonNull CardView rootView,
      @NonNull TextView elapsedTime, @NonNull TextView elapsedTimeTitle,
      @NonNull ImageView progressBackground, @NonNull ImageView progressIcon,
      @NonNull ImageView progressIconBackground, @NonNull ImageView progressValue,
      @NonNull TextView remainingTime, @NonNull TextView remainingTimeTitle,
      @NonNull CardView rightSelectionOwnWebOverviewParent, @NonNull TextView title,
      @NonNull TextView totalTime) {
    this.rootView = rootView;
    this.elapsedTime = elapsedTime;
    this.elapsedTimeTitle = elapsedTimeTitle;
    this.progressBackground = progressBackground;
    this.progressIcon = progressIcon;
    this.progressIconBackground = progressIconBackground;
    this.progressValue = progressValue;
    this.remainingTime = remainingTime;
    this.remainingTimeTitle = remainingTimeTitle;
    this.rightSelectionOwnWebOverviewParent = rightSelectionOwnWebOverviewParent;
    this.title = title;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryReportNewProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters from, so the root's
    // layout_ attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryReportNewProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.summary_report_new_progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryReportNewProgressItemBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which missing ID is reported: if both elapsed_time and
    // total_time are absent, the message names elapsed_time and total_time is never searched.
    missingId: {
      id = R.id.elapsed_time;
      TextView elapsedTime = rootView.findViewById(id);
      if (elapsedTime == null) {
        break missingId;
      }

      id = R.id.elapsed_time_title;
      TextView elapsedTimeTitle = rootView.findViewById(id);
      if (elapsedTimeTitle == null) {
        break missingId;
      }

      id = R.id.progress_background;
      ImageView progressBackground = rootView.findViewById(id);
      if (progressBackground == null) {
        break missingId;
      }

      id = R.id.progress_icon;
      ImageView progressIcon = rootView.findViewById(id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.progress_icon_background;
      ImageView progressIconBackground = rootView.findViewById(id);
      if (progressIconBackground == null) {
        break missingId;
      }

      id = R.id.progress_value;
      ImageView progressValue = rootView.findViewById(id);
      if (progressValue == null) {
        break missingId;
      }

      id = R.id.remaining_time;
      TextView remainingTime = rootView.findViewById(id);
      if (remainingTime == null) {
        break missingId;
      }

      id = R.id.remaining_time_title;
      TextView remainingTimeTitle = rootView.findViewById(id);
      if (remainingTimeTitle == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a CardView throws ClassCastException
      // here even if title or total_time is also missing.
      CardView rightSelectionOwnWebOverviewParent = (CardView) rootView;

      // findViewById returns the first view with this ID that it meets in the tree, root included,
      // so the ID must be unique within the card for the intended view to bind.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_time;
      TextView totalTime = rootView.findViewById(id);
      if (totalTime == null) {
        break missingId;
      }

      return new SummaryReportNewProgressItemBinding((CardView) rootView, elapsedTime,
          elapsedTimeTitle, progressBackground, progressIcon, progressIconBackground, progressValue,
          remainingTime, remainingTimeTitle, rightSelectionOwnWebOverviewParent, title, totalTime);
    }
    // Reached only by a break from the block above; a successful chain returns before this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
