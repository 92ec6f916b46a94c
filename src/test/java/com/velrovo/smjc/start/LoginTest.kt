/*
 * Drives the log-in screens under Robolectric against the server that Start and HttpManager reach.
 * Each test builds its user state with direct API calls or Start helpers, taps views by id, and
 * waits on toasts, finishing screens or the next started intent. The password test first gives an
 * existing user a hobby record and a password, then drops the cached token so that the main screen
 * asks for a log-in. The SMS-code and forgot-password tests start from a bare log-in screen and
 * check which screen follows and what ACache holds afterwards.
 */
package com.velrovo.smjc.start

import android.app.Activity
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.model.request.PassWordRequest
import com.velrovo.smjc.model.response.HobbyHotBase64Model
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.ui.activity.login.ForgetPwdActivity
import com.velrovo.smjc.ui.activity.login.SendCodeActivity
import com.velrovo.smjc.ui.main.KanFragment
import com.velrovo.smjc.ui.other.guide.activity.InterestGuideActivity
import com.velrovo.smjc.util.ACache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J06 log in with password (a returning user goes back to the screen that asked), J07 log in with an SMS code (a new user goes on to the interest guide), J08 forgot password. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Sets the text directly, with no key events, so any TextWatcher on the field still runs.
     */
    private fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
    }

    @Test
    fun passwordLoginFromTheMainScreenChecksThePasswordAndBringsBackTheTab() {
        Start.signIn("13700000006")
        val api = HttpManager.getApi()
        // Saves a default hobby record for this user, so the later log-in is a returning user's
        // log-in, which the class summary says goes back to the asking screen.
        api.getHobbyCreate(HobbyHotBase64Model()).blockingFirst()
        api.sendCode("13700000006").blockingFirst()
        // A reset needs the code just sent, which Start.smsCode reads for this number; the new
        // password is the one the second log-in attempt uses.
        api.resetPwd(PassWordRequest("13700000006", "secret66", Start.smsCode("13700000006"))).blockingFirst()
        // With the token gone the app is logged out, so the Kan tab asks for a log-in.
        ACache.get(RuntimeEnvironment.getApplication()).remove("token")

        val main = Start.launchMain()
        val kan = main.supportFragmentManager.fragments.filterIsInstance<KanFragment>().single()
        val login = Start.login(main)
        // The Kan tab tells the log-in screen who asked through the login_code extra; only the
        // value it sends is checked here.
        assertEquals(17, login.intent.getIntExtra("login_code", 0))
        Start.tap(login, R.id.swicth_login)
        type(login, R.id.edt_phone, "13700000006")
        type(login, R.id.edt_password, "wrong")
        assertTrue(login.findViewById<EditText>(R.id.edt_password).transformationMethod is PasswordTransformationMethod)
        Start.tap(login, R.id.tv_login)
        // Tapping log-in before R.id.select is tapped shows a dialog and starts no screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(login).nextStartedActivity)

        Start.tap(login, R.id.select)
        Start.tap(login, R.id.tv_login)
        // After the box is tapped, the wrong password reaches the server and the 密码错误 toast comes
        // back; waitUntil is needed because the answer arrives asynchronously.
        Start.waitUntil { Start.toast() == "密码错误" }
        type(login, R.id.edt_password, "secret66")
        Start.tap(login, R.id.tv_login)
        Start.waitUntil { login.isFinishing }
        // A returning user's log-in only finishes the screen and starts nothing, so the main
        // screen below shows again.
        assertNull(shadowOf(login).nextStartedActivity)
        assertEquals("13700000006", ACache.get(login).getAsString("login_phone_mob"))
        // The Kan tab now shows exactly one child fragment and no longer holds the tv_login
        // prompt.
        assertEquals(1, kan.childFragmentManager.fragments.count { it.isVisible })
        assertNull(kan.requireView().findViewById<View>(R.id.tv_login))
    }

    @Test
    fun codeLoginSendsTheCodeRejectsAWrongOneAndLeadsANewUserToTheInterestGuide() {
        val login = Start.login()
        // The log-in button starts disabled while the phone field is empty.
        assertFalse(login.findViewById<TextView>(R.id.tv_login).isEnabled)
        type(login, R.id.edt_phone, "13800000007")
        Start.tap(login, R.id.select)
        Start.tap(login, R.id.tv_login)

        val code = Start.next(login) as SendCodeActivity
        // The code screen masks the middle four digits, for example 13800000007 shows as
        // 138****0007.
        assertEquals("138****0007", code.findViewById<TextView>(R.id.tv_phone_mob).text.toString())
        Start.waitUntil { Start.toast() == "验证码已发送" }
        val sent = Start.smsCode("13800000007")
        val input = code.findViewById<com.tuo.customview.VerificationCodeView>(R.id.verifiaction)
        Start.tap(code, R.id.select)
        // Enters a code that is sure to differ from the real one: 1111 if the server's code
        // happens to be 0000, and 0000 otherwise.
        Start.enterCode(input, if (sent == "0000") "1111" else "0000")
        Start.tap(code, R.id.tv_login)
        Start.waitUntil { Start.toast() == "验证码错误" }

        Start.enterCode(input, sent)
        Start.tap(code, R.id.tv_login)
        // peekNextStartedActivity leaves the intent in place, so the nextStartedActivity call
        // below can still read it.
        Start.waitUntil { shadowOf(code).peekNextStartedActivity() != null }
        assertEquals(InterestGuideActivity::class.java.name, shadowOf(code).nextStartedActivity.component!!.className)
        assertEquals("13800000007", ACache.get(code).getAsString("login_phone_mob"))
        // After a successful code log-in, the phone number and a non-empty token are both cached.
        assertTrue(!ACache.get(code).getAsString("token").isNullOrEmpty())
    }

    @Test
    fun forgottenPasswordIsResetWithACodeAndSignsIn() {
        val login = Start.login()
        Start.tap(login, R.id.swicth_login)
        // The tip reads 密码登录 after the switch, so the forgotten-password link is tapped in
        // password mode.
        assertEquals("密码登录", login.findViewById<TextView>(R.id.tv_login_tip).text.toString())
        Start.tap(login, R.id.tv_froget_pw)

        val forget = Start.next(login) as ForgetPwdActivity
        Start.tap(forget, R.id.tv_getCode)
        // Asking for a code with the phone field empty only shows this toast.
        assertEquals("请填写电话号码", Start.toast())
        type(forget, R.id.edt_phone, "13900000008")
        Start.tap(forget, R.id.tv_getCode)
        Start.waitUntil { Start.toast() == "验证码已发送" }
        type(forget, R.id.edt_code, Start.smsCode("13900000008"))
        type(forget, R.id.edt_password, "secret88")
        assertTrue(forget.findViewById<EditText>(R.id.edt_password).transformationMethod is PasswordTransformationMethod)
        Start.tap(forget, R.id.tv_reset_pwd)
        // A successful reset finishes the reset screen and the log-in screen under it, and it
        // caches a token, so the user ends up signed in.
        Start.waitUntil { forget.isFinishing }
        assertTrue(login.isFinishing)
        assertTrue(!ACache.get(forget).getAsString("token").isNullOrEmpty())
        // A direct log-in with the new password returns status 1, which shows that the server
        // stored that password.
        val again = HttpManager.getApi().login(hashMapOf("phone_mob" to "13900000008", "pwd" to "secret88")).blockingFirst()
        assertEquals(1, again.status)
    }
}
