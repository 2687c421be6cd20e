/*
 * Starts the launcher as a fresh install would and checks two things: the local database file is
 * created during setup, and the first screen started is the login screen with its user, password,
 * login and register views. The login screen is built from the very intent the launcher started,
 * so it gets whatever extras the launcher put on it.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallOpensTheLoginScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, and the database and the
        // login start happen during those steps.
        ActivityController<PrincipleListActivity> launcher = Robolectric.buildActivity(PrincipleListActivity.class, launch).setup();

        assertTrue(new File(XnappSelfieMain.getInstance().getXSDBAdapter().getDBFilePath()).exists());
        // Takes the intent off Robolectric's started list instead of only peeking at it.
        Intent started = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        assertNotNull(login.findViewById(R.id.edtUserName));
        assertTrue(login.findViewById(R.id.edtPassword) instanceof EditText);
        assertTrue(login.findViewById(R.id.btnLogin) instanceof Button);
        assertNotNull(login.findViewById(R.id.tvRegister));
    }
}
