/*
 * Builds a user clocking screen from a root view. It reads the user id, admin account and dot
 * settings from the activity intent as JSON, sets up the toolbar, the category grid, the refresh
 * spinner and the name switcher, and then asks for the user's profile, state and categories.
 * Results come back on store streams keyed by userId. Each bind call pairs one stream with a
 * render callback for the duration, the profile header, the current state panel, new clocking
 * events or the category grid. The requests are sent before the streams are bound.
 */
package app.ui.users

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import api.gson

import app.S
import app.UserId
import app.clockingNewEvent
import app.send
import app.ui.locationDialog
import app.userCategories
import app.userProfile
import app.userState
import app.core.user.UserAccount
import app.core.user.UserProfileMsg

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.chip.Chip
import com.bribetra.fingera.R

import extensions.android.activity as androidActivity
import extensions.android.beInvisibleIf
import extensions.android.integer

import functional.latestToTriple

import gr.extensions.activity
import gr.extensions.px
import gr.extensions.visible
import gr.extensions.visibleIf

import recycler.GridLayoutManagerAccurateOffset
import recycler.RecyclerListView

import rx.BindFunction
import rx.rx
import rx.subjects.BehaviorSubject

import state.NetworkData

import units.demands.EventCategoryId

import user.DotSettings

import zoom.at

/**
 * Implements a function type, so callers run it as a plain call with the screen root and the bind
 * function.
 */
object UserClockingBinding : (View, BindFunction) -> Unit {

    override fun invoke(root: View, bind: BindFunction) {
        val dialog = root.locationDialog()

        // Each intent extra is stored under its class's fully qualified name and holds the JSON
        // form of that object.
        val userId: UserId = gson.fromJson(root.activity.intent.getStringExtra(UserId::class.java.name), UserId::class.java)
        val adminAccount: UserAccount = gson.fromJson(root.activity.intent.getStringExtra(UserAccount::class.java.name), UserAccount::class.java)
        val dotSettings = gson.fromJson(root.activity.intent.getStringExtra(DotSettings::class.java.name), DotSettings::class.java)
        // Starts out holding null and is handed only to the categories listener, which shares this
        // subject across grid updates.
        val categoryAnimationId = BehaviorSubject.create<EventCategoryId?>(null as EventCategoryId?)

        root.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(root.navigationClickListener())


        // The view type here is the layout id; a limit of zero keeps no spare attendance item
        // views in the shared pool.
        root.findViewById<RecyclerListView>(R.id.event_categories).recycledViewPool.setMaxRecycledViews(R.layout.attendance_item, 0)

        // The same column count feeds the grid and its span lookup, so the span sizes agree with
        // the grid width.
        val columns = root.integer(R.integer.attendance_items_count)


        root.findViewById<RecyclerListView>(R.id.event_categories).layoutManager = GridLayoutManagerAccurateOffset(root.context, columns).apply {
            spanSizeLookup = root.spanSizeLookup(columns)
        }


        root.findViewById<CardView>(R.id.demand_icon_card).visible()


        // Sets the spinner's start and end offsets, with scaling off and both values converted by
        // px.
        root.findViewById<SwipeRefreshLayout>(R.id.refresh).setProgressViewOffset(false, root.px(20), root.px(81))

        root.findViewById<RecyclerListView>(R.id.event_categories).addOnScrollListener(root.scrollListener())

        root.findViewById<TextSwitcher>(R.id.current_name).setFactory(root.factory())

        // A new name slides in from the left while the old one slides out to the right.
        root.findViewById<TextSwitcher>(R.id.current_name).inAnimation = AnimationUtils.loadAnimation(root.androidActivity, android.R.anim.slide_in_left)
        root.findViewById<TextSwitcher>(R.id.current_name).outAnimation = AnimationUtils.loadAnimation(root.androidActivity, android.R.anim.slide_out_right)

        // These three requests fill the profile, state and categories streams that the bind calls
        // below observe.
        root.send(UserProfileMsg.GetUserProfile(userId))
        root.send(UserProfileMsg.GetUserState(userId))
        root.send(UserProfileMsg.GetUserCategories(userId))

        root.findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener(root.refreshListener(userId))



        bind(
                S.userState.at(userId).rx.switchMap(userState()),
                { state ->

                    // elapsed time since the state's timestamp as h:mm:ss
                    root.findViewById<View>(R.id.current_include).findViewById<TextView>(R.id.duration).text =
                            state.timestamp.takeIf { it.ms > 0 }?.let {
                                // Example: 3725 s gives hours 1, minutes 62 % 60 = 2 and seconds
                                // 5, so the text is "1:02:05". Hours are not padded, and a
                                // timestamp of 0 or less shows "00:00:00".
                                val seconds = (System.currentTimeMillis() - it.ms) / 1000
                                val minutes = seconds / 60
                                val hours = minutes / 60
                                val minutesPart = (minutes % 60).let { value -> if (value < 10) "0$value" else value.toString() }
                                val secondsPart = (seconds % 60).let { value -> if (value < 10) "0$value" else value.toString() }
                                "$hours:$minutesPart:$secondsPart"
                            } ?: "00:00:00"

                }
        )




        // distinctUntilChanged stops an equal profile value from redrawing the header.
        bind(
                S.userProfile.at(userId).rx.distinctUntilChanged(),
                { data ->
                    root.findViewById<FrameLayout>(R.id.current_layout).visibleIf(data is NetworkData.Value)
                    // The header is hidden until a value arrives.
                    if (data is NetworkData.Value) {
                        val profile = data.value
                        // The avatar URI is used first, and avatarPhoto only when there is no URI.
                        root.findViewById<SimpleDraweeView>(R.id.user_profile_image).setImageURI(profile.avatarUri?.toString()
                                ?: profile.avatarPhoto)
                        root.findViewById<SimpleDraweeView>(R.id.user_profile_image).setOnClickListener {
                            root.startUserProfile(userId, adminAccount, dotSettings)
                        }
                        root.findViewById<Chip>(R.id.user_personal_number).text = profile.personalNumber ?: ""

                        // The chip is hidden when the personal number is null or blank.
                        root.findViewById<Chip>(R.id.user_personal_number).beInvisibleIf(profile.personalNumber.isNullOrBlank())


                    }
                })

        bind(
                S.userState.at(userId).rx,
                { data ->
                    if (data is NetworkData.Value) {
                        // Only a value updates the panel; other states leave the last shown panel
                        // in place.
                        root.findViewById<View>(R.id.current_include).showCurrent(data.value)
                    }
                }

        )


        bind(
                S.clockingNewEvent.at(userId).rx,
                root.clockingNewEventListener(userId)
        )

        // The grid needs the profile, the state and the categories together, so it renders only
        // once all three streams have emitted.
        bind(
                latestToTriple(
                        S.userProfile.at(userId).rx,
                        S.userState.at(userId).rx,
                        S.userCategories.at(userId).rx),
                root.userCategoriesListener(userId, adminAccount, dotSettings, dialog, categoryAnimationId)
        )


    }
}
