/*
 * Builds the admin's user overview screen. startUserOverview opens it with the admin account
 * serialized as JSON, and userOverview wires the view once it is attached. userOverview asks for
 * fresh settings, and only after the first settings value arrives does it set up the search menu,
 * the register and assisted clocking buttons, and a debounced search pipeline that renders the
 * users stored for each query. Rows come from userItem, plus a trailing loadMore row when more
 * pages exist; binding that row can itself request the next page. initDot starts the face SDK
 * unless it is already initialized.
 */
package ui.users

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import api.gson

import app.S
import app.logCrashlytics
import app.send
import app.settings
import app.users
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.showError
import app.core.user.Right
import app.core.user.UserAccount
import app.ui.closeSearch
import app.ui.openSearch
import app.ui.external.startClockingFaceCapture
import app.ui.registration.startDocumentCheck
import app.ui.users.startUserClocking
import app.ui.users.startUserProfile

import com.bribetra.android.dot.face.DotFace
import com.bribetra.android.dot.face.utils.LicenseUtils
import com.bribetra.fingera.R

import common.valueOrNull

import extensions.android.activity
import extensions.android.beGone
import extensions.android.beInvisibleIf
import extensions.android.beVisibleIf
import extensions.android.message
import extensions.android.setDrawable
import extensions.android.textChanges

import functional.filterNotNull

import gr.extensions.activity as viewActivity
import gr.extensions.dp
import gr.extensions.px
import gr.extensions.string
import gr.extensions.visibleIf

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.users_load_more_item.view.*
import kotlinx.android.synthetic.main.users_overview.view.*
import kotlinx.android.synthetic.main.users_overview_item.view.*

import recycler.showAs

import rx.rx
import rx.whenAttached

import state.LoadMore
import state.NetworkData
import state.NetworkUpdate

import user.DotSettings
import user.SettingsMsg

import users.Query
import users.User
import users.UsersMsg
import users.canLoadMore

import zoom.at

fun View.startUserOverview(userAccount: UserAccount) {
  context.startActivity(
    Intent(context, UserOverviewActivity::class.java).apply {
      // The account is stored under the class name key, and userOverview reads the same key back,
      // so both sides must use the same key.
      putExtra(UserAccount::class.java.name, gson.toJson(userAccount, UserAccount::class.java))
    }
  )
}

/**
 * With CLEAR_TOP and SINGLE_TOP, an existing instance is brought back to the top instead of a new
 * one being created, and any activities above it are closed.
 */
fun View.startUserOverviewClearTop() {
  context.startActivity(
    Intent(context, UserOverviewActivity::class.java)
      .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
  )
}

