/*
 * Pairs the saved face image URI with an optional avatar URI.
 */
package com.bribetra.android.dot.fragment

import android.net.Uri

data class RecognitionAndAvatar(
        val recognitionUri: Uri,
        val avatarUri: Uri?
)
