// Stand-in for Firebase Analytics' Kotlin extension com.google.firebase.analytics.ktx.analytics (not served).
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/** The one instance of the stand-in, which needs no context. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(null)
