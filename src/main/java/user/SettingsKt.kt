/*
 * Fetches system settings over HTTP, parses them and routes settings messages into app state.
 * GetSettings and RefreshSettings both send the same GET request and hand parseSettings to
 * S.settings, through load and update respectively. Only the refresh passes its background flag
 * on. UpdatePersistentSettings stores the given settings in S.persistableSettings directly and
 * returns noIo, so no request is made.
 */
@file:JvmName("SettingsKt")

package user

import api.fingeraApi
import app.AppState
import app.S
import app.persistableSettings
import app.settings
import functional.IO
import functional.noIo
import http.Http
import json.Json
import json.get
import json.bool
import json.float
import json.nullBool
import json.getNullString
import json.getString
import state.load
import state.update
import ui.report.Version

fun AppState.updateSettings(msg: SettingsMsg): Pair<AppState, IO> =
    when (msg) {
        is SettingsMsg.GetSettings ->
            S.settings.load(this, getSettings(), ::parseSettings)

        is SettingsMsg.RefreshSettings ->
            S.settings.update(
                this,
                getSettings(),
                ::parseSettings,
                isBackground = msg.isBackground
            )

        is SettingsMsg.UpdatePersistentSettings ->
            S.persistableSettings.set(this, msg.settings) to noIo
    }


/**
 * The relative admin path is resolved through fingeraApi.
 */
fun getSettings(): Http.Get = Http.Get(fingeraApi("admin/system/settings"))

/**
 * A null fingera_version becomes an empty string before it is wrapped in Version.
 */
fun parseSettings(json: Json): Settings =
    Settings(
        parseDotSettings(json["dot"]),
        Version(json["fingera_version"].getNullString() ?: "")
    )

/**
 * Each enum is looked up with valueOf, which throws IllegalArgumentException for text that is not
 * an exact constant name. For example, "front" parses but "Front" fails.
 */
fun parseDotSettings(json: Json): DotSettings =
    DotSettings(
        json["alternative_instructions"].bool,
        CameraFacing.valueOf(json["camera_facing"].getString()),
        json["dot_allowed"].bool,
        FaceCaptureMode.valueOf(json["face_capture_mode"].getString()),
        IdentityCardCaptureMode.valueOf(json["identity_card_capture_mode"].getString()),
        json["max_eye_distance_ratio"].float,
        json["min_eye_distance_ratio"].float,
        json["request_crop_image"].nullBool,
        json["request_full_image"].bool,
        json["request_template"].bool,
        json["show_check_animation"].bool
    )
