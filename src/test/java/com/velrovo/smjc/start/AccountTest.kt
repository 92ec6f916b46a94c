/*
 * Tests for changing the password and deleting the account, run under Robolectric against the
 * app's API. Each test signs a phone number in, opens its profile, and follows the screens that
 * `Start.next` returns in the order they start. The SMS code comes from `Start.smsCode`, not from
 * the screen. Each test checks the result by calling `login` directly, so it confirms what the
 * server did and not only how the UI looks.
 */
package com.velrovo.smjc.start

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.velrovo.smjc.R
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.ui.activity.login.DeleteUserActivity
import com.velrovo.smjc.ui.activity.login.UpdatePwdActivity
import com.velrovo.smjc.ui.main.mine.DeleteAccountActivity
import com.velrovo.smjc.util.ACache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J09 change password, J10 delete the account. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Sets the field's text directly, with no key events, so any text watchers on the field fire
     * once with the whole string.
     */
    private fun type(screen: android.app.Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    @Test
    fun passwordChangeNeedsTwoEqualEntriesAndTheCode() {
        Start.signIn("13600000003")
        val profile = Start.profile("13600000003")
        Start.tap(profile, R.id.layout_psd)
        val screen = Start.next(profile) as UpdatePwdActivity
        // The phone field is filled from the signed-in account before the user types anything.
        assertEquals("13600000003", screen.findViewById<EditText>(R.id.edt_phone).text.toString())
        Start.tap(screen, R.id.tv_getCode)
        Start.waitUntil { Start.toast() == "验证码已发送" }
        type(screen, R.id.edt_code, Start.smsCode("13600000003"))
        type(screen, R.id.edt_password, "newpass1")
        type(screen, R.id.edt_password_again, "newpass2")
        assertTrue(listOf(R.id.edt_password, R.id.edt_password_again).all { screen.findViewById<EditText>(it).transformationMethod is PasswordTransformationMethod })
        // The mismatch is refused without waiting: the toast is read right after the tap, unlike
        // the send-code toast, which needs `waitUntil`.
        Start.tap(screen, R.id.tv_reset_pwd)
        assertEquals("两次密码不一致", Start.toast())
        type(screen, R.id.edt_password_again, "newpass1")
        Start.tap(screen, R.id.tv_reset_pwd)
        // The screen finishing is the only success signal here; the login below proves the server
        // took the new password (status 1).
        Start.waitUntil { screen.isFinishing }
        val login = HttpManager.getApi().login(hashMapOf("phone_mob" to "13600000003", "pwd" to "newpass1")).blockingFirst()
        assertEquals(1, login.status)
    }

    @Test
    fun accountDeletionNeedsTheAgreementAndTheRightCode() {
        Start.signIn("13600000004")
        val profile = Start.profile("13600000004")
        Start.tap(profile, R.id.layout_delete_account)
        val notice = Start.next(profile) as DeleteAccountActivity
        // Confirm stays disabled until the agreement box is ticked.
        assertFalse(notice.findViewById<View>(R.id.tv_confim).isEnabled)
        notice.findViewById<CheckBox>(R.id.cb_box).isChecked = true
        Start.tap(notice, R.id.tv_confim)
        val confirm = Start.next(notice) as DeleteUserActivity
        Start.tap(confirm, R.id.tv_getCode)
        Start.waitUntil { Start.toast() == "验证码已发送" }
        val code = Start.smsCode("13600000004")
        // Chooses a code that always differs from the real one: if the real code is "0000" it
        // types "1111", otherwise "0000".
        type(confirm, R.id.edt_code, if (code == "0000") "1111" else "0000")
        Start.tap(confirm, R.id.tv_delete_user)
        // Deletion needs a second confirmation in a dialog; `tv_right` is the button that goes
        // ahead.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        Start.waitUntil { Start.toast() == "验证码错误" }

        type(confirm, R.id.edt_code, code)
        Start.tap(confirm, R.id.tv_delete_user)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        Start.waitUntil { confirm.isFinishing }
        // After deletion the cached token is gone, and a login for that phone returns status 0.
        assertTrue(ACache.get(app).getAsString("token").isNullOrEmpty())
        assertEquals(0, HttpManager.getApi().login(hashMapOf("phone_mob" to "13600000004", "pwd" to "x")).blockingFirst().status)
    }
}
