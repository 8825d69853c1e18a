/*
 * Walks the three-step sign-up from the login screen. openRegister starts UserRegActivity for a
 * result and submits a phone. atCodeStep waits for the code the screen received and compares it
 * with the server's last SMS, and register fills the last step and waits for its message.
 * openRegister sets the fields login, regIntent and regScreen, which later hand the result back to
 * login and destroy the screen. smsPdu builds a raw SMS so the screen's receiver can fill in the
 * code from a broadcast.
 */
package com.torrelia.tourist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

/** Sign-up in three steps (phone, SMS code, username and password), from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends UserSupport {
    private LoginActivity login;
    private ShadowActivity.IntentForResult regIntent;
    /**
     * Kept so a test can drive the screen through pause, stop and destroy, and then check that its
     * countdown thread ends.
     */
    private ActivityController<UserRegActivity> regScreen;

    private UserRegActivity openRegister(String phone) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        regIntent = shadowOf(login).getNextStartedActivityForResult();
        regScreen = Robolectric.buildActivity(UserRegActivity.class, regIntent.intent).setup();
        UserRegActivity reg = regScreen.get();
        type(reg, R.id.et_phone, phone);
        reg.findViewById(R.id.btn_phone).performClick();
        return reg;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Step 1 passed with a new phone: the code screen shows and the code went out. */
    private UserRegActivity atCodeStep(String phone) throws Exception {
        final UserRegActivity reg = openRegister(phone);
        // reg.code stays null until the server has accepted the phone in step 1 and sent a code.
        waitFor("the SMS code", () -> reg.code != null);
        assertEquals(server.lastSmsCode(phone), reg.code);
        return reg;
    }

    private static void register(UserRegActivity reg, String username, String pwd1, String pwd2, int message) throws Exception {
        // Messages from earlier submits are cleared first, so shows() can only match the one this
        // submit produced.
        clearMessages();
        type(reg, R.id.et_userName, username);
        type(reg, R.id.et_pwd1, pwd1);
        type(reg, R.id.et_pwd2, pwd2);
        reg.findViewById(R.id.bt_reg).performClick();
        waitFor(reg.getString(message), () -> shows(reg, message));
    }

    /** An SMS as the radio delivers it: a GSM SMS-DELIVER PDU with 7-bit text. */
    static byte[] smsPdu(String from, String text) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Fixed header bytes, with the sender's digit count written as the third byte.
        for (int x : new int[] {0x00, 0x04, from.length(), 0x81}) b.write(x);
        // Sender digits go two per byte with each pair swapped, so "10690000" becomes 0x01, 0x96,
        // 0x00, 0x00; an odd digit count would make charAt(k + 1) throw.
        for (int k = 0; k < from.length(); k += 2) b.write(Integer.parseInt("" + from.charAt(k + 1) + from.charAt(k), 16));
        // Fixed fields up to the user data, ending with the text length counted in characters, not
        // bytes.
        for (int x : new int[] {0x00, 0x00, 0x42, 0x20, 0x11, 0x31, 0x00, 0x00, 0x00, text.length()}) b.write(x);
        // Seven bits per character, rounded up to whole bytes: a 40-character text takes (280 + 7)
        // / 8 = 35 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length() * 7; i++) {
            // Output bit i is bit i % 7 of character i / 7, packed least significant bit first; a
            // character above 127 loses its top bit.
            if ((text.charAt(i / 7) >> (i % 7) & 1) != 0) packed[i / 8] |= 1 << (i % 8);
        }
        b.write(packed, 0, packed.length);
        return b.toByteArray();
    }

    @Test
    public void signUpWithSmsCodeReturnsTheNewUserToLogin() throws Exception {
        final UserRegActivity reg = atCodeStep("13712340001");
        assertTrue(((TextView) reg.findViewById(R.id.tv_remain)).getText().toString().endsWith("13712340001"));
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The body carries the code the screen already holds, so the screen's receiver has a
        // matching code to pick out and put into et_code.
        sms.putExtra("pdus", new Object[] {smsPdu("10690000", "Your code is " + reg.code + ", valid 10 minutes")});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        final EditText codeEdit = (EditText) reg.findViewById(R.id.et_code);
        waitFor("the code filled in", () -> codeEdit.getText().toString().equals(reg.code));
        reg.findViewById(R.id.btn_code).performClick();
        assertEquals(reg.getString(R.string.set_pwd), reg.titleView.getText().toString());

        type(reg, R.id.et_userName, "newcomer1");
        type(reg, R.id.et_pwd1, "pass1234");
        type(reg, R.id.et_pwd2, "pass1234");
        reg.findViewById(R.id.bt_reg).performClick();
        // A successful sign-up finishes the screen with RESULT_OK and a result intent that login
        // uses to prefill the username.
        waitFor("the sign-up", reg::isFinishing);
        assertEquals("newcomer1", row("users", "phone", "13712340001").get("username"));
        assertEquals("pass1234", row("users", "phone", "13712340001").get("password"));
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // Delivers the sign-up screen's result to login through its shadow, so login's result
        // handling runs.
        shadowOf(login).receiveResult(regIntent.intent, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertEquals("newcomer1", login.usernameEdit.getText().toString());
    }

    @Test
    public void phoneFormatAndTakenPhoneHaveTheirMessages() throws Exception {
        final UserRegActivity bad = openRegister("12345");
        waitFor("the format message", () -> shows(bad, R.string.input_right_phone));
        clearMessages();
        // This phone is already registered on the test server, so step 1 stops with phone_has_reg
        // and no code is sent.
        final UserRegActivity taken = openRegister("13800000000");
        waitFor("the taken message", () -> shows(taken, R.string.phone_has_reg));
        assertNull(taken.code);
    }

    @Test
    public void wrongCodeIsRefusedAndCodeCanBeSentAgainAfterCountdown() throws Exception {
        final UserRegActivity reg = atCodeStep("13611112222");
        final String first = reg.code;
        // Any code but the one sent; 111111 is used only if the sent code happens to be 000000.
        type(reg, R.id.et_code, "000000".equals(first) ? "111111" : "000000");
        reg.findViewById(R.id.btn_code).performClick();
        waitFor("the wrong code message", () -> shows(reg, R.string.code_error));
        // A refused code also clears the code field.
        assertEquals("", ((EditText) reg.findViewById(R.id.et_code)).getText().toString());

        reg.findViewById(R.id.tv_get_code).performClick();
        // Tapped during the countdown, get-code sends nothing, so the code stays the same.
        assertEquals(first, reg.code);
        reg.countdown = 1; // the last second of the countdown
        // With countdown at 1 the wait is short; codeSent turns true when the countdown ends, and
        // the button text becomes get_code_again.
        waitFor("the end of the countdown", () -> reg.codeSent);
        assertEquals(reg.getString(R.string.get_code_again), reg.getCodeText.getText().toString());
        reg.findViewById(R.id.tv_get_code).performClick();
        waitFor("a new code", () -> !first.equals(reg.code));
        assertEquals(server.lastSmsCode("13611112222"), reg.code);
        regScreen.pause().stop().destroy();
        // Destroying the screen must end the countdown thread; join waits up to 3 seconds for it.
        reg.thread.join(3000);
        assertFalse("the countdown stops with the screen", reg.thread.isAlive());
    }

    @Test
    public void usernameAndPasswordRulesAndExpiredCode() throws Exception {
        final UserRegActivity reg = atCodeStep("13522223333");
        type(reg, R.id.et_code, reg.code);
        reg.findViewById(R.id.btn_code).performClick();
        EditText name = (EditText) reg.findViewById(R.id.et_userName);
        name.setText("traveller");
        name.requestFocus();
        // The username is checked against the server when its field loses focus, so moving focus
        // to the first password triggers it; traveller is taken, so the field is cleared.
        reg.findViewById(R.id.et_pwd1).requestFocus();
        waitFor("the taken name message", () -> shows(reg, R.string.username_has_reg));
        assertEquals("", name.getText().toString());

        name.setText("climber33");
        name.requestFocus();
        reg.findViewById(R.id.et_pwd1).requestFocus();
        waitFor("the name check", () -> !reg.usernameExists);
        // Each rule is tried with one value wrong at a time, in this order: username too short,
        // password shorter than 6, passwords that differ.
        register(reg, "short", "123456", "123456", R.string.input_username_short);
        register(reg, "climber33", "12345", "12345", R.string.input_password_short);
        register(reg, "climber33", "654321", "123456", R.string.password_not_match);
        server.setClockOffset(3600); // the SMS code has expired on the server
        // With the server clock an hour ahead, the code sent earlier is refused at the final
        // submit, the screen stays open and no user row is created.
        register(reg, "climber33", "123456", "123456", R.string.code_error);
        assertFalse(reg.isFinishing());
        assertNull(row("users", "phone", "13522223333"));
    }
}
