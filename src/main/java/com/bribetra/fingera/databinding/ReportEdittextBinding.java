/*
 * Wraps a LinearLayout whose only referenced child is an EditText, giving it a typed field.
 * inflate never attaches during inflation and hands the root to bind. bind either finds the
 * EditText or throws a NullPointerException naming report_edittext by its full resource name.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class ReportEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText reportEdittext;

  private ReportEdittextBinding(@NonNull LinearLayout rootView, @NonNull EditText reportEdittext) {
    this.rootView = rootView;
    this.reportEdittext = reportEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the root instead of the parent depends on attaching being off here; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.report_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportEdittextBinding bind(@NonNull View rootView) {
    // The id of the missing view is kept for the exception below.
    int id;
    missingId: {
      id = R.id.report_edittext;
      EditText reportEdittext = rootView.findViewById(id);
      if (reportEdittext == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new ReportEdittextBinding((LinearLayout) rootView, reportEdittext);
    }
    // With a single lookup, a failure here always concerns report_edittext, rendered as its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
