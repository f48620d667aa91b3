/*
 * Binds the bottom navigation layout: sixteen required child views found by ID and the root
 * LinearLayout, which is exposed both through getRoot() and as bottomNavigation. By name, the
 * child views fall into four groups: attendance, latest, report and requests. inflate passes the
 * inflated root to bind. bind looks the children up in alphabetical order of their ID names and
 * throws a NullPointerException naming the first one it cannot find. A binding it returns
 * therefore has all seventeen public fields non-null.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class BottomNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attendanceImage;

  @NonNull
  public final TextView attendanceTitle;

  @NonNull
  public final ImageView badgeAttendance;

  @NonNull
  public final ImageView badgeLatest;

  @NonNull
  public final ImageView badgeNewRequests;

  @NonNull
  public final ImageView badgeReport;

  @NonNull
  public final FrameLayout bottomAttendance;

  @NonNull
  public final FrameLayout bottomLatest;

  /**
   * Same object as getRoot(), taken from a cast of the root rather than an ID lookup.
   */
  @NonNull
  public final LinearLayout bottomNavigation;

  @NonNull
  public final FrameLayout bottomReport;

  @NonNull
  public final FrameLayout bottomRequests;

  @NonNull
  public final ImageView latestImage;

  @NonNull
  public final TextView latestTitle;

  @NonNull
  public final ImageView reportImage;

  @NonNull
  public final TextView reportText;

  @NonNull
  public final TextView requestText;

  @NonNull
  public final ImageView requestsImage;

  /**
   * Private; only bind calls it, after all sixteen lookups have returned non-null.
   */
  private BottomNavigationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView attendanceImage, @NonNull TextView attendanceTitle,
      @NonNull ImageView badgeAttendance, @NonNull ImageView badgeLatest,
      @NonNull ImageView badgeNewRequests, @NonNull ImageView badgeReport,
      @NonNull FrameLayout bottomAttendance, @NonNull FrameLayout bottomLatest,
      @NonNull LinearLayout bottomNavigation, @NonNull FrameLayout bottomReport,
      @NonNull FrameLayout bottomRequests, @NonNull ImageView latestImage,
      @NonNull TextView latestTitle, @NonNull ImageView reportImage, @NonNull TextView reportText,
      @NonNull TextView requestText, @NonNull ImageView requestsImage) {
    this.rootView = rootView;
    this.attendanceImage = attendanceImage;
    this.attendanceTitle = attendanceTitle;
    this.badgeAttendance = badgeAttendance;
    this.badgeLatest = badgeLatest;
    this.badgeNewRequests = badgeNewRequests;
    this.badgeReport = badgeReport;
    this.bottomAttendance = bottomAttendance;
    this.bottomLatest = bottomLatest;
    this.bottomNavigation = bottomNavigation;
    this.bottomReport = bottomReport;
    this.bottomRequests = bottomRequests;
    this.latestImage = latestImage;
    this.latestTitle = latestTitle;
    this.reportImage = reportImage;
    this.reportText = reportText;
    this.requestText = requestText;
    this.requestsImage = requestsImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the navigation root itself is returned; the manual
    // addView that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavigationBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup and read only after a break, so it always names the view
    // that was missing.
    int id;
    // Lookups stop at the first null. Example: if badge_latest and report_text were both missing,
    // bind would break at badge_latest, which comes earlier in the order, and report only that ID.
    missingId: {
      id = R.id.attendance_image;
      ImageView attendanceImage = rootView.findViewById(id);
      if (attendanceImage == null) {
        break missingId;
      }

      id = R.id.attendance_title;
      TextView attendanceTitle = rootView.findViewById(id);
      if (attendanceTitle == null) {
        break missingId;
      }

      id = R.id.badge_attendance;
      ImageView badgeAttendance = rootView.findViewById(id);
      if (badgeAttendance == null) {
        break missingId;
      }

      id = R.id.badge_latest;
      ImageView badgeLatest = rootView.findViewById(id);
      if (badgeLatest == null) {
        break missingId;
      }

      id = R.id.badge_new_requests;
      ImageView badgeNewRequests = rootView.findViewById(id);
      if (badgeNewRequests == null) {
        break missingId;
      }

      id = R.id.badge_report;
      ImageView badgeReport = rootView.findViewById(id);
      if (badgeReport == null) {
        break missingId;
      }

      id = R.id.bottom_attendance;
      FrameLayout bottomAttendance = rootView.findViewById(id);
      if (bottomAttendance == null) {
        break missingId;
      }

      id = R.id.bottom_latest;
      FrameLayout bottomLatest = rootView.findViewById(id);
      if (bottomLatest == null) {
        break missingId;
      }

      // Cast with no lookup or null check; a root that is not a LinearLayout throws
      // ClassCastException here, after the eight lookups above have passed.
      LinearLayout bottomNavigation = (LinearLayout) rootView;

      id = R.id.bottom_report;
      FrameLayout bottomReport = rootView.findViewById(id);
      if (bottomReport == null) {
        break missingId;
      }

      id = R.id.bottom_requests;
      FrameLayout bottomRequests = rootView.findViewById(id);
      if (bottomRequests == null) {
        break missingId;
      }

      id = R.id.latest_image;
      ImageView latestImage = rootView.findViewById(id);
      if (latestImage == null) {
        break missingId;
      }

      id = R.id.latest_title;
      TextView latestTitle = rootView.findViewById(id);
      if (latestTitle == null) {
        break missingId;
      }

      id = R.id.report_image;
      ImageView reportImage = rootView.findViewById(id);
      if (reportImage == null) {
        break missingId;
      }

      id = R.id.report_text;
      TextView reportText = rootView.findViewById(id);
      if (reportText == null) {
        break missingId;
      }

      id = R.id.request_text;
      TextView requestText = rootView.findViewById(id);
      if (requestText == null) {
        break missingId;
      }

      id = R.id.requests_image;
      ImageView requestsImage = rootView.findViewById(id);
      if (requestsImage == null) {
        break missingId;
      }

      // rootView is cast again, so the root argument and bottomNavigation are the same
      // LinearLayout.
      return new BottomNavigationBinding((LinearLayout) rootView, attendanceImage, attendanceTitle,
          badgeAttendance, badgeLatest, badgeNewRequests, badgeReport, bottomAttendance,
          bottomLatest, bottomNavigation, bottomReport, bottomRequests, latestImage, latestTitle,
          reportImage, reportText, requestText, requestsImage);
    }
    // getResourceName turns the failing ID into its full resource name, such as the
    // package-qualified id/request_text when request_text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
