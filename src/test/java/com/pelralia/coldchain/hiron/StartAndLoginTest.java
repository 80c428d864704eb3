/*
 * Covers starting the app and logging in. FlushActivity sends the user to login when no user is
 * stored and straight home when one is, refreshing the user's rights on the way. Other tests cover
 * when the login button is enabled, the messages for refused logins, and how an expired token
 * leads back to login. User data lives in the base class's server.data("users"), so a test can
 * change a user's rights there and see the app load them on its next start.
 */
package com.pelralia.coldchain.hiron;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.FlushActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.widget.ItemInputPwd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLoginTest extends AppTestCase {

    @Test
    public void startWithoutStoredUserOpensLoginThenHome() {
        open(FlushActivity.class);
        next(LoginActivity.class);
        HomeActivity home = login("admin", "123456");
        assertNotNull(home);
        assertEquals("admin", UserInfoSp.getInstance().getUsername());
        // No value in the "hiron" preferences may equal the typed password.
        assertFalse("no plain password is kept", RuntimeEnvironment.getApplication()
                .getSharedPreferences("hiron", 0).getAll().containsValue("123456"));
    }

    /** A stored user skips login; the preload brings the server's current rights (here: after-sales taken away). */
    @Test
    public void startWithStoredUserPreloadsPermissionsAndOpensHome() {
        // The first login stores admin's rights, with afterSalesSubmit true.
        login("admin", "123456");
        assertTrue(UserInfoSp.getInstance().getAfterSalesSubmit());
        // Only the server copy changes, so the false value below can come only from the preload
        // run on start.
        for (JsonElement u : server.data("users")) {
            if (u.getAsJsonObject().get("username").getAsString().equals("admin")) u.getAsJsonObject().addProperty("afterSalesSubmit", false);
        }
        open(FlushActivity.class);
        HomeActivity home = next(HomeActivity.class);
        assertFalse(UserInfoSp.getInstance().getAfterSalesSubmit());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabhost).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tabhost2).getVisibility());
    }

    @Test
    public void loginButtonNeedsNameAndValidPasswordAndServerRefusalsAreShown() {
        LoginActivity login = open(LoginActivity.class);
        EditText name = login.findViewById(R.id.et_name);
        ItemInputPwd pwd = login.findViewById(R.id.iip_pwd);
        View button = login.findViewById(R.id.tv_login);
        name.setText("admin");
        // A five-character password keeps the button off and a six-character one turns it on; a
        // name of only a space turns it off again.
        pwd.setValue("12345");
        assertFalse(button.isEnabled());
        pwd.setValue("654321");
        assertTrue(button.isEnabled());
        name.setText(" ");
        assertFalse(button.isEnabled());

        name.setText("admin");
        // A known name with a wrong password shows manage_code_14, and an unknown name shows
        // manage_code_13.
        click(login, R.id.tv_login);
        toast(login.getString(R.string.manage_code_14));
        name.setText("nobody");
        click(login, R.id.tv_login);
        toast(login.getString(R.string.manage_code_13));
        // After both refusals, no user name is stored and no activity has been started.
        assertEquals("", UserInfoSp.getInstance().getUsername());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void expiredSessionAsksToLogInAgainAndClearsTheStoredUser() {
        HomeActivity home = login("inspector", "123456");
        // Replacing the token makes the next request that needs it be refused.
        UserInfoSp.getInstance().setToken("expired");
        click(home, R.id.tv_mine);
        final String title = home.getString(R.string.dialog_goto_login_title2);
        // Each part is checked for null because another dialog, or one without a title, may be the
        // latest one first.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_title) != null
                    && title.contentEquals(((TextView) d.findViewById(R.id.tv_title)).getText());
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        LoginActivity login = next(LoginActivity.class);
        assertTrue(home.isFinishing());
        // Confirming clears the stored password hash and the password field, but keeps the name
        // filled in for the next login.
        assertEquals("", UserInfoSp.getInstance().getPasswordMD5());
        assertEquals("", ((ItemInputPwd) login.findViewById(R.id.iip_pwd)).getValue());
        assertEquals("inspector", ((EditText) login.findViewById(R.id.et_name)).getText().toString());
    }

    private static void toast(final String text) {
        // Toasts come after asynchronous responses, so the helper waits rather than checking once.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
