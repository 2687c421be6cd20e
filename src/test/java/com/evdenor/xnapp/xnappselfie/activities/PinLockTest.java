/*
 * Exercises the PIN lock configured from the settings screen. It covers refusal of a short PIN, an
 * over-limit timeout and a wrong old PIN, and checks the values stored in the local xoAppSettings
 * table. It also checks that the lock screen appears when the app comes back from the background
 * after the idle timeout. The settings activity is held in an ActivityController, so its pause,
 * stop and restart are driven by hand on one instance.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    @Before
    public void setUp() throws Exception {
        server();
    }

    @Test
    public void setsAndChangesThePinThatLocksTheAppAfterTheIdleTime() {
        PrincipleListActivity launcher = logInToTheList();
        navigate(launcher, R.id.nav_settings);
        // Opened through a controller, because the lifecycle calls below must run on this exact
        // instance.
        ActivityController<SettingActivity> settings = openControlled(launcher, SettingActivity.class);

        EnablePinActivity pin = pinScreen(settings.get());
        pin.chkEnablePin.performClick();
        // A two-digit PIN is refused with an error on the PIN field; the screen only finishes once
        // a four-digit PIN is given.
        type(pin, R.id.edtNewPin, "12");
        type(pin, R.id.edtTimeout, "1");
        click(pin, R.id.btnOK);
        assertEquals(pin.getString(R.string.error_invalid_pin), pin.edtNewPin.getError().toString());
        type(pin, R.id.edtNewPin, "1234");
        click(pin, R.id.btnOK);
        assertTrue(pin.isFinishing());
        // Stored as PIN, enabled flag and timeout: 1234, 1 for enabled, and 1.
        assertEquals("1234|1|1", appSettings());

        pin = pinScreen(settings.get());
        assertTrue(pin.chkEnablePin.isChecked());
        type(pin, R.id.edtTimeout, "2000");   // only the timeout, past its limit
        click(pin, R.id.btnOK);
        assertEquals(pin.getString(R.string.error_timeout_limit), pin.edtTimeOut.getError().toString());
        assertFalse(pin.isFinishing());
        type(pin, R.id.edtOldPin, "9999");
        type(pin, R.id.edtNewPin, "2580");
        type(pin, R.id.edtTimeout, "3");
        click(pin, R.id.btnOK);
        // Even with a valid new PIN and timeout, a wrong old PIN blocks the change, and the error
        // lands on the old-PIN field.
        assertEquals(pin.getString(R.string.error_wrong_pin), pin.edtOldPin.getError().toString());
        type(pin, R.id.edtOldPin, "1234");
        click(pin, R.id.btnOK);
        assertTrue(pin.isFinishing());
        assertEquals("2580|1|3", appSettings());

        // the app goes to the background; the new timeout (3 minutes) holds at once. The app reads the wall clock,
        // so the time it noted on going to the background is moved back instead of waiting
        settings.pause().stop();
        // With the 3-minute timeout, 120000 ms (2 minutes) in the background is under the limit,
        // so resuming starts no activity.
        settings.get().whenBackground -= 120000;
        settings.restart().start().resume();
        assertNull(shadowOf(settings.get()).peekNextStartedActivity());
        settings.pause().stop();
        // Pausing again records a fresh background time, so the next shift starts from now rather
        // than from the earlier, already shifted value.
        assertTrue(settings.get().whenBackground > 0);
        // 240000 ms is 4 minutes, past the 3-minute timeout, so resuming opens the lock screen.
        settings.get().whenBackground -= 240000;
        settings.restart().start().resume();
        LockScreenActivity lock = open(settings.get(), LockScreenActivity.class);
        enter(lock, "1111");
        assertEquals("Wrong PIN", lock.statusView.getText().toString());
        assertFalse(lock.isFinishing());
        enter(lock, "1");   // a fifth digit is not taken
        // The four digits from the wrong attempt are still entered; four backspaces clear them so
        // the next entry starts empty.
        for (int i = 0; i < 4; i++) click(lock, R.id.btnKeyPadBackSpace);
        enter(lock, "2580");
        assertTrue(lock.isFinishing());
    }

    private static EnablePinActivity pinScreen(SettingActivity settings) {
        click(settings, R.id.tvPinLock);
        return open(settings, EnablePinActivity.class);
    }

    /**
     * Maps each digit to its button: btnKeys holds 1 to 9 at indices 0 to 8 and 0 at index 9, so
     * "2580" presses indices 1, 4, 7 and 9.
     */
    private static void enter(LockScreenActivity lock, String digits) {
        for (char d : digits.toCharArray()) {
            click(lock.btnKeys[d == '0' ? 9 : d - '1']);
        }
    }

    /**
     * Reads the first row of the app's settings table as "pin|enabled|timeout"; the finally block
     * closes the cursor even when a read throws.
     */
    private static String appSettings() {
        Cursor c = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT UserPin, EnableDeviceLock, IdleTimeOut FROM xoAppSettings");
        try {
            c.moveToFirst();
            return c.getString(0) + "|" + c.getInt(1) + "|" + c.getInt(2);
        } finally {
            c.close();
        }
    }
}
