/*
 * A plain FrameLayout subclass with no behavior of its own.
 */
package com.belnerex.sdk.cubex.view

import android.content.Context
import android.widget.FrameLayout

class CubeXNativeView(
    context: Context
) : FrameLayout(context)
