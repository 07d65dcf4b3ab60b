/*
 * Turns text that arrives one character at a time with <bg:#hex>, <fg:#hex> and <b> markup into a
 * SpannableStringBuilder carrying background, foreground and bold spans. processChar runs a state
 * machine over State: plain characters go to textBuffer, characters after a '<' collect in
 * tagBuffer, and colour digits collect in colorBuffer. An opening tag pushes a SpanInfo holding
 * the current text length onto a stack, and a closing tag pops the newest entry and sets a span
 * ending at the current length. Malformed tags are written back as literal text. finalize closes
 * still-open colour tags, returns a copy and clears the text, while reset discards everything.
 */
package lib.wordbit.aichat.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import lib.page.core.util.CLog

/**
 * All parsing state lives in these fields and persists between processChar calls, so one instance
 * parses one stream at a time until finalize or reset.
 */
class BgTagHandler {

    /**
     * Stack of open <bg> and <b> tags; bold entries use the marker colour "#BOLD", so a close pops
     * whichever of the two kinds was opened last.
     */
    private val activeSpans = mutableListOf<SpanInfo>()
    /**
     * Stack of open <fg> tags, kept apart from activeSpans so that </fg> only matches fg openings.
     */
    private val activeFgSpans = mutableListOf<SpanInfo>()
    /**
     * Holds '#' plus at most six hex digits; the colour states stop adding digits once it reaches
     * seven characters.
     */
    private val colorBuffer = StringBuilder(7) // #RRGGBB 혹은 #RGB
    private val tagBuffer = StringBuilder() // characters read since the last '<'
    /**
     * Output built so far; spans are set on it only when a tag closes, because both ends are known
     * then.
     */
    private val textBuffer: SpannableStringBuilder = SpannableStringBuilder()
    private var state: State = State.TEXT
    /**
     * Only gates the per-character log; the text log at the end of processChar is written
     * regardless.
     */
    private var enableLogging = false

    enum class State {
        TEXT,
        OPEN_TAG,       // '<' 다음

        // <bg:#000000>, <b>
        BG_B, BG_G, BG_COLON, BG_HASH, BG_COLOR,    // <bg:#000000> 태그
        CLOSE_TAG,      // '</' 다음
        CLOSE_BG_B, CLOSE_BG_G,                     // </bg></b>


        // <fg:#000000> 태그
        FG_F, FG_G,
        FG_COLON, FG_HASH,
        FG_COLOR,

        CLOSE_FG_F, // </f
        CLOSE_FG_G, // </fg
    }

    /**
     * startIndex is textBuffer's length when the opening tag finished, which is the first
     * character the span covers.
     */
    data class SpanInfo(
        val colorHex: String,
        val startIndex: Int
    )


