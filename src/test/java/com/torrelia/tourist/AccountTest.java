/*
 * Robolectric tests that drive the account screen the way a user would. openAccount starts the
 * main screen, clicks its user menu and builds UserAccountActivity from the intent that was
 * started. click then feeds list clicks by row index: 0 avatar, 1 orders, 2 username, 3 phone, 4
 * password, 5 sex and 6 logout. Checks that depend on a server answer poll with waitFor instead of
 * asserting at once, and the avatar checks compare the screen with server records and saved
 * preferences.
 */
package com.torrelia.tourist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelia.tourist.util.AuthManager;

/**
 * The account screen opened from the main screen (its rows, avatar, orders, logout) and
 * the changes of username, password and sex from its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends UserSupport {
    /**
     * Kept so the logout test can check that the main screen is finishing too.
     */
    private NewMainActivity main;

    private UserAccountActivity openAccount() throws Exception {
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Polls until loginRegisterText is set before clicking the user menu.
        waitFor("main screen views", () -> main.loginRegisterText != null);
        main.userMenuView.performClick();
        // Taking the queued intent both checks the target and lets the account screen start with
        // the same extras.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UserAccountActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
    }

    private static String rowValue(UserAccountActivity account, int row) {
        // String.valueOf turns a null value into the text null, so comparisons never throw.
        return String.valueOf(((Map) account.userInfoItems.get(row)).get("value"));
    }

    static void click(UserAccountActivity account, int row) {
        ListView list = (ListView) account.findViewById(R.id.lv_useraccount);
        list.performItemClick(rowOf(list, row), row, row);
    }

    /** The avatar row's dialog, one of its buttons, then the picture the camera or the album gives back. */
    private static void newAvatar(final UserAccountActivity account, int button, Intent answer) throws Exception {
        final String before = rowValue(account, 0);
        click(account, 0);
        account.changeHeadDialog.findViewById(button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(account).getNextStartedActivityForResult();
        if (answer == null) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
            // A null answer selects the camera: a picture is written to the EXTRA_OUTPUT file that
            // call_camera chose, and the result then comes back with null data.
            writePicture(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        } else {
            assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        }
        shadowOf(account).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        // Polls until row 0 changes and points into /uploads/, since the upload chain finishes in
        // callbacks.
        waitFor("the new avatar", () -> !rowValue(account, 0).equals(before) && rowValue(account, 0).contains("/uploads/"));
        // Fixed to account02, so only the test that creates that user can call newAvatar.
        Map<String, Object> user = row("users", "username", "account02");
        // These checks tie server, screen and preferences together: the avatar photo belongs to
        // the user, its hash ends the row value, and avatar_small holds the same value.
        assertEquals(user.get("id"), row("photos", "id", user.get("avatar_id")).get("user_id"));
        assertTrue(rowValue(account, 0).endsWith((String) row("photos", "id", user.get("avatar_id")).get("hash")));
        assertEquals(prefs().getPref("avatar_small"), rowValue(account, 0));
    }

    @Test
    public void rowsShowTheSavedUserAndOpenTheirScreens() throws Exception {
        newUser("account01", "13200000001", "acc01pass");
        signIn("account01", "acc01pass");
        UserAccountActivity account = openAccount();
        // A new user has no avatar yet, so row 0 is empty; rows 2 and 3 show username and phone.
        assertEquals("", rowValue(account, 0));
        assertEquals("account01", rowValue(account, 2));
        assertEquals("13200000001", rowValue(account, 3));

        click(account, 1);
        // Row 1 opens the order list with a plain start, not for a result.
        assertEquals(MyOrderActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        for (int row : new int[] {2, 4, 5}) {
            click(account, row);
            ShadowActivity.IntentForResult change = shadowOf(account).getNextStartedActivityForResult();
            assertEquals(ChangeUserInfoActivity.class.getName(), change.intent.getComponent().getClassName());
            // Rows 2, 4 and 5 open the same edit screen with request code 100, and the position
            // extra tells it which row was clicked.
            assertEquals(row, change.intent.getIntExtra("position", -1));
            assertEquals(100, change.requestCode);
        }
        // Draining every started intent left over leaves the null check below to see only what the
        // phone row started.
        while (shadowOf(account).getNextStartedActivity() != null) {
            // the screens opened so far
        }
        click(account, 3);
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    @Test
    public void avatarFromCameraThenAlbumIsUploadedAndShown() throws Exception {
        newUser("account02", "13200000002", "acc02pass");
        signIn("account02", "acc02pass");
        UserAccountActivity account = openAccount();
        newAvatar(account, R.id.call_camera, null);
        newAvatar(account, R.id.call_album, albumPick());
        // Clearing messages first means the toast awaited below can only come from this failed
        // pick.
        clearMessages();
        click(account, 0);
        account.changeHeadDialog.findViewById(R.id.call_album).performClick();
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.app.provider/images/8"))); // gone: no cursor
        // Any toast counts here; the check is only that the upload chain reports back instead of
        // hanging.
        waitFor("the upload's answer", () -> toast() != null);
    }

    @Test
    public void logoutClearsTokensAndGoesBackToMainScreen() throws Exception {
        signIn("traveller", "secret123");
        UserAccountActivity account = openAccount();
        // Row 6's dialog lives in the changeHeadDialog field, and clicking its call_album view
        // leads to the logout checked below.
        click(account, 6);
        account.changeHeadDialog.findViewById(R.id.call_album).performClick();
        assertNull(prefs().getPref("access_token"));
        assertNull(prefs().getPref("refresh_token"));
        // With access_token gone, getLoginState takes its first branch and reports 2.
        assertEquals(2, AuthManager.getInstance(account).getLoginState());
        assertTrue(account.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals(NewMainActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- A username or password change goes out with PUT /users/me and stops there: its gender comes from
    // the "sex" setting, which saveUserInfo keeps under a hidden "" key, so the request carries a null value.

    private static ChangeUserInfoActivity openRow(String user, String phone, int row) throws Exception {
        newUser(user, phone, "pass-" + user);
        signIn(user, "pass-" + user);
        // Built without the main screen or an intent, since only the edit screen is under test.
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        click(account, row);
        // Starting from the recorded intent passes the row's position extra on to the edit screen.
        return Robolectric.buildActivity(ChangeUserInfoActivity.class,
                shadowOf(account).getNextStartedActivityForResult().intent).setup().get();
    }

    private static void save(final ChangeUserInfoActivity change, int message) throws Exception {
        // Messages are cleared first so that shows cannot match one left over from an earlier
        // save.
        clearMessages();
        change.rightText.performClick();
        waitFor(change.getString(message), () -> shows(change, message));
    }

    @Test
    public void sexIsSavedOnTheServer() throws Exception {
        final ChangeUserInfoActivity change = openRow("changer01", "13100000001", 5);
        // The check mark starts on man for a new user.
        assertEquals(View.VISIBLE, change.findViewById(R.id.iv_man).getVisibility());
        change.findViewById(R.id.rl_woman).performClick();
        waitFor("the change", change::isFinishing);
        // The gender is read from the server's users row once the screen has finished.
        assertEquals("女", row("users", "username", "changer01").get("gender"));
        assertEquals(View.GONE, change.findViewById(R.id.iv_man).getVisibility());
        assertEquals(change.getString(R.string.change_success), toast());
    }

    @Test
    public void usernameRules() throws Exception {
        final ChangeUserInfoActivity change = openRow("changer02", "13100000002", 2);
        assertEquals("changer02", change.usernameEdit.getText().toString());
        change.findViewById(R.id.ibt_clean_change_username).performClick();
        // Each failing name gives its own message: empty, three characters, then the name of an
        // existing account.
        save(change, R.string.username_cannot_null);
        change.usernameEdit.setText("abc");
        save(change, R.string.username_short);
        change.usernameEdit.setText("traveller");
        save(change, R.string.username_has_reg);
        change.usernameEdit.setText("changer02b");
        change.rightText.performClick();
        // A name that passes every check is copied into userInfo, so success is read there rather
        // than from a message.
        waitFor("the name found free", () -> "changer02b".equals(change.userInfo.getSubtitle()));
    }

    @Test
    public void passwordRules() throws Exception {
        final ChangeUserInfoActivity change = openRow("changer03", "13100000003", 4);
        assertTrue(((TextView) change.findViewById(R.id.tv_change_pwd_username)).getText().toString().endsWith("changer03"));
        EditText pwd = (EditText) change.findViewById(R.id.et_change_pwd_password);
        EditText again = (EditText) change.findViewById(R.id.et_change_pwd_repassword);
        pwd.setText("abcdef1");
        again.setText("abcdef2");
        // A mismatch shows its message and empties both fields, checked at once by joining their
        // texts.
        save(change, R.string.password_not_match);
        assertEquals("", pwd.getText().toString() + again.getText().toString());
        pwd.setText("12345");
        again.setText("12345");
        // Five characters are too short even when both fields match.
        save(change, R.string.password_short);
        pwd.setText("newpass77");
        again.setText("newpass77");
        change.rightText.performClick();
        // Asserted with no wait, so the password is stored in userInfo during the click itself.
        assertEquals("newpass77", change.userInfo.getPassword());
    }
}
