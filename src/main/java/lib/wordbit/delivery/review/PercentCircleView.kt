/*
 * Draws a grey full ring and, over it, a coloured arc from the top whose sweep is the percent of a
 * full turn; setting percent clamps it to 0..100 and redraws.
 */
package lib.wordbit.delivery.review

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills clockwise to a percent. */
class PercentCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var percent: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f; color = Color.LTGRAY }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f; color = Color.parseColor("#41b4d2") }
    private val box = RectF()

    override fun onDraw(canvas: Canvas) {
        // The 8-pixel inset keeps the 8-pixel stroke, which is centred on the oval's edge, from
        // being clipped at the view's border.
        box.set(8f, 8f, width - 8f, height - 8f)
        canvas.drawArc(box, 0f, 360f, false, track)
        // Starting at -90 degrees puts the arc's start at twelve o'clock; 75 percent sweeps 360 *
        // 75 / 100 = 270 degrees clockwise.
        canvas.drawArc(box, -90f, 360f * percent / 100, false, fill)
    }
}
