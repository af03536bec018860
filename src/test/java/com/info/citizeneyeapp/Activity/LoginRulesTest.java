/*
 * Drives LoginActivity through its submit button: submit builds a fresh screen, types both fields
 * and clicks, and alert reads the latest AlertDialog's message, so each test checks one refusal or
 * outcome.
 */
package com.info.citizeneyeapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.info.citizeneyeapp.Commanfunction.SharedPreferencesUtil;
import com.info.citizeneyeapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginRulesTest extends AppTestBase {

    private LoginActivity submit(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnSubmit).performClick();
        return login;
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void nameThenPasswordThenNetworkAreCheckedInOrder() {
        // A name made only of a space counts as missing, and this check comes before the password
        // check.
        submit(" ", "");
        assertEquals("Login is required !", alert());
        submit("citizen", " ");
        assertEquals("Password is required !", alert());
        // With no active network the network alert appears, but only once both fields have passed
        // their checks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit("citizen", "citizen123");
        assertEquals("Please Check internet connection!", alert());
    }

    @Test
    public void wrongPasswordIsRefusedAndStoresNoLogin() throws Exception {
        LoginActivity login = submit("citizen", "wrong");
        // ProgressDialog is itself an AlertDialog, so the latest alert is the answer only once it
        // is no longer the progress dialog.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("UserId and password is invalid!", alert());
        // A refused login leaves the stored LOGIN_ID reading back as 0.
        assertEquals("0", SharedPreferencesUtil.getSharedPrefer(login, SharedPreferencesUtil.LOGIN_ID));
    }

    @Test
    public void withoutKeepMeLoginTheLoginScreenStaysBeneath() throws Exception {
        LoginActivity login = submit("citizen", "citizen123");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Without check_Save ticked, the next screen opens but the login screen is not finished.
        assertFalse(login.isFinishing());
    }

    @Test
    public void unreachableServiceShowsError() throws Exception {
        // Called before submit, so the request goes to a port with no listener.
        pointAtAClosedPort();
        LoginActivity login = submit("citizen", "citizen123");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error...", ShadowToast.getTextOfLatestToast());
        // A failed request opens no other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
