/*
 * Covers logging in through LoginActivity and resetting a password through GetBackPwdActivity
 * against the test server. Each flow types into the activity's fields, clicks its button and then
 * waits, because the answer arrives asynchronously. It waits for the activity to finish, for a
 * toast, or for a message. Results are checked in the saved prefs, in AuthManager's login state
 * and in server-side user rows. The recovery tests share the login and next fields that open()
 * sets, so open() must run before those fields are used.
 */
package com.torrelia.tourist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.widget.EditText;

import com.torrelia.tourist.util.AuthManager;

/** Login from the main screen (a wrong password, no connection); password recovery. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends UserSupport {

    /**
     * Builds a fresh LoginActivity, fills in both fields and presses login. It returns at once, so
     * callers wait for the outcome themselves.
     */
    private static LoginActivity login(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameEdit.setText(username);
        login.passwordEdit.setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Reaches login through the main screen's user button, so the login intent is the one the main
     * screen really sends. RESULT_OK is then handed back to check that the main screen refreshes
     * itself from the saved prefs.
     */
    @Test
    public void loginSavesTokenAndUserAndMainScreenShowsUser() throws Exception {
        loggedOut();
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor("main screen views", () -> main.loginRegisterText != null);
        main.userMenuView.performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next.intent).setup().get();
        login.usernameEdit.setText("traveller");
        login.passwordEdit.setText("secret123");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login to finish", login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // getLoginState returns 0 after this successful login. The wrong-password test expects 2.
        assertEquals(0, AuthManager.getInstance(login).getLoginState());
        assertEquals("traveller", prefs().getPref("username"));
        assertEquals("13800000000", prefs().getPref("phone"));
        assertEquals("traveller", prefs().getPref("login_username"));
        assertNotNull(prefs().getPref("avatar_small"));

        // receiveResult runs the main screen's onActivityResult as if login had returned. That is
        // what updates the label and the avatar checked below.
        shadowOf(main).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertEquals(main.getString(R.string.user), main.loginRegisterText.getText().toString());
        assertEquals(prefs().getPref("avatar_small"), main.userMenuView.getImageURL());
    }

    /**
     * A wrong password empties the password field and shows password_dismatch.
     */
    @Test
    public void wrongPasswordShowsItsMessageAndClearsPassword() throws Exception {
        loggedOut();
        final LoginActivity login = login("traveller", "wrong-one");
        waitFor("the answer", () -> toast() != null);
        assertEquals(login.getString(R.string.password_dismatch), toast());
        assertEquals("", login.passwordEdit.getText().toString());
        assertEquals(2, AuthManager.getInstance(login).getLoginState());
    }

    @Test
    public void noConnectionShowsNetworkMessage() throws Exception {
        noConnection();
        final LoginActivity login = login("traveller", "secret123");
        waitFor("the failure", () -> toast() != null);
        assertEquals(login.getString(R.string.error_network), toast());
        // Unlike a wrong password, a network failure keeps the typed password, so the user can
        // retry without typing it again.
        assertEquals("secret123", login.passwordEdit.getText().toString());
    }

    // ---- Password recovery from the login screen: phone, SMS code, new password

    private LoginActivity login;
    /**
     * The intent that login started for recovery, kept so that a test can hand the recovery result
     * back to the login screen.
     */
    private ShadowActivity.IntentForResult next;

    /**
     * Opens login, clicks the forgotten-password link, builds the recovery screen from the started
     * intent and asks for an SMS code for the phone. It also sets the login and next fields as a
     * side effect.
     */
    private GetBackPwdActivity open(String phone) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_getback_pwd).performClick();
        next = shadowOf(login).getNextStartedActivityForResult();
        GetBackPwdActivity pwd = Robolectric.buildActivity(GetBackPwdActivity.class, next.intent).setup().get();
        pwd.phoneEditText.setText(phone);
        pwd.findViewById(R.id.btn_getback_phone).performClick();
        return pwd;
    }

    private static void submit(GetBackPwdActivity pwd, String code, String pwd1, String pwd2) {
        // Messages are cleared first, so the shows checks that follow can only match what this
        // submit produced.
        clearMessages();
        ((EditText) pwd.findViewById(R.id.et_getback_code)).setText(code);
        ((EditText) pwd.findViewById(R.id.et_getback_pwd1)).setText(pwd1);
        ((EditText) pwd.findViewById(R.id.et_getback_pwd2)).setText(pwd2);
        pwd.findViewById(R.id.btn_getback_submit).performClick();
    }

    /**
     * The code the screen holds must equal the last code the server sent to that phone. After the
     * reset, the user row holds the new password. Returning RESULT_CANCELED to login fills the
     * username field with the phone number, and that number with the new password then logs in as
     * the same user.
     */
    @Test
    public void newPasswordIsSavedOnServerAndLoginTakesIt() throws Exception {
        newUser("forgetful1", "13300001111", "oldpass1");
        final GetBackPwdActivity pwd = open("13300001111");
        waitFor("the SMS code", () -> pwd.verifyCode != null);
        assertEquals(server.lastSmsCode("13300001111"), pwd.verifyCode);
        submit(pwd, pwd.verifyCode, "newpass9", "newpass9");
        waitFor("the reset", pwd::isFinishing);
        assertEquals("newpass9", row("users", "phone", "13300001111").get("password"));

        shadowOf(login).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        assertEquals("13300001111", login.usernameEdit.getText().toString());
        login.passwordEdit.setText("newpass9");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login", login::isFinishing);
        assertEquals("forgetful1", prefs().getPref("username"));
    }

    /**
     * For an unknown phone, phone_no_exist is shown, the phone field is cleared and the server
     * sends no code.
     */
    @Test
    public void unknownPhoneHasItsMessage() throws Exception {
        final GetBackPwdActivity pwd = open("13399998888");
        waitFor("the message", () -> shows(pwd, R.string.phone_no_exist));
        assertEquals("", pwd.phoneEditText.getText().toString());
        assertNull(server.lastSmsCode("13399998888"));
    }

    /**
     * Each refusal is checked in turn on the same screen: a wrong code, a 3-character password,
     * then two 7-character passwords that differ. After all three, the stored password is still
     * the old one.
     */
    @Test
    public void wrongCodeAndShortOrMismatchedPasswordsAreRefused() throws Exception {
        newUser("forgetful2", "13300002222", "oldpass2");
        final GetBackPwdActivity pwd = open("13300002222");
        waitFor("the SMS code", () -> pwd.verifyCode != null);
        // Valid, matching passwords here, so only the code can cause the refusal.
        submit(pwd, "x", "abcdefg", "abcdefg");
        waitFor("the wrong code message", () -> shows(pwd, R.string.code_error));
        submit(pwd, pwd.verifyCode, "abc", "abc");
        waitFor("the short message", () -> shows(pwd, R.string.input_password_short));
        submit(pwd, pwd.verifyCode, "abcdefh", "abcdefg");
        waitFor("the mismatch message", () -> shows(pwd, R.string.password_not_match));
        assertEquals("oldpass2", row("users", "phone", "13300002222").get("password"));
    }
}