internal fun View.userOverview() {
  whenAttached { bind ->
    val adminAccount: UserAccount = gson.fromJson(viewActivity.intent.getStringExtra(UserAccount::class.java.name), UserAccount::class.java)
    val isUserRegisterAllowed = adminAccount.rights.contains(Right.register_user)
    val isAssistedClockingWithFaceAllowed = adminAccount.rights.contains(Right.assisted_clock_in_clock_out_with_face)
    val isFaceRecognitionAllowed = adminAccount.rights.contains(Right.face_recognition)

    initDot()

    users_toolbar.setNavigationOnClickListener {
      activity.finish()
    }

    search_toolbar.setNavigationOnClickListener {
      // Closing search undoes everything the search menu handler hid: the search icon, the
      // register button (only if the right allows it) and the 82dp bottom padding.
      activity.closeSearch()
      users_toolbar.menu.findItem(R.id.users_search)?.isVisible = true
      users_register.beVisibleIf(isUserRegisterAllowed)
      users_empty_and_error.setPadding(0, 0, 0, dp(82))
    }

    // Invisible rather than gone, so the input layout keeps its space when the query is blank.
    bind(search_input.textChanges()) { searchQuery ->
      clear_input_layout.beInvisibleIf(searchQuery.isBlank())
    }

    clear_input_layout.setOnClickListener {
      search_input.setText("")
    }

    // This stream only drives the error and loading views, and it reacts to every settings
    // emission.
    send(SettingsMsg.RefreshSettings())

    bind(S.settings.rx) { settingsData ->
      if (settingsData is NetworkData.Failure) {
        showError(settingsData.value)
        settingsData.value.handleError()
      }
      error_layout.beVisibleIf(settingsData is NetworkData.Failure)
      users_loading.beVisibleIf(settingsData is NetworkData.Loading)
    }

    // take(1) means the menu, buttons and users pipeline are built once, from the first non-null
    // settings value. Later settings changes do not update the dotSettings captured here.
    bind(S.settings.rx.map { it?.valueOrNull }.filterNotNull().take(1)) { settings ->
      users_toolbar.apply {
        menu.clear()
        inflateMenu(R.menu.search)
        setOnMenuItemClickListener { item ->
          if (item.itemId == R.id.users_search) {
            // Inside the toolbar's apply block, this refers to the toolbar, so the root view is
            // reached through this@whenAttached.
            this@whenAttached.users_toolbar.menu.findItem(R.id.users_search)?.isVisible = false
            this@whenAttached.openSearch()
            this@whenAttached.users_register?.beGone()
            this@whenAttached.users_empty_and_error.setPadding(0, 0, 0, 0)
          }
          // Returning true consumes every menu click, not only the search item.
          true
        }
      }

      users_register visibleIf isUserRegisterAllowed
      // Assisted clocking needs both the assisted-with-face right and the face recognition right.
      external_clocking visibleIf (isAssistedClockingWithFaceAllowed && isFaceRecognitionAllowed)

      users_register.setOnClickListener {
        startDocumentCheck(settings.dotSettings)
      }

      external_clocking.setOnClickListener {
        startClockingFaceCapture(settings.dotSettings, adminAccount)
      }

      // Pull-to-refresh becomes usable only after settings have loaded.
      users_refresh.isEnabled = true

      // Typing becomes a Query after 500 ms without changes. Each query sends a refresh, then
      // switchMap drops the previous query's store stream, so results for an older query cannot
      // overwrite newer ones. The query is paired with the data so the handlers below can reuse
      // it.
      bind(
        search_input.textChanges()
          .debounce(500, TimeUnit.MILLISECONDS)
          .map { Query(it) }
          .doOnNext { query -> send(UsersMsg.RefreshUsers(query, true)) }
          .switchMap { query -> S.users.at(query).rx.map { query to it } }
      ) { (query, users) ->
        when (users) {
          is NetworkData.Loading ->
            users_list.show(emptyList())

          is NetworkData.Value ->
            users_list.show(
              users.value.map { user -> userItem(user, adminAccount, settings.dotSettings) } +
                if (users.loadMore?.canLoadMore ?: users.value.canLoadMore()) {
                  listOf(loadMore(users.loadMore, query))
                } else {
                  emptyList()
                }
            )

          is NetworkData.Failure -> {
            showError(users.value)
            users.value.handleError()
          }
          else -> Unit
        }

        // A failed refresh over existing data only shows a message; the current list stays on
        // screen.
        if (users is NetworkData.Value && users.update is NetworkUpdate.Failure) {
          document_scan_parent.message(string(R.string.refresh_failed))
        }

        error_layout.beVisibleIf(users is NetworkData.Failure)
        users_loading.beVisibleIf(users is NetworkData.Loading)
        report_empty_state.beVisibleIf(users is NetworkData.Value &&
          users.value.isEmpty())
        // The spinner shows only for foreground updates, not background ones.
        users_refresh.isRefreshing =
          users is NetworkData.Value && users.update.isRunningForeground()
        // Both listeners are rebound on every emission so that they always use the current query.
        try_again.setOnClickListener { send(UsersMsg.GetUsers(query)) }
        users_refresh.setOnRefreshListener { send(UsersMsg.RefreshUsers(query, false)) }
        empty_hint.text = string(
          if (query.value.isBlank()) {
            R.string.users_no_users_found_with_hint
          } else {
            R.string.users_no_users_found
          }
        )
      }
    }

    // Slide the header up with the list and show the shadow once the list is scrolled
    users_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val offset = users_list.computeVerticalScrollOffset()
        // The header follows the scroll offset but is capped at px(40). For example, an offset of
        // 10 moves it up 10, while any offset beyond px(40) leaves it at -px(40).
        under_toolbar.translationY = maxOf(-offset.toFloat(), -px(40).toFloat())
        users_shadow.beVisibleIf(offset >= 40)
      }
    })

    empty_image.setDrawable(R.drawable.ic_empty_request)
    empty_text.text = string(R.string.users_no_users)
  }
}

internal fun View.initDot() = with(DotFace.getInstance()) {
  if (!isInitialized) {
    // initAsync reports back through the listener; a failure shows a message and sends the
    // exception to Crashlytics.
    val license = LicenseUtils.loadRawLicense(context, R.raw.license)

    DotFace.getInstance().initAsync(context, license, object : DotFace.InitializationListener {
      override fun onSuccess() {}
      override fun onFailure(initializerError: DotFace.InitializationException?) {
        message(string(R.string.user_profile_dot_init_failed))
        initializerError?.let(::logCrashlytics)
      }
    })
  }
}

private fun userItem(
  user: User,
  adminAccount: UserAccount,
  dotSettings: DotSettings
) = showAs(R.layout.users_overview_item) {
  // Blank parts are dropped, so a name "A" with a blank surname shows "A" with no trailing space.
  user_name.text = listOf(user.name, user.surname)
    .filter { it.isNotBlank() }.joinToString(" ")
  position.text = user.position
  position visibleIf (user.position.isNotBlank())
  user_image.setImageURI(user.photo)
  setOnClickListener {
    // Admins with the without-face clocking right go straight to clocking; everyone else opens the
    // profile.
    if (adminAccount.rights.contains(Right.assisted_clock_in_clock_out_without_face)) {
      startUserClocking(user.userId, adminAccount, dotSettings)
    } else {
      startUserProfile(user.userId, adminAccount, dotSettings)
    }
  }
}

private fun loadMore(
  more: LoadMore?,
  query: Query
) = showAs(R.layout.users_load_more_item) {
  // Binding the row requests the next page when there is no load-more state or no load is running.
  // While a load is Running or has Failed, nothing is sent, so a failure waits for a tap on try
  // again.
  if (more == null || more.loadMore is NetworkUpdate.NotRunning) {
    send(UsersMsg.LoadMoreUsers(query))
  }

  load_more_try_again.setOnClickListener { send(UsersMsg.LoadMoreUsers(query)) }
  load_more_error_text.text = (more?.loadMore as? NetworkUpdate.Failure)?.value?.getMessage(context)
  // The error stays invisible rather than gone unless the last load failed, so the row keeps its
  // height.
  load_more_error.beInvisibleIf(!(more?.loadMore is NetworkUpdate.Failure))
  load_more.beVisibleIf(more?.loadMore is NetworkUpdate.Running)
}
