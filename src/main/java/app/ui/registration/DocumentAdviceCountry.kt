package app.ui.registration

/**
 * Country whose documents the OCR server is advised to expect; stored with Gson under its name.
 */
enum class DocumentAdviceCountry {
    SVK, CZE, AUT, DEU, POL, UKR, HUN
}
