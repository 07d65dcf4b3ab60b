// Stand-in for com.google.android.material (BottomSheetDialog): a Dialog that shows its content as a sheet along the bottom of the screen (view id design_bottom_sheet).
package com.google.android.material.bottomsheet

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.google.android.material.R

open class BottomSheetDialog @JvmOverloads constructor(context: Context, theme: Int = 0) : Dialog(context, theme) {

    private val sheet: FrameLayout = FrameLayout(getContext()).apply {
        id = R.id.design_bottom_sheet
        isClickable = true
        setBackgroundColor(Color.WHITE)
    }

    private val root: FrameLayout = FrameLayout(getContext()).apply {
        setOnClickListener { if (cancelableState && canceledOnTouchOutsideState) cancel() }
        addView(sheet, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        ))
    }

    private var cancelableState = true
    private var canceledOnTouchOutsideState = true

    /**
     * The Material library makes this behavior hideable while the dialog is cancelable; this stub
     * leaves isHideable false, so setting STATE_HIDDEN is ignored and never cancels the dialog.
     */
    val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.install(sheet)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) cancel()
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onStart() {
        super.onStart()
        if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(wrap(layoutInflater.inflate(layoutResID, sheet, false), null))
    }

    override fun setContentView(view: View) {
        super.setContentView(wrap(view, null))
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(wrap(view, params))
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        cancelableState = flag
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        if (cancel) cancelableState = true
        canceledOnTouchOutsideState = cancel
    }

    private fun wrap(view: View, params: ViewGroup.LayoutParams?): View {
        sheet.removeAllViews()
        if (params == null) sheet.addView(view) else sheet.addView(view, params)
        (root.parent as? ViewGroup)?.removeView(root)
        return root
    }
}
