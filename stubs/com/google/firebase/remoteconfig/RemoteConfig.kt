// Stand-in for Firebase Remote Config ktx (com.google.firebase:firebase-config): the Firebase.remoteConfig entry point.
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
