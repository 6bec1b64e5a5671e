/*
 * Drives SetPwdActivity against an in-process AccountServer over HTTP. Each test starts the server
 * on a free port and points RetrofitUtils at it through a system property. It then fills both
 * password fields and clicks the button or calls login, and waits until a toast appears or the
 * screen finishes. Results are checked by toast text from string resources, MyApplication fields
 * and saved preferences.
 */
package com.qh.blelight;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.obvovik.hlight.R;
import com.qh.net.RetrofitUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import accountserver.AccountServer;

import static com.qh.blelight.SetPwdActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account calls, through SetPwdActivity and RetrofitUtils to the stand-in over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {
    /**
     * A new server per test, so accounts never carry over and ids restart at 1.
     */
    private AccountServer server;

    @Before
    public void startServer() throws IOException {
        server = new AccountServer(0);
        // getRetrofit rebuilds its client whenever this URL differs from its cached base URL, so
        // each test's new port takes effect.
        System.setProperty(RetrofitUtils.BASE_URL, "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing lets getRetrofit fall back to its default base URL.
        System.clearProperty(RetrofitUtils.BASE_URL);
    }

    /** Idles the main looper until a toast shows or the screen finishes; returns the toast's text. */
    private static String await(SetPwdActivity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Replies are handled on another thread and posted to the main looper, so the looper must
        // be idled repeatedly. The ten-second deadline keeps a hung call from blocking the test.
        while (ShadowToast.getLatestToast() == null && !activity.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Null means the screen finished without a toast; resetting keeps this toast from being
        // read by the next call.
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private static String submit(SetPwdActivity activity, String pwd1, String pwd2) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.ed_pwd1)).setText(pwd1);
        ((EditText) activity.findViewById(R.id.ed_pwd2)).setText(pwd2);
        // The same button submits registration or reset, chosen by the isf flag passed to open.
        activity.findViewById(R.id.btn_getCode).performClick();
        return await(activity);
    }

    private static String register(String email, String pwd) throws InterruptedException {
        return submit(open(email, false), pwd, pwd);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void registersByEmail() throws InterruptedException {
        assertEquals(string(R.string.Registration_successful), register("ann@example.com", "secret1"));
    }

    @Test
    public void resetsPassword() throws InterruptedException {
        register("ann@example.com", "secret1");
        SetPwdActivity activity = open("ann@example.com", true);

        // A successful reset shows no toast. The screen finishes, and the application keeps the
        // login name and a 32-character hex value, not the typed password.
        assertNull(submit(activity, "newpass9", "newpass9"));
        assertTrue(activity.isFinishing());
        MyApplication app = (MyApplication) activity.getApplication();
        assertEquals("ann@example.com", app.loginName);
        assertEquals("6aabdbf94964fabdf5b248bc4eb556bd", app.pwd);
    }

    @Test
    public void logsInWithResetPassword() throws InterruptedException {
        register("ann@example.com", "secret1");
        submit(open("ann@example.com", true), "newpass9", "newpass9");
        SetPwdActivity activity = open("ann@example.com", false);

        activity.login("ann@example.com", "newpass9");
        assertNull(await(activity));
        assertTrue(activity.isFinishing());
        assertTrue(((MyApplication) activity.getApplication()).islogin);
        SharedPreferences setting = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
        assertEquals("ann@example.com", setting.getString("login_name", null));
        // Login stores the typed password as is; the first account on a fresh server gets id 1,
        // saved as text.
        assertEquals("newpass9", setting.getString("login_pwd", null));
        assertEquals("1", setting.getString("userId", null));
    }

    @Test
    public void registerChecksInputAndReportsEachAnswer() throws InterruptedException {
        // Each line expects one toast, in order: too short a password, unequal entries, a
        // malformed address, success, a repeated address answered with flag 0, then a new address.
        assertEquals(string(R.string.Passwordminmum), register("ann@example.com", "abc"));
        assertEquals(string(R.string.different_passwords), submit(open("ann@example.com", false), "secret1", "secret2"));
        assertEquals(string(R.string.mail_failed_to_send), register("not-an-email", "secret1"));
        assertEquals(string(R.string.Registration_successful), register("ann@example.com", "secret1"));
        assertEquals(string(R.string.this_email_is_alrealdy_registered), register("ann@example.com", "secret1"));
        assertEquals(string(R.string.Registration_successful), register("bob@example.org", "secret1"));

        server.stop();
        // A stopped server fails the call itself, which is reported as Registration_failed.
        assertEquals(string(R.string.Registration_failed), register("carl@example.com", "secret1"));
    }

    @Test
    public void resetAndLoginReportFailures() throws InterruptedException {
        SetPwdActivity reset = open("nobody@example.com", true);
        // An unknown address gets flag 1 from resetPWD, shown as sendfailure, and the screen stays
        // open.
        assertEquals(string(R.string.sendfailure), submit(reset, "newpass9", "newpass9"));
        assertFalse(reset.isFinishing());

        register("ann@example.com", "secret1");
        SetPwdActivity activity = open("ann@example.com", false);
        activity.login("ann@example.com", "wrong99");
        // Flag 2 for a wrong password and flag 3 for an unknown name give different toasts.
        assertEquals(string(R.string.login_name_or_password_is_wrong), await(activity));
        activity.login("nobody@example.com", "secret1");
        assertEquals(string(R.string.You_are_not_a_user_yet_please), await(activity));

        server.stop();
        activity.login("ann@example.com", "secret1");
        // A failed login connection reuses Registration_failed, and a failed reset reuses
        // sendfailure; neither finishes the screen or sets islogin.
        assertEquals(string(R.string.Registration_failed), await(activity));
        assertEquals(string(R.string.sendfailure), submit(open("ann@example.com", true), "newpass9", "newpass9"));
        assertFalse(activity.isFinishing());
        assertFalse(((MyApplication) activity.getApplication()).islogin);
    }
}
