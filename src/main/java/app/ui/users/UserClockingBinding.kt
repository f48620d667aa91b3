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

object UserClockingBinding : (View, BindFunction) -> Unit {

    override fun invoke(metro: View, bind: BindFunction) {
        val dialog = metro.locationDialog()

        // userId and adminAccount are declared non-null, so a missing extra fails here, because
        // Gson returns null for null input; dotSettings may stay null.
        val userId: UserId = gson.fromJson(metro.activity.intent.getStringExtra(UserId::class.java.name), UserId::class.java)
        val adminAccount: UserAccount = gson.fromJson(metro.activity.intent.getStringExtra(UserAccount::class.java.name), UserAccount::class.java)
        val dotSettings = gson.fromJson(metro.activity.intent.getStringExtra(DotSettings::class.java.name), DotSettings::class.java)
        val locations = BehaviorSubject.create<EventCategoryId?>(null as EventCategoryId?)

        metro.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(metro.navigationClickListener())


        // A pool limit of 0 means attendance_item views are never kept for reuse, so each one is
        // created fresh.
        metro.findViewById<RecyclerListView>(R.id.event_categories).recycledViewPool.setMaxRecycledViews(R.layout.attendance_item, 0)

        val columns = metro.integer(R.integer.attendance_items_count)


        metro.findViewById<RecyclerListView>(R.id.event_categories).layoutManager = GridLayoutManagerAccurateOffset(metro.context, columns).apply {
            spanSizeLookup = metro.spanSizeLookup(columns)
        }


        metro.findViewById<CardView>(R.id.demand_icon_card).visible()


        // Refresh spinner starts 20dp and rests 81dp from the top, converted to pixels.
        metro.findViewById<SwipeRefreshLayout>(R.id.refresh).setProgressViewOffset(false, metro.px(20), metro.px(81))

        metro.findViewById<RecyclerListView>(R.id.event_categories).addOnScrollListener(metro.scrollListener())

        metro.findViewById<TextSwitcher>(R.id.current_name).setFactory(metro.factory())

        metro.findViewById<TextSwitcher>(R.id.current_name).inAnimation = AnimationUtils.loadAnimation(metro.androidActivity, android.R.anim.slide_in_left)
        metro.findViewById<TextSwitcher>(R.id.current_name).outAnimation = AnimationUtils.loadAnimation(metro.androidActivity, android.R.anim.slide_out_right)

        // Starts the loads of profile, state and categories; the binds below read the results from
        // S under the same userId.
        metro.send(UserProfileMsg.GetUserProfile(userId))
        metro.send(UserProfileMsg.GetUserState(userId))
        metro.send(UserProfileMsg.GetUserCategories(userId))

        metro.findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener(metro.refreshListener(userId))



        bind(
                S.userState.at(userId).rx.switchMap(userState()),
                { state ->

                    // elapsed time since the state's timestamp as h:mm:ss
                    metro.findViewById<View>(R.id.current_include).findViewById<TextView>(R.id.duration).text =
                            state.timestamp.takeIf { it.ms > 0 }?.let {
                                // Elapsed time from the state's timestamp; hours never wrap into
                                // days. For example, 3725 s gives 1 h, 62 min and 5 s, shown as
                                // "1:02:05".
                                val seconds = (System.currentTimeMillis() - it.ms) / 1000
                                val minutes = seconds / 60
                                val hours = minutes / 60
                                val minutesPart = (minutes % 60).let { value -> if (value < 10) "0$value" else value.toString() }
                                val secondsPart = (seconds % 60).let { value -> if (value < 10) "0$value" else value.toString() }
                                "$hours:$minutesPart:$secondsPart"
                            } ?: "00:00:00"

                }
        )




        // distinctUntilChanged stops equal profile values from resetting the image and click
        // listener again.
        bind(
                S.userProfile.at(userId).rx.distinctUntilChanged(),
                { data ->
                    metro.findViewById<FrameLayout>(R.id.current_layout).visibleIf(data is NetworkData.Value)
                    // Until the profile is a Value, the layout stays hidden and its fields keep
                    // their previous contents.
                    if (data is NetworkData.Value) {
                        val profile = data.value
                        metro.findViewById<SimpleDraweeView>(R.id.user_profile_image).setImageURI(profile.avatarUri?.toString()
                                ?: profile.avatarPhoto)
                        metro.findViewById<SimpleDraweeView>(R.id.user_profile_image).setOnClickListener {
                            metro.startUserProfile(userId, adminAccount, dotSettings)
                        }
                        metro.findViewById<Chip>(R.id.user_personal_number).text = profile.personalNumber ?: ""

                        // Invisible rather than gone, so the chip keeps its space when the number
                        // is blank.
                        metro.findViewById<Chip>(R.id.user_personal_number).beInvisibleIf(profile.personalNumber.isNullOrBlank())


                    }
                })

        bind(
                S.userState.at(userId).rx,
                { data ->
                    if (data is NetworkData.Value) {
                        metro.findViewById<View>(R.id.current_include).showCurrent(data.value)
                    }
                }

        )


        bind(
                S.clockingNewEvent.at(userId).rx,
                metro.clockingNewEventListener(userId)
        )

        // The categories listener receives profile, state and categories combined into one triple.
        bind(
                latestToTriple(
                        S.userProfile.at(userId).rx,
                        S.userState.at(userId).rx,
                        S.userCategories.at(userId).rx),
                metro.userCategoriesListener(userId, adminAccount, dotSettings, dialog, locations)
        )


    }
}
