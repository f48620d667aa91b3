/*
 * Messages handled by updateRegistration. EncodeDocumentImage leads to EncodeDocumentImageFinished
 * and then GetDocumentOcr, while SelectAdviceCountry stands alone.
 */
package users

import api.Error
import app.Msg
import app.ui.registration.DocumentAdviceCountry
import functional.Result

sealed class RegistrationMsg : Msg {
    data class EncodeDocumentImage(val scanUri: String) : RegistrationMsg()
    data class EncodeDocumentImageFinished(val result: Result<Error, ImageEncodeResult>) : RegistrationMsg()
    data class GetDocumentOcr(val documentBase64: String) : RegistrationMsg()
    data class SelectAdviceCountry(val country: DocumentAdviceCountry) : RegistrationMsg()
}
