/*
 * Binds the calendar layout, whose root is a CoordinatorLayout holding a progress bar, a Material
 * button, a DayPickerView from the calendar list library and a toolbar. Callers inflate the layout
 * or bind an existing root, then reach each child through the public final fields. bind must find
 * all four ids under the root, or no binding is produced.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.andexert.calendarlistview.library.DayPickerView;
import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

public final class CalendarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final MaterialButton next;

  @NonNull
  public final DayPickerView pickerView;

  @NonNull
  public final Toolbar toolbar;

  private CalendarBinding(@NonNull CoordinatorLayout rootView, @NonNull ProgressBar loading,
      @NonNull MaterialButton next, @NonNull DayPickerView pickerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.loading = loading;
    this.next = next;
    this.pickerView = pickerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails with NullPointerException at addView, after
   * inflation has already happened.
   */
  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.next;
      MaterialButton next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the snake-case ids in the other layouts bound
      // here, so the layout must use pickerView exactly.
      id = R.id.pickerView;
      DayPickerView pickerView = rootView.findViewById(id);
      if (pickerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, which throws ClassCastException for any other root
      // type.
      return new CalendarBinding((CoordinatorLayout) rootView, loading, next, pickerView, toolbar);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
