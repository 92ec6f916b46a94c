/*
 * Builds styled and clickable text for TextViews by finding keywords in a string and attaching
 * Android spans over the matched ranges. Many methods compile a keyword with java.util.regex,
 * often after escapeExprSpecialWord so it matches literally, then walk the matches and call
 * setSpan. Others use plain indexOf, or fixed character offsets into hard-coded texts. Methods
 * that receive a TextView set its text and install LinkMovementMethod themselves; the others
 * return a SpannableString, or build small HTML strings for fromHtml. The object keeps no state
 * between calls.
 */
package com.velrovo.smjc.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import com.velrovo.smjc.R
import java.util.regex.Pattern

@SuppressLint("WrongConstant")
object TextColorUtil {

    /**
     * Appends keyword after a fixed prompt text and attaches a click span that runs block to the
     * regex matches of keyword. The keyword is compiled without escaping, so regex special
     * characters in it act as pattern syntax. A malformed pattern throws PatternSyntaxException,
     * which is caught, and the text is then shown without a span.
     */
    fun matcherBaseKeyWord(keyword:String,textView: TextView,block: () -> Unit) {
        val builder = SpannableStringBuilder()
        builder.append("我已认真阅读并完全同意$keyword")
        val baseKeyWordClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block()
            }
        }
        try {
            //匹配字符 并设置点击事件
            val matcher = Pattern.compile(keyword).matcher(builder)
            while (matcher.find()) {
                // Flag value 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow
                // when text is inserted at either edge.
                builder.setSpan(baseKeyWordClickableSpan, matcher.start(), matcher.end(), 33)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        textView.text = builder
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so block
        // would never run.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Applies a StyleSpan with style and a RelativeSizeSpan with size to each literal occurrence
     * of keyword, with no color change. size multiplies the current text size, so the default 1.0f
     * keeps it unchanged. For example, text "a+b a+b" with keyword "a+b" is searched as a\+b, and
     * the ranges 0..3 and 4..7 both get the two spans.
     */
    fun matcherTextSize(text:String, keyword:String,size: Float = 1.0f, style: Int = Typeface.NORMAL):SpannableString{

        // Only keyword is escaped; the text is the string being searched, not a pattern, so it is
        // used as-is.
        val escapeExprSpecialWord = text
        val keywordEscapeExprSpecialWord = escapeExprSpecialWord(keyword)

        val keywordssp = SpannableString(escapeExprSpecialWord)
        try {
            val matcher = Pattern.compile(keywordEscapeExprSpecialWord).matcher(keywordssp)
            // find resumes after the previous match, so matches never overlap; keyword "aa" in
            // "aaa" matches only the range 0..2.
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                // SPAN_EXCLUSIVE_INCLUSIVE would extend the span over characters inserted at its
                // end.
                keywordssp.setSpan(
                    StyleSpan(style),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                keywordssp.setSpan(
                    RelativeSizeSpan(size),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return keywordssp
    }

    /**
     * Works like matcherTextSize, but also colors each match with color, which is a color int
     * rather than a resource id. keyword is compiled as a regex without escaping, so callers may
     * pass a pattern such as \d+. A malformed pattern fails in Pattern.compile before any span is
     * set, and the plain text is returned.
     */
    fun matcherSearchText(color:Int,text:String, keyword:String,size: Float = 1.0f, style: Int = Typeface.NORMAL):SpannableString{

        val keywordssp = SpannableString(text)
        try {
            val matcher = Pattern.compile(keyword).matcher(keywordssp)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                keywordssp.setSpan(
                    StyleSpan(style),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                keywordssp.setSpan(
                    RelativeSizeSpan(size),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // The three spans are separate objects on the same range, so style, size and color
                // stack rather than replace each other.
                keywordssp.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return keywordssp
    }

    /**
     * Highlights the matches of two regex patterns the way matcherSearchText does for one. Both
     * patterns are compiled before either loop runs, so a malformed keyword2 leaves even the
     * keyword matches unstyled. Ranges matched by both patterns receive spans from both loops, and
     * those spans stack.
     */
    fun matcherSearchTextDouble(color:Int,text:String, keyword:String,keyword2:String,size: Float = 1.0f, style: Int = Typeface.NORMAL):SpannableString{

        val keywordssp = SpannableString(text)
        try {
            val pattern1 = Pattern.compile(keyword)
            val pattern2 = Pattern.compile(keyword2)

            val matcher1 = pattern1.matcher(keywordssp)
            val matcher2 = pattern2.matcher(keywordssp)

            while (matcher1.find()) {
                val start = matcher1.start()
                val end = matcher1.end()
                keywordssp.setSpan(
                    StyleSpan(style),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                keywordssp.setSpan(
                    RelativeSizeSpan(size),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                keywordssp.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // matcher2 scans the same characters as matcher1; spans added by the first loop do not
            // change the text, so its positions are unaffected.
            while (matcher2.find()) {
                val start = matcher2.start()
                val end = matcher2.end()
                keywordssp.setSpan(
                    StyleSpan(style),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                keywordssp.setSpan(
                    RelativeSizeSpan(size),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                keywordssp.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return keywordssp
    }

    /**
     * Applies style, size and color to every literal occurrence of each keyword. The vararg comes
     * after the defaulted size and style. A call that passes keywords by position must therefore
     * also pass size and style; otherwise the first keyword lands in the Float position and the
     * call does not compile. Naming the argument keyword avoids this.
     */
    fun matcherAllTextColorAndSize(color:Int,text:String,size: Float = 1.0f, style: Int = Typeface.NORMAL,vararg keyword: String):SpannableString{

        val escapeExprSpecialWord = text

        val keywordssp = SpannableString(escapeExprSpecialWord)

        for (i in keyword.indices){
            // Each keyword has its own try, so a failure on one keyword does not stop the keywords
            // after it.
            try {

                val matcher = Pattern.compile(escapeExprSpecialWord(keyword[i])).matcher(keywordssp)

                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    keywordssp.setSpan(
                        StyleSpan(style),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    keywordssp.setSpan(
                        RelativeSizeSpan(size),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    keywordssp.setSpan(
                        ForegroundColorSpan(color),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return keywordssp
    }

    /**
     * Colors every literal occurrence of keyword[i] with color[i], pairing the two arrays by
     * index; keywords ("A", "B") with two colors paint every A in the first color and every B in
     * the second. If color has fewer entries than keyword, color[i] throws inside that keyword's
     * try, so the unpaired keywords stay uncolored.
     */
    fun matcherAllText(color:IntArray,text:String,vararg keyword: String):SpannableString{

        val escapeExprSpecialWord = text

        val keywordssp = SpannableString(escapeExprSpecialWord)

        for (i in keyword.indices){
            try {

                val matcher = Pattern.compile(escapeExprSpecialWord(keyword[i])).matcher(keywordssp)

                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    keywordssp.setSpan(
                        ForegroundColorSpan(color[i]),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return keywordssp
    }

    /**
     * Uses the same index pairing as matcherAllText, but find is called once with if, so only the
     * first occurrence of each keyword is colored.
     */
    fun matcherAllFirstText(color:IntArray,text:String,vararg keyword: String):SpannableString{

        val escapeExprSpecialWord = text

        val keywordssp = SpannableString(escapeExprSpecialWord)

        for (i in keyword.indices){
            try {

                val matcher = Pattern.compile(escapeExprSpecialWord(keyword[i])).matcher(keywordssp)

                if (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    keywordssp.setSpan(
                        ForegroundColorSpan(color[i]),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return keywordssp
    }

    /**
     * Colors only the first literal occurrence of keyword; text without an occurrence comes back
     * with no spans.
     */
    fun matcherSearchFirstText(color:Int,text:String,keyword:String):SpannableString{

        val escapeExprSpecialWord = text
        val keywordEscapeExprSpecialWord = escapeExprSpecialWord(keyword)

        val keywordssp = SpannableString(escapeExprSpecialWord)

        try {

            val matcher = Pattern.compile(keywordEscapeExprSpecialWord).matcher(keywordssp)

            if (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                keywordssp.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return keywordssp
    }

    /**
     * Turns markup, such as the strings built by color and bold, into a Spanned. From API 24 it
     * uses the two-argument overload with FROM_HTML_MODE_LEGACY; older devices take the
     * single-argument form, which parses in the same legacy mode.
     */
    @SuppressLint("NewApi")
    fun fromHtml(html: String):Spanned{
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            Html.fromHtml(html);
        }
    }

    /**
     * Wraps content in a font tag; color("Hi", "#ff0000") yields <font color="#ff0000" >Hi</font>.
     * Both arguments are inserted without escaping, and the result becomes styled text only after
     * fromHtml.
     */
    fun color(content: String, color: String): String {
        return "<font color=\"$color\" >$content</font>"
    }

    /**
     * The result can be nested with color, as in bold(color(text, c)), before passing through
     * fromHtml.
     */
    fun bold(content: String): String {
        return "<b>" + content + "</b>"
    }

    /**
     * @param id 颜色Id
     *
     * @return 颜色字符串
     * 例如：#ffffffff
     */
    fun getStringColor(@ColorRes id: Int, context: Context): String{
        val stringBuffer = StringBuffer()
        // This Resources.getColor overload takes a theme and needs API 23; null means no theme is
        // applied when resolving the color.
        val intColor = context.resources.getColor(id,null)

        // Each channel is written as two lowercase hex digits in alpha, red, green, blue order,
        // and alpha is always included; alpha 128, red 18, green 52 and blue 86 give #80123456.
        val stringColor = stringBuffer.append("#")
            .append(String.format("%02x", Color.alpha(intColor)))
            .append(String.format("%02x", Color.red(intColor)))
            .append(String.format("%02x", Color.green(intColor)))
            .append(String.format("%02x", Color.blue(intColor))).toString()

        return stringColor
    }

    /**
     * 逐个处理正则特殊字符（在字符前加反斜杠转义）
     *
     * @param keyword 关键字
     * @return 新的字符串
     */
    private fun escapeExprSpecialWord(keyword: String): String {
        var result = keyword
        // An empty keyword is returned as given.
        if (!TextUtils.isEmpty(keyword)) {
            // The backslash entry must stay first. With it first, x\y.z becomes x\\y\.z; if it ran
            // after the dot, the backslash already inserted before the dot would be doubled too,
            // giving x\\y\\.z.
            val fbsArr = arrayOf("\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|")
            for (key in fbsArr) {
                // contains checks the original keyword while replace works on the growing result,
                // so a character is escaped only if the input had it.
                if (keyword.contains(key)) {
                    result = result.replace(key, "\\$key")
                }
            }
        }
        return result
    }

    //匹配用户协议和隐私政策且点击事件
    fun matcherUserAgreement2(textnow:String,textView: TextView,block1: () -> Unit,block2: () -> Unit) {
        // Only the first occurrence of each fixed title in textnow becomes clickable: the first
        // title runs block1 and the second runs block2. Neither title contains an escaped
        // character, so escapeExprSpecialWord leaves them unchanged. Each search has its own try,
        // so a missing title skips only its own span.
        val escapeExprSpecialWord = textnow
        val userAgreement = escapeExprSpecialWord("《用户协议》")
        val builder = SpannableString(escapeExprSpecialWord)
        val userAgreementClickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block1()
            }
        }
        try {
            val matcher = Pattern.compile(userAgreement).matcher(builder)
            if (matcher.find()) {
                builder.setSpan(userAgreementClickableSpan1, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val privacyPolicy = escapeExprSpecialWord("《隐私政策》")
        val userAgreementClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block2()
            }
        }
        try {
            val matcher = Pattern.compile(privacyPolicy).matcher(builder)
            if (matcher.find()) {
                builder.setSpan(userAgreementClickableSpan2, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //匹配用户协议和隐私政策且点击事件
    fun matcherUserAgreement(textView: TextView,block1: () -> Unit,block2: () -> Unit) {
        // The fixed display text contains none of the escaped characters, so escaping leaves it
        // unchanged; the title searches below each find their title once in it.
        val textnow = escapeExprSpecialWord("我已阅读并同意《用户协议》和《隐私政策》")
        val userAgreement = escapeExprSpecialWord("《用户协议》")
        val builder = SpannableString(textnow)
        val userAgreementClickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block1()
            }
        }
        try {
            val matcher = Pattern.compile(userAgreement).matcher(builder)
            if (matcher.find()) {
                builder.setSpan(userAgreementClickableSpan1, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val privacyPolicy = escapeExprSpecialWord("《隐私政策》")
        val userAgreementClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block2()
            }
        }
        try {
            val matcher = Pattern.compile(privacyPolicy).matcher(builder)
            if (matcher.find()) {
                builder.setSpan(userAgreementClickableSpan2, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //匹配语句 ，点击事件
    fun matcher(content:String,textView: TextView,block1: () -> Unit,block2: () -> Unit) {
        // Does the same title search as matcherUserAgreement2, on content: the first occurrence of
        // each fixed title gets its own click span. content is not escaped because it is only
        // searched.
        val textnow = content
        val userAgreement = escapeExprSpecialWord("《用户协议》")
        val builder = SpannableString(textnow)
        val userAgreementClickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block1()
            }
        }
        try {
            val matcher = Pattern.compile(userAgreement).matcher(builder)
            if (matcher.find()) {
                builder.setSpan(userAgreementClickableSpan1, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val privacyPolicy = escapeExprSpecialWord("《隐私政策》")
        val userAgreementClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block2()
            }
        }
        try {
            val matcher = Pattern.compile(privacyPolicy).matcher(builder)
            if (matcher.find()) {
                builder.setSpan(userAgreementClickableSpan2, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //匹配《下单须知》和《广告三方监测服务说明》点击事件
    fun matcherMonitorOrderDetail(textView: TextView,block1: () -> Unit,block2: () -> Unit) {
        // Shows a fixed two-title text in which each bracketed title runs its own callback when
        // tapped. The ranges are hard-coded offsets, not search results.
        val builder = SpannableStringBuilder()
        builder.append("查看《下单须知》《广告三方监测服务说明》")

        val startOrderDetailClickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block1()
            }
        }
        val startOrderDetailClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block2()
            }
        }

        // Offsets count UTF-16 chars of the literal above, and the end is exclusive. Span 2..7
        // covers indices 2 through 6 and span 8..19 covers 8 through 18, each starting at an
        // opening bracket. If the text is edited, both ranges must be recounted, or setSpan marks
        // the wrong characters or throws for an end past the length.
        builder.setSpan(
            startOrderDetailClickableSpan1,
            2,
            7,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            startOrderDetailClickableSpan2,
            8,
            19,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

     //同意《广告三方监测服务说明》点击事件
     fun matcherMonitorCreateOrder(textView: TextView,block: () -> Unit) {
         // Makes one title clickable after the two leading characters.
         val builder = SpannableStringBuilder()
         builder.append("阅读《广告三方监测服务说明》并进行监测授权")

         val startOrderDetailClickableSpan2 = object : ClickableSpan() {
             override fun onClick(widget: View) {
                 block()
             }
         }

         // The span runs from the opening bracket at index 2 to 14 exclusive, covering indices 2
         // through 13 of this literal.
         builder.setSpan(
             startOrderDetailClickableSpan2,
             2,
             14,
             Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
         )

         textView.text = builder
         textView.movementMethod = LinkMovementMethod.getInstance()
     }

    //匹配《下单须知》和《市场调研服务说明》点击事件
    fun matcherMarketOrderDetail(textView: TextView,block1: () -> Unit,block2: () -> Unit) {
        // Has the same layout as matcherMonitorOrderDetail, but the second title is shorter.
        val builder = SpannableStringBuilder()
        builder.append("查看《下单须知》《市场调研服务说明》")

        val startOrderDetailClickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block1()
            }
        }
        val startOrderDetailClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block2()
            }
        }

        builder.setSpan(
            startOrderDetailClickableSpan1,
            2,
            7,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // This second title ends two characters earlier than in the monitor variant. Span 8..17
        // covers indices 8 through 16.
        builder.setSpan(
            startOrderDetailClickableSpan2,
            8,
            17,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //同意《市场调研服务说明》点击事件
    fun matcherMarketCreateOrder(textView: TextView,block: () -> Unit) {
        // Makes the single title clickable; it starts at index 2, after the two leading
        // characters.
        val builder = SpannableStringBuilder()
        builder.append("阅读《市场调研服务说明》并进行授权")

        val startOrderDetailClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block()
            }
        }

        // Span 2..11 covers indices 2 through 10 of this literal.
        builder.setSpan(
            startOrderDetailClickableSpan2,
            2,
            11,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //匹配《下单须知》和《内容审查服务说明》点击事件
    fun matcherExamineOrderDetail(textView: TextView,block1: () -> Unit,block2: () -> Unit) {
        // Reuses the offsets of matcherMarketOrderDetail; they fit because this second title has
        // the same length.
        val builder = SpannableStringBuilder()
        builder.append("查看《下单须知》《内容审查服务说明》")

        val startOrderDetailClickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block1()
            }
        }
        val startOrderDetailClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block2()
            }
        }

        builder.setSpan(
            startOrderDetailClickableSpan1,
            2,
            7,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            startOrderDetailClickableSpan2,
            8,
            17,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //同意《内容审查服务说明》点击事件
    fun matcherExamineCreateOrder(textView: TextView,block: () -> Unit) {
        // Uses the same offsets as matcherMarketCreateOrder, since this title has the same length.
        val builder = SpannableStringBuilder()
        builder.append("阅读《内容审查服务说明》并进行授权")

        val startOrderDetailClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block()
            }
        }

        builder.setSpan(
            startOrderDetailClickableSpan2,
            2,
            11,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //匹配《下单须知》和《研究咨询服务说明》点击事件
    fun matcherResearchOrderDetail(textView: TextView,block1: () -> Unit,block2: () -> Unit) {
        // Uses the same offsets as matcherMarketOrderDetail; the second title has the same length.
        val builder = SpannableStringBuilder()
        builder.append("查看《下单须知》《研究咨询服务说明》")

        val startOrderDetailClickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block1()
            }
        }
        val startOrderDetailClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block2()
            }
        }

        builder.setSpan(
            startOrderDetailClickableSpan1,
            2,
            7,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            startOrderDetailClickableSpan2,
            8,
            17,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //同意《研究咨询服务说明》点击事件
    fun matcherResearchCreateOrder(textView: TextView,block: () -> Unit) {
        // Uses the same offsets as matcherMarketCreateOrder; the title has the same length.
        val builder = SpannableStringBuilder()
        builder.append("阅读《研究咨询服务说明》并进行授权")

        val startOrderDetailClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block()
            }
        }

        builder.setSpan(
            startOrderDetailClickableSpan2,
            2,
            11,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //同意指定说明点击事件
    fun matcherCreateOrder(content: String, textView: TextView, block: () -> Unit) {
        // content is placed after the two leading characters, so it occupies indices 2 up to
        // content.length + 2.
        val builder = SpannableStringBuilder()
        builder.append("阅读${content}并进行授权")

        val startOrderDetailClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block()
            }
        }

        // The end is content.length + 1, so a 6-character content gives span 2..7, covering its
        // first five characters. content must not be empty: the end would then be 1, before the
        // start at 2, and setSpan throws an exception that is not caught here.
        builder.setSpan(
            startOrderDetailClickableSpan2,
            2,
            content.length+1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //匹配《下单须知》和《十目签章服务说明》点击事件
    fun matcherSignatureOrderDetail(textView: TextView,block1: () -> Unit,block2: () -> Unit) {
        // Uses the same offsets as matcherMarketOrderDetail; the second title has the same length.
        val builder = SpannableStringBuilder()
        builder.append("查看《下单须知》《十目签章服务说明》")

        val startOrderDetailClickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block1()
            }
        }
        val startOrderDetailClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block2()
            }
        }

        builder.setSpan(
            startOrderDetailClickableSpan1,
            2,
            7,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            startOrderDetailClickableSpan2,
            8,
            17,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //匹配《下单须知》和《空间扩容服务说明》点击事件
    fun matcherExpansionOrderDetail(textView: TextView,block1: () -> Unit,block2: () -> Unit) {
        // Uses the same offsets as matcherMarketOrderDetail; the second title has the same length.
        val builder = SpannableStringBuilder()
        builder.append("查看《下单须知》《空间扩容服务说明》")

        val startOrderDetailClickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block1()
            }
        }
        val startOrderDetailClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block2()
            }
        }

        builder.setSpan(
            startOrderDetailClickableSpan1,
            2,
            7,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            startOrderDetailClickableSpan2,
            8,
            17,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Reads the text from the str_policy string resource and searches it for each escaped keyword.
     * Matches of the first fixed title in the when run block1, matches of the second run block2,
     * and any other keyword is matched but gets no span. The vararg is the last parameter, so both
     * lambdas must go inside the parentheses rather than as a trailing lambda.
     */
    fun matcherPolicyText(textView: TextView,block1: () -> Unit,block2: () -> Unit,vararg keywords: String) {
        val textnow = textView.context.resources.getString(R.string.str_policy)
        val escapeExprSpecialWord = textnow
        val builder = SpannableString(escapeExprSpecialWord)

        val policyTextClickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block1()
            }
        }
        val policyTextClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                block2()
            }
        }

        for (i in keywords.indices){

            val keywordEscapeExprSpecialWord = escapeExprSpecialWord(keywords[i])

            try {

                val matcher = Pattern.compile(keywordEscapeExprSpecialWord).matcher(builder)

                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    // The when compares the escaped keyword. The two titles contain no escaped
                    // characters, so the escaped keyword equals the raw title and the branches can
                    // match.
                    when(keywordEscapeExprSpecialWord){
                        "《用户协议》" -> builder.setSpan(policyTextClickableSpan1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        "《隐私政策》" -> builder.setSpan(policyTextClickableSpan2, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        textView.text  = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //匹配指定字符 并设置点击事件相同内容
    fun singleKeyWord(entire:String,keyword:String,textView: TextView) {
        // onClick below is empty, so the only effect is the default ClickableSpan drawing, link
        // color and underline, on the first occurrence of keyword. Tapping it does nothing.
        val escapeExprSpecialWord1 = entire
        val escapeExprSpecialWord2 = escapeExprSpecialWord(keyword)
        val builder = SpannableString(escapeExprSpecialWord1)
        //点击事件
        val singleKeyWordClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }
        try {
            //匹配字符 并设置点击事件
            val matcher = Pattern.compile(escapeExprSpecialWord2).matcher(builder)
            if (matcher.find()) {
                builder.setSpan(singleKeyWordClickableSpan, matcher.start(), matcher.end(), 33)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //匹配多个字符 并设置多个点击事件相同内容
    fun listKeyWord(entire:String,keywords:List<String>,textView: TextView) {
        // Works like matcherPolicyText but takes a list and uses empty click handlers. Occurrences
        // of the two fixed titles get the default link styling; other keywords are matched and
        // left plain.
        val escapeExprSpecialWord1 = entire
        val builder = SpannableString(escapeExprSpecialWord1)

        //点击事件列表
        val listKeyWordClickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }
        val listKeyWordClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }

        for (i in keywords.indices){

            val escapeExprSpecialWord2 = escapeExprSpecialWord(keywords[i])

            try {

                val matcher = Pattern.compile(escapeExprSpecialWord2).matcher(builder)

                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    when(escapeExprSpecialWord2){
                        "《用户协议》" -> builder.setSpan(listKeyWordClickableSpan1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        "《隐私政策》" -> builder.setSpan(listKeyWordClickableSpan2, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        textView.text  = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    //动态设置多个不用的字颜色显示
    fun setSpanColorStr(content:String,keyStrs: List<String>,colors: Int,textView: TextView){

        // Colors every occurrence of each key with colors using plain string search, not regex, so
        // keys need no escaping. Each occurrence gets a new ClickableSpan. Its onClick is empty,
        // and its updateDrawState sets only the color without calling the superclass, so this span
        // applies no underline.
        val builder = SpannableString(content)
        // allstrchange holds the part of content not yet searched, and index holds its offset in
        // content, so index plus a position in allstrchange gives the offset in content.
        var allstrchange = content
        for (j in keyStrs.indices){
            //判断content中是否存在匹配的连续字符
            if (content.contains(keyStrs[j])){
                var index = 0
                while (allstrchange.contains(keyStrs[j])){
                    builder.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = colors
                        }
                    },index + allstrchange.indexOf(keyStrs[j]),index + allstrchange.indexOf(keyStrs[j]) + keyStrs[j].length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // For content "abab" and key "ab": the first hit at 0 gives span 0..2, next =
                    // 2, index = 2 and remaining "ab". The second hit gives span 2..4, index 4 and
                    // remaining "", so the loop stops. A key must be non-empty: with an empty key
                    // next stays 0 and the remaining text never shrinks.
                    val next = allstrchange.indexOf(keyStrs[j]) + keyStrs[j].length
                    index += next
                    allstrchange = allstrchange.substring(next)
                }
            }
            // The reset makes the next key search from the start of content again.
            allstrchange = content
        }
        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