    private fun applyBackgroundSpan(colorHex: String, startIndex: Int, endIndex: Int) {
        /**
         * Color.parseColor throws on input it can't parse, such as the "#BOLD" marker; the error
         * is logged and no span is set.
         */
        try {
            val bgColor = Color.parseColor(colorHex)
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing when later text is appended at its
            // end.
            textBuffer.setSpan(
                BackgroundColorSpan(bgColor),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
            CLog.e("BgTagHandler", "색상 적용 오류: $colorHex")
        }
    }

    private fun applyForegroundSpan(colorHex: String, startIndex: Int, endIndex: Int) {
        try {
            val fgColor = Color.parseColor(colorHex)
            textBuffer.setSpan(
                ForegroundColorSpan(fgColor),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
            CLog.e("BgTagHandler", "글자색 적용 오류: $colorHex")
        }
    }

    private fun applyBoldSpan(startIndex: Int, endIndex: Int) {
        textBuffer.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Accepts '#' followed by three or six hex digits: "#F0A" and "#FF00AA" pass, while "#FF00"
     * (length 5) fails.
     */
    private fun isValidColorCode(code: String): Boolean {
        if (!code.startsWith("#") || (code.length != 4 && code.length != 7)) return false
        return code.drop(1).all { it in '0'..'9' || it in 'A'..'F' || it in 'a'..'f' }
    }

    /**
     * Writes '<' and every character read since it back as plain text, then clears the pending
     * tag.
     */
    private fun resetTag() {
        // The character that broke the tag is already in tagBuffer, so "<bx" comes back as "<bx"
        // exactly.
        textBuffer.append('<').append(tagBuffer)
        tagBuffer.clear()
        colorBuffer.clear()
        state = State.TEXT
    }

    /**
     * 지금까지 출력한 텍스트들중 <fg>, <bg>만 색상을 적용한다.
     */
    fun finalize(): SpannableStringBuilder {
        // An unfinished tag such as "<bg:#f" is flushed as text first, so the still-open spans
        // below run to the true end; an open <b> entry reaches applyBackgroundSpan as "#BOLD",
        // fails to parse and is only logged.
        if (state != State.TEXT) resetTag()
        // 남은 BG 스팬 처리
        activeSpans.forEach { span ->
            applyBackgroundSpan(span.colorHex, span.startIndex, textBuffer.length)
        }

        // 남은 FG 스팬 처리
        activeFgSpans.forEach { span ->
            applyForegroundSpan(span.colorHex, span.startIndex, textBuffer.length)
        }

        // 스팬 버퍼 초기화
        activeSpans.clear()
        activeFgSpans.clear()
        // The copy keeps the spans, and clearing textBuffer afterwards readies the handler for the
        // next stream while the caller keeps the result.
        val result = SpannableStringBuilder(textBuffer)
        textBuffer.clear()
        return result
    }

    /**
     * 문자열을 입력하고 <fg>, <bg> 태그에 대한 색상을 적용한다.
     */
    fun processChar(c: Char): SpannableStringBuilder {
        if (enableLogging)
            CLog.d("BgTagHandler", "char: $c, state: ${state}")
        // The opening '<' itself is never stored here; tagBuffer holds only what followed it,
        // which is what resetTag needs to restore the text.
        if (state != State.TEXT) tagBuffer.append(c)

        when (state) {
            State.TEXT -> {
                when {
                    // Nothing is written for '<' until the tag is either confirmed or rejected.
                    c == '<' -> { tagBuffer.clear(); state = State.OPEN_TAG }
                    else -> textBuffer.append(c)
                }
            }

            State.OPEN_TAG -> {
                when (c) {
                    'b' -> state = State.BG_B
                    'f' -> state = State.FG_F
                    '/' -> state = State.CLOSE_TAG
                    else -> {
                        // Any other character, such as in "<a", is written straight back; a second
                        // '<' here is also written as text rather than opening a new tag.
                        textBuffer.append('<').append(c)
                        state = State.TEXT
                    }
                }
            }

            // After "<b", a 'g' continues toward <bg:, while '>' opens bold by pushing the "#BOLD"
            // marker at the current text length.
            State.BG_B -> {
                when (c) {
                    'g' -> state = State.BG_G
                    '>' -> {
                        // <b> 태그의 시작 인덱스는 textBuffer의 현재 길이로 기록
                        activeSpans.add(SpanInfo("#BOLD", textBuffer.length))
                        state = State.TEXT
                    }

                    else -> resetTag()
                }
            }

            State.BG_G -> {
                when (c) {
                    ':' -> state = State.BG_COLON
                    else -> resetTag()
                }
            }

            State.BG_COLON -> {
                when (c) {
                    '#' -> {
                        state = State.BG_HASH
                        // colorBuffer is restarted with '#' so that digits left over from an
                        // earlier tag can't leak in.
                        colorBuffer.clear().append('#')
                    }

                    else -> resetTag()
                }
            }

            State.BG_HASH -> {
                when {
                    // At least one hex digit must follow '#'; "<bg:#>" is written back as text.
                    isHexChar(c) -> {
                        state = State.BG_COLOR
                        colorBuffer.append(c)
                    }

                    else -> resetTag()
                }
            }

            State.BG_COLOR -> {
                when {
                    c == '>' -> {
                        val colorHex = colorBuffer.toString()
                        // A complete code of the wrong length, such as "#12", drops the tag
                        // silently: nothing is pushed and nothing is written.
                        if (isValidColorCode(colorHex)) {
                            activeSpans.add(SpanInfo(colorHex, textBuffer.length))
                        }
                        state = State.TEXT
                    }

                    // Digits are taken until colorBuffer holds seven characters; an eighth digit
                    // fails this test, and resetTag writes the whole tag out as text.
                    isHexChar(c) && colorBuffer.length < 7 -> {
                        colorBuffer.append(c)
                    }

                    else -> resetTag()
                }
            }

            // Closing tags carry no colour; "</x" is written back as text.
            State.CLOSE_TAG -> {
                when (c) {
                    'b' -> state = State.CLOSE_BG_B
                    'f' -> state = State.CLOSE_FG_F
                    else -> resetTag()
                }
            }

            State.CLOSE_BG_B -> {
                when (c) {
                    'g' -> state = State.CLOSE_BG_G
                    '>' -> {
                        if (activeSpans.isNotEmpty()) {
                            // Tags close last-in-first-out: in "<bg:#f00>a<bg:#0f0>b</bg>c</bg>"
                            // the first </bg> colours "b" and the second colours "abc".
                            val span = activeSpans.removeAt(activeSpans.size - 1)
                            // Bold is set only if the popped entry is the marker; a popped colour
                            // entry is dropped without a span.
                            if (span.colorHex == "#BOLD") {
                                applyBoldSpan(span.startIndex, textBuffer.length)
                            }
                        }
                        state = State.TEXT
                    }

                    else -> resetTag()
                }
            }

            State.CLOSE_BG_G -> {
                when (c) {
                    '>' -> {
                        if (activeSpans.isNotEmpty()) {
                            val span = activeSpans.removeAt(activeSpans.size - 1)
                            // The span covers startIndex up to the current length: for <bg:#fff>
                            // read at length 3 followed by "hi", it spans 3 to 5.
                            applyBackgroundSpan(span.colorHex, span.startIndex, textBuffer.length)
                        }
                        state = State.TEXT
                    }

                    else -> resetTag()
                }
            }

            // <fg: has no bold form, so "<f>" fails here and is written back as text.
            State.FG_F -> {
                when (c) {
                    'g' -> state = State.FG_G
                    else -> resetTag()
                }
            }

            State.FG_G -> {
                when (c) {
                    ':' -> state = State.FG_COLON
                    else -> resetTag()
                }
            }

            State.FG_COLON -> {
                when (c) {
                    '#' -> {
                        state = State.FG_HASH
                        colorBuffer.clear().append('#')
                    }

                    else -> resetTag()
                }
            }

            State.FG_HASH -> {
                when {
                    isHexChar(c) -> {
                        state = State.FG_COLOR
                        colorBuffer.append(c)
                    }

                    else -> resetTag()
                }
            }

            State.FG_COLOR -> {
                when {
                    c == '>' -> {
                        val colorHex = colorBuffer.toString()
                        if (isValidColorCode(colorHex)) {
                            activeFgSpans.add(SpanInfo(colorHex, textBuffer.length))
                        }
                        state = State.TEXT
                    }

                    isHexChar(c) && colorBuffer.length < 7 -> {
                        colorBuffer.append(c)
                    }

                    else -> resetTag()
                }
            }

            // 종료 태그 처리 (FG 닫기)
            State.CLOSE_FG_F -> {
                when (c) {
                    'g' -> state = State.CLOSE_FG_G
                    else -> resetTag()
                }
            }

            State.CLOSE_FG_G -> {
                when (c) {
                    '>' -> {
                        if (activeFgSpans.isNotEmpty()) {
                            // Only fg entries live on activeFgSpans, so </fg> closes the newest
                            // <fg> whatever <bg> or <b> tags are open.
                            val span = activeFgSpans.removeAt(activeFgSpans.size - 1)
                            applyForegroundSpan(span.colorHex, span.startIndex, textBuffer.length)
                        }
                        state = State.TEXT
                    }

                    else -> resetTag()
                }
            }
        }

        CLog.d("BgTagHandler", "textBuffer: $textBuffer")
        // Returns the live buffer, not a copy: later calls keep appending to it, and finalize or
        // reset clear it.
        return textBuffer
    }

    /**
     * Drops text and open tags without setting spans and without flushing an unfinished tag;
     * tagBuffer is left alone because TEXT clears it on the next '<'.
     */
    fun reset() {
        textBuffer.clear()
        activeSpans.clear()
        activeFgSpans.clear()
        colorBuffer.clear()
        state = State.TEXT
    }

    /**
     * Debugging 용 로그를 남긴다.
     */
    fun setLogging(enable: Boolean) {
        this.enableLogging = enable
    }

    /**
     * Same digit set as isValidColorCode, checked one character at a time while parsing.
     */
    private fun isHexChar(c: Char): Boolean {
        return c in '0'..'9' || c in 'A'..'F' || c in 'a'..'f'
    }
}
