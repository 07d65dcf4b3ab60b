// Stand-in for Firebase (com.google.firebase:firebase-common-ktx): the Firebase entry object the ktx extensions hang on.
package com.google.firebase

object Firebase
