/*
 * Holds typed references to ten views of the month_year_pricker layout under a LinearLayout root:
 * previous and next arrows, month and year titles, a months grid with three row LinearLayouts, a
 * Space and a RecyclerListView for years. inflate builds the tree and hands the root to bind. bind
 * resolves every ID in a fixed order and stops with a NullPointerException naming the first
 * missing one. Otherwise it casts the root and passes all ten views to the private constructor.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

import recycler.RecyclerListView;

public final class MonthYearPrickerBinding implements ViewBinding {
  /**
   * The root element.
   */
  private final LinearLayout rootView;

  public final ImageView arrowNext;

  public final ImageView arrowPrevious;

  public final LinearLayout firstRow;

  public final TextView monthTitle;

  public final LinearLayout monthsGrid;

  public final LinearLayout secondRow;

  public final Space space;

  public final LinearLayout thirdRow;

  public final TextView yearTitle;

  public final RecyclerListView yearsRecycler;

  private MonthYearPrickerBinding(final LinearLayout rootView, final ImageView arrowNext,
      final ImageView arrowPrevious, final LinearLayout firstRow, final TextView monthTitle,
      final LinearLayout monthsGrid, final LinearLayout secondRow, final Space space,
      final LinearLayout thirdRow, final TextView yearTitle,
      final RecyclerListView yearsRecycler) {
    this.rootView = rootView;
    this.arrowNext = arrowNext;
    this.arrowPrevious = arrowPrevious;
    this.firstRow = firstRow;
    this.monthTitle = monthTitle;
    this.monthsGrid = monthsGrid;
    this.secondRow = secondRow;
    this.space = space;
    this.thirdRow = thirdRow;
    this.yearTitle = yearTitle;
    this.yearsRecycler = yearsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthYearPrickerBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied and the root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static MonthYearPrickerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is attached afterwards by addView, so
    // true with a null parent fails there.
    final View root = inflater.inflate(R.layout.month_year_pricker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return MonthYearPrickerBinding.bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static MonthYearPrickerBinding bind(@NonNull final View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each step assigns id before findViewById, so a break leaves exactly the ID that returned
    // null, and later IDs are never looked up.
    missingId: {
      id = R.id.arrowNext;
      final ImageView arrowNext = rootView.findViewById(id);
      if (arrowNext == null) {
        break missingId;
      }
      id = R.id.arrowPrevious;
      final ImageView arrowPrevious = rootView.findViewById(id);
      if (arrowPrevious == null) {
        break missingId;
      }
      id = R.id.firstRow;
      final LinearLayout firstRow = rootView.findViewById(id);
      if (firstRow == null) {
        break missingId;
      }
      id = R.id.monthTitle;
      final TextView monthTitle = rootView.findViewById(id);
      if (monthTitle == null) {
        break missingId;
      }
      id = R.id.monthsGrid;
      final LinearLayout monthsGrid = rootView.findViewById(id);
      if (monthsGrid == null) {
        break missingId;
      }
      id = R.id.secondRow;
      final LinearLayout secondRow = rootView.findViewById(id);
      if (secondRow == null) {
        break missingId;
      }
      id = R.id.space;
      // A view with this ID that is not a Space throws ClassCastException on assignment rather
      // than breaking out.
      final Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }
      id = R.id.thirdRow;
      final LinearLayout thirdRow = rootView.findViewById(id);
      if (thirdRow == null) {
        break missingId;
      }
      id = R.id.yearTitle;
      final TextView yearTitle = rootView.findViewById(id);
      if (yearTitle == null) {
        break missingId;
      }
      id = R.id.yearsRecycler;
      final RecyclerListView yearsRecycler = rootView.findViewById(id);
      if (yearsRecycler == null) {
        break missingId;
      }
      // All ten views were found. The root must be a LinearLayout for this cast.
      return new MonthYearPrickerBinding((LinearLayout) rootView, arrowNext,
          arrowPrevious, firstRow, monthTitle, monthsGrid, secondRow, space, thirdRow, yearTitle,
          yearsRecycler);
    }
    // Example: if firstRow through thirdRow exist but yearTitle does not, id is R.id.yearTitle and
    // the message names it.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
