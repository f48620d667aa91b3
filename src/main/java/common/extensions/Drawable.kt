/*
 * Tints drawables by color resource id, resolving the id to an actual color through a context.
 */
package common.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.setColor(color: Int, context: Context) { DrawableCompat.setTint(this, ContextCompat.getColor(context, color)) }
/**
 * Uses the view's own context and its current drawable.
 */
fun ImageView.setColor(color: Int) { drawable.setColor(color, context) }
