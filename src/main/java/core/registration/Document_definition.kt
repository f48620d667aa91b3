/*
 * Builds the personal-details category for the current app language, with English, Slovak or Czech
 * labels. Only the category name and field names change between branches; ids, types and order
 * stay the same. Each field starts with empty text, no region and zero confidence, so the result
 * is a blank template. Given names and surname are recommended, while date of birth and personal
 * number are optional.
 */
package core.registration

import android.content.Context

import app.AppLanguage.*
import app.getLanguage
import core.registration.DefinitionFieldType.*

fun Context.documentDefinitionCategory() = when (getLanguage()) {
	// These ids are shared by every branch, and of them only "date_of_birth" makes isDate true.
	en -> DocumentDefinitionCategory("personal_details", "Personal details", false, listOf(
		DocumentDefinitionField("given_names", recommended, "", null, .0, "Given name"),
		DocumentDefinitionField("surname", recommended, "", null, .0, "Surname"),
		DocumentDefinitionField("date_of_birth", optional, "", null, .0, "Date of birth"),
		DocumentDefinitionField("fingera_personal_number", optional, "", null, .0, "Personal number")
	))
	sk -> DocumentDefinitionCategory("personal_details", "Osobné údaje", false, listOf(
		DocumentDefinitionField("given_names", recommended, "", null, .0, "Meno"),
		DocumentDefinitionField("surname", recommended, "", null, .0, "Priezvisko"),
		DocumentDefinitionField("date_of_birth", optional, "", null, .0, "Dátum narodenia"),
		DocumentDefinitionField("fingera_personal_number", optional, "", null, .0, "Osobné číslo")
	))
	cs -> DocumentDefinitionCategory("personal_details", "Osobní údaje", false, listOf(
		DocumentDefinitionField("given_names", recommended, "", null, .0, "Jméno"),
		DocumentDefinitionField("surname", recommended, "", null, .0, "Příjmení"),
		DocumentDefinitionField("date_of_birth", optional, "", null, .0, "Datum narození"),
		DocumentDefinitionField("fingera_personal_number", optional, "", null, .0, "Osobní číslo")
	))
}
