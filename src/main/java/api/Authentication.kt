/*
 * Builds the login POST for the mobile API, sending email, password and a nested device object
 * whose platform is always android. The device value is the inner builder's toString result placed
 * into the outer JSON.
 */
package api

import app.LoginData
import http.Http
import json.JsonBuilder
import okhttp3.RequestBody

fun login(loginWith: LoginData): Http.Post =
        Http.Post(
                url = fingeraApi("login"),
                body = RequestBody.create(JSON,
                        JsonBuilder().apply {
                            "email" .. loginWith.email
                            "password" .. loginWith.password
                            "device" .. JsonBuilder().apply {
                                "platform" .. "android"
                                "uuid" .. loginWith.device.uuid
                                "name" .. loginWith.device.name
                            }.toString()
                        }.toString())
        )
