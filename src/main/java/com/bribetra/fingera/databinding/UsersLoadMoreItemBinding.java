/*
 * Binds the users_load_more_item layout, rooted at a FrameLayout, to four typed children: a
 * ProgressBar, an error LinearLayout, a TextView and a MaterialButton. inflate builds the tree,
 * and bind looks up each child in order. The binding is returned only if all four are found and
 * the root casts to FrameLayout; otherwise bind throws.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

public final class UsersLoadMoreItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadMore;

  @NonNull
  public final LinearLayout loadMoreError;

  @NonNull
  public final TextView loadMoreErrorText;

  @NonNull
  public final MaterialButton loadMoreTryAgain;

  /**
   * Plain field assignment; bind, the only caller, has already checked that every value is
   * non-null.
   */
  private UsersLoadMoreItemBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadMore,
      @NonNull LinearLayout loadMoreError, @NonNull TextView loadMoreErrorText,
      @NonNull MaterialButton loadMoreTryAgain) {
    this.rootView = rootView;
    this.loadMore = loadMore;
    this.loadMoreError = loadMoreError;
    this.loadMoreErrorText = loadMoreErrorText;
    this.loadMoreTryAgain = loadMoreTryAgain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsersLoadMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersLoadMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the FrameLayout root itself. When attachToParent is
    // true, the caller must supply a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.users_load_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersLoadMoreItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.load_more;
      ProgressBar loadMore = rootView.findViewById(id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.load_more_error;
      LinearLayout loadMoreError = rootView.findViewById(id);
      if (loadMoreError == null) {
        break missingId;
      }

      id = R.id.load_more_error_text;
      TextView loadMoreErrorText = rootView.findViewById(id);
      if (loadMoreErrorText == null) {
        break missingId;
      }

      // Lookup order decides which id is reported. If both load_more_error and load_more_try_again
      // were absent, the message would name load_more_error, because the block is left at the
      // first null.
      id = R.id.load_more_try_again;
      MaterialButton loadMoreTryAgain = rootView.findViewById(id);
      if (loadMoreTryAgain == null) {
        break missingId;
      }

      // The FrameLayout cast runs after all lookups, so a missing id is reported before a wrong
      // root type.
      return new UsersLoadMoreItemBinding((FrameLayout) rootView, loadMore, loadMoreError,
          loadMoreErrorText, loadMoreTryAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
