// Stand-in for androidx.core:core-ktx (toColorInt): parses a colour string such as "#4ed3f6".
@file:JvmName("ColorKt")
package androidx.core.graphics

import android.graphics.Color

fun String.toColorInt(): Int = Color.parseColor(this)
