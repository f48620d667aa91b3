/*
 * Runs document registration as a message-driven update. EncodeDocumentImage marks encoding as
 * Loading and schedules an action that resizes and base64-encodes the scanned image, answering
 * with EncodeDocumentImageFinished. On success, that message leads to GetDocumentOcr, which posts
 * the image for OCR and parses the reply into DocumentOcrData using the context's document
 * definition category. The advice country is read from default shared preferences and, when
 * present, sent as a document type hint. Each branch returns the new AppState paired with the IO
 * to run next.
 */
package users

import android.content.Context
import android.net.Uri
import androidx.preference.PreferenceManager
import api.Error
import api.gson
import api.ocrApi
import app.AppState
import app.S
import app.documentOcr
import app.encodeDocumentImage
import app.persistentSelectedDocumentAdviceCountry
import app.ui.registration.DocumentAdviceCountry
import core.registration.DocumentDefinitionCategory
import core.registration.documentDefinitionCategory
import dot.utils.Utils
import functional.IO
import functional.Result
import functional.failure
import functional.minus
import functional.noIo
import functional.success
import http.Http
import http.jsonBody
import json.Json
import json.JsonBuilder
import json.double
import json.get
import json.ifExists
import json.int
import json.list
import json.nullString
import json.string
import state.State
import state.loadAndReset
import state.toState
import units.format
import units.toDate
import users.RegistrationMsg.EncodeDocumentImage
import users.RegistrationMsg.EncodeDocumentImageFinished
import users.RegistrationMsg.GetDocumentOcr
import users.RegistrationMsg.SelectAdviceCountry

/**
 * Width limit passed to the resize step, which keeps the base64 image payload bounded.
 */
private const val documentScanMaxWidth = 800

/**
 * Each IO.Action lambda returns the next RegistrationMsg, which chains encode, then encode
 * finished, then OCR.
 */
fun AppState.updateRegistration(msg: RegistrationMsg, context: Context): Pair<AppState, IO> =
    when (msg) {
        is EncodeDocumentImage -> S.encodeDocumentImage.set(this, State.Loading) to IO.Action {
            // Any throwable from resizing or encoding becomes a Failure, so the action always ends
            // with EncodeDocumentImageFinished instead of throwing.
            val base64Result = try {
                val resizedUri = Utils.resizeImage(Uri.parse(msg.scanUri), documentScanMaxWidth, context)
                val base64 = Utils.getBase64(context, resizedUri)
                success(
                    ImageEncodeResult(
                        scanUri = resizedUri.toString(),
                        base64 = base64
                    )
                )
            } catch (throwable: Throwable) {
                // A fixed text is used when the exception carries no message.
                failure(Error(throwable.message ?: "resizing or encoding image error"))
            }
            EncodeDocumentImageFinished(base64Result)
        }
        is EncodeDocumentImageFinished -> when (msg.result) {
            is Result.Failure -> {
                // A failure ends the chain and exposes the error through the encode state.
                S.encodeDocumentImage.set(this, msg.result.toState()) to noIo
            }
            is Result.Success -> {
                // The encode state stays Loading and only the base64 is passed on; the resized URI
                // is not forwarded.
                S.encodeDocumentImage.set(this, State.Loading) to IO.Action {
                    GetDocumentOcr(documentBase64 = msg.result.value.base64)
                }
            }
        }
        is GetDocumentOcr -> S.documentOcr.loadAndReset(
            this,
            postDocumentForOcr(documentBase64 = msg.documentBase64, context.countryOrNull),
            ::parseDocumentOcrResponse - context.documentDefinitionCategory()
        )
        is SelectAdviceCountry -> S.persistentSelectedDocumentAdviceCountry.set(this, msg.country) to noIo
    }

/**
 * Reads the stored country JSON. A missing key gives null, and any preference or Gson error is
 * turned into null by runCatching.
 */
val Context.countryOrNull: DocumentAdviceCountry?
    get() = runCatching {
        PreferenceManager.getDefaultSharedPreferences(this).getString("document_advice_country", null)
            ?.let { gson.fromJson(it, DocumentAdviceCountry::class.java) }
    }.getOrNull()

/**
 * documentTypeAdvice and filter are nested objects serialised to strings with toString, not
 * embedded as JSON objects.
 */
fun postDocumentForOcr(
    documentBase64: String,
    country: DocumentAdviceCountry?
): Http.Post =
    Http.Post(
        url = ocrApi(path = "document/ocr", version = "v5"),
        body = jsonBody {
            "normalizedDocumentImage" .. true
            // The advice entry is written only when a country is set.
            country?.let {
                "documentTypeAdvice" .. JsonBuilder().apply {
                    "country" .. it.name
                }.toString()
            }
            "filter" .. JsonBuilder().apply {
                "textFieldsIds" .. listOf("given_names", "surname", "date_of_birth")
            }.toString()
            "image" .. documentBase64
        }
    )

/**
 * For each field in the definition, every OCR line becomes an (id, field) pair sharing the field's
 * roi. toMap keeps the last pair per id, so the last line wins. Fields absent from textFields add
 * nothing.
 */
fun parseDocumentOcrResponse(json: Json, definition: DocumentDefinitionCategory): DocumentOcrData =
    DocumentOcrData(
        normalizedImage = json["normalizedImage"].nullString,
        documentType = OcrDocumentType(
            code = json["documentType"]["code"].string,
            id = json["documentType"]["id"].string
        ),
        fields = definition.fields.flatMap { item ->
            json["textFields"][item.id].ifExists { val textField = this
                // With lines [A, B] for surname, the pairs (surname, A) and (surname, B) reduce to
                // surname → B.
                textField["lines"].list.map { line ->
                    item.id to DocumentTextFiled(
                        id = item.id,
                        roi = Roi(
                            x = textField["roi"]["x"].int,
                            y = textField["roi"]["y"].int,
                            width = textField["roi"]["width"].int,
                            height = textField["roi"]["height"].int
                        ),
                        confidence = line["confidence"].double,
                        text = if (item.id == "date_of_birth") {
                            // Whitespace is stripped first, so "1990 - 05 - 17" becomes
                            // "1990-05-17" and then "17.05.1990". A null parse fails the !! check
                            // and lands in the catch.
                            try {
                                line["value"].string.replace("\\s".toRegex(), "")
                                    .toDate("yyyy-MM-dd")!!.format("dd.MM.yyyy")
                            } catch (throwable: Throwable) {
                                // If the value can't be reformatted, the text is kept as it was,
                                // with whitespace removed.
                                line["value"].string.replace("\\s".toRegex(), "")
                            }
                        } else line["value"].string
                    )
                }
            } ?: emptyList()
        }.toMap()
    )
