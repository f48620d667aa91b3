/*
 * Gives typed access to the search toolbar layout, a FrameLayout root holding a Toolbar, a search
 * frame, an EditText for input, a clear-input frame and a plain View named background. The inflate
 * overloads inflate the search_toolbar layout and hand it to bind, which checks the five child ids
 * in order and only then casts the root.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class SearchToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class under the background id, while the other
   * fields require their exact classes or the assignment throws ClassCastException.
   */
  @NonNull
  public final View background;

  @NonNull
  public final FrameLayout clearInputLayout;

  @NonNull
  public final FrameLayout searchFrame;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final Toolbar searchToolbar;

  private SearchToolbarBinding(@NonNull FrameLayout rootView, @NonNull View background,
      @NonNull FrameLayout clearInputLayout, @NonNull FrameLayout searchFrame,
      @NonNull EditText searchInput, @NonNull Toolbar searchToolbar) {
    this.rootView = rootView;
    this.background = background;
    this.clearInputLayout = clearInputLayout;
    this.searchFrame = searchFrame;
    this.searchInput = searchInput;
    this.searchToolbar = searchToolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here; attaching is done by addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.search_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.background;
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.clear_input_layout;
      FrameLayout clearInputLayout = rootView.findViewById(id);
      if (clearInputLayout == null) {
        break missingId;
      }

      id = R.id.search_frame;
      FrameLayout searchFrame = rootView.findViewById(id);
      if (searchFrame == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      Toolbar searchToolbar = rootView.findViewById(id);
      if (searchToolbar == null) {
        break missingId;
      }

      // The root cast comes after all five lookups, so a root that is not a FrameLayout throws
      // ClassCastException only once every child has been found.
      return new SearchToolbarBinding((FrameLayout) rootView, background, clearInputLayout, searchFrame, searchInput, searchToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With clear_input_layout and search_input both absent, the block is left at
    // clear_input_layout, so only that id is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
