/*
 * Loads the current admin's account. On GetUserAccount, S.userAccount is updated with a GET to
 * admin/current, and parseUserAccount turns the JSON reply into a UserAccount that holds rights
 * and groups.
 */
package app.core.user

import api.fingeraApi
import app.AppState
import app.S
import app.userAccount
import functional.IO
import http.Http
import json.Json
import json.get
import json.getArray
import json.getInt
import json.getString
import state.update

// Update:

fun AppState.updateUserAccount(msg: UserAccountMsg): Pair<AppState, IO> {
    return when (msg) {
        is UserAccountMsg.GetUserAccount ->
            S.userAccount.update(
                this,
                getUserAccount(),
                parse = ::parseUserAccount
            )
    }
}

// Http:

fun getUserAccount() = Http.Get(fingeraApi("admin/current"))

// Parser:

fun parseUserAccount(json: Json): UserAccount {
    return UserAccount(
        rights = json["rights"].getArray().mapNotNull { right ->
            // Unknown rights are skipped
            try {
                // valueOf matches the enum constant name exactly and throws on any other string.
                // The catch turns that into null, so mapNotNull keeps only the recognised names,
                // in their original order.
                Right.valueOf(right.getString())
            } catch (e: Throwable) {
                null
            }
        },
        groups = json["groups"].getArray().map { group ->
            Group(
                groupId = GroupId(group["id"].getInt()),
                name = group["name"].getString()
            )
        }
    )
}
