/*
 * Typed lookups of the rights form: two EditTexts with their TextInputLayouts, CardViews and
 * Switches, the toolbar and the save button. Nothing is cached, so each read runs findViewById
 * from the receiver again.
 */
package kotlinx.android.synthetic.main.rights_selection.view

import android.view.View
import com.bribetra.fingera.R

// Views of the rights_selection layout, found by id.
val View.right_selection_approval_access_parent: androidx.cardview.widget.CardView get() = findViewById(R.id.right_selection_approval_access_parent)
val View.right_selection_email: android.widget.EditText get() = findViewById(R.id.right_selection_email)
val View.right_selection_email_parent: com.google.android.material.textfield.TextInputLayout get() = findViewById(R.id.right_selection_email_parent)
val View.right_selection_gps_parent: androidx.cardview.widget.CardView get() = findViewById(R.id.right_selection_gps_parent)
val View.right_selection_mobile_access_parent: androidx.cardview.widget.CardView get() = findViewById(R.id.right_selection_mobile_access_parent)
val View.right_selection_own_web_overview_parent: androidx.cardview.widget.CardView get() = findViewById(R.id.right_selection_own_web_overview_parent)
val View.right_selection_own_web_terminal_attendance_parent: androidx.cardview.widget.CardView get() = findViewById(R.id.right_selection_own_web_terminal_attendance_parent)
val View.right_selection_password: android.widget.EditText get() = findViewById(R.id.right_selection_password)
val View.right_selection_password_parent: com.google.android.material.textfield.TextInputLayout get() = findViewById(R.id.right_selection_password_parent)
val View.right_selection_toolbar: androidx.appcompat.widget.Toolbar get() = findViewById(R.id.right_selection_toolbar)
/**
 * The switches use the rights_selection_ prefix, while the cards, fields, toolbar and save button
 * mix right_selection_ and rights_selection_. Property names follow the ids exactly, so a wrong
 * prefix fails to compile.
 */
val View.rights_selection_approval_access: android.widget.Switch get() = findViewById(R.id.rights_selection_approval_access)
val View.rights_selection_enable_mobile_access: android.widget.Switch get() = findViewById(R.id.rights_selection_enable_mobile_access)
val View.rights_selection_gps: android.widget.Switch get() = findViewById(R.id.rights_selection_gps)
val View.rights_selection_own_web_terminal_attendance: android.widget.Switch get() = findViewById(R.id.rights_selection_own_web_terminal_attendance)
val View.rights_selection_save: com.google.android.material.button.MaterialButton get() = findViewById(R.id.rights_selection_save)
/**
 * The type is android.widget.Switch, so the layout must use that class or a subclass of it, or the
 * cast fails when this is read.
 */
val View.rights_selection_web_overview: android.widget.Switch get() = findViewById(R.id.rights_selection_web_overview)
