package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.activities.LoginActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleListActivity;
import com.evdenor.xnapp.xnappselfie.activities.SalesmanDetailsActivity;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.SyncThread;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test support: the stand-in REST server for the app, and the steps a user takes (start the app, type,
 * click, wait for the app's background work).
 */
public final class TestApp {

    public static final String USER = "ali@example.com";
    public static final String PASSWORD = "Secret@123";

    private static StubServer server;
    /** The screens open() built, and the screen each was opened from while that one waits below it (paused). */
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();
    private static final Map<Activity, Activity> below = new HashMap<>();

    /** The stand-in server, started once; the app's settings point at it. Each test starts a fresh app. */
    public static StubServer server() throws Exception {
        // Started once per JVM; the properties must be set before any app code reads its settings.
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("xnapp.rs.baseurl", server.baseUrl());
            System.setProperty("xnapp.s3.endpoint", server.s3Endpoint());
        }
        // The server is shared across tests, so the previous test's app and screens are dropped
        // here.
        stopApp();
        screens.clear();
        below.clear();
        return server;
    }

    /** Ends the app as its process would end: its background sync loop (a static singleton) stops, its singleton goes. */
    public static void stopApp() throws InterruptedException {
        SyncThread loop = SyncThread.sSyncThread;
        if (loop != null) {
            // The flag is cleared first, then both events are set, so the thread wakes whichever
            // one it waits on and sees it should stop.
            loop.bRunning = false;
            loop.mainApp.getSyncResetEvent().set();
            loop.mainApp.getPushSyncTaskResetEvent().set();
            // Bounded to 5 s so a stuck loop cannot hang the test run.
            loop.join(5000);
            SyncThread.sSyncThread = null;
        }
        // The next launch then builds a fresh app singleton.
        XnappSelfieMain.mXnappSelfieMain = null;
    }

    /** Starts the app from the launcher, as Android does. */
    public static PrincipleListActivity launch() {
        return Robolectric.buildActivity(PrincipleListActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** Logs in with the seed user through the login screen; returns the launcher, which then goes on as after a login. */
    public static PrincipleListActivity login() {
        PrincipleListActivity launcher = launch();
        // Kept before open() takes the started intent, so the result can be handed back against
        // this same request.
        Intent toLogin = shadowOf(launcher).peekNextStartedActivityForResult().intent;
        LoginActivity login = open(launcher, LoginActivity.class);
        type(login, R.id.edtUserName, USER);
        type(login, R.id.edtPassword, PASSWORD);
        click(login, R.id.btnLogin);
        // Login goes to the server in the background; finishing marks its end.
        waitFor("login", login::isFinishing);
        shadowOf(launcher).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return launcher;
    }

    /**
     * Logs in, chooses the first provider in the list and waits for its data to download (setting the
     * push-sync event as the push message would); returns the home screen the app then opens.
     */
    public static PrincipleHomeScreenActivity home() {
        return home(login());
    }

    /** From the launcher's provider list (after a login): the first provider, its data, the home screen. */
    public static PrincipleHomeScreenActivity home(PrincipleListActivity launcher) {
        // The adapter stays null until the list has downloaded.
        waitFor("the provider list", () -> launcher.mPrincipleListAdapter != null && launcher.mPrincipleListAdapter.getItemCount() > 0);
        clickRow(launcher, R.id.recycler_view, 0);
        waitFor("the data download", () -> {
            // Set on every poll, because the download waits for this push event.
            XnappSelfieMain.getInstance().getPushSyncTaskResetEvent().set();
            return shadowOf(launcher).peekNextStartedActivity() != null;
        });
        return closeSalesmanCard(open(launcher, PrincipleHomeScreenActivity.class));
    }

    /** With the provider's salesman info on, the home screen shows the salesman's card first; the user closes it. */
    public static PrincipleHomeScreenActivity closeSalesmanCard(PrincipleHomeScreenActivity homeScreen) {
        Intent shown = shadowOf(homeScreen).peekNextStartedActivity();
        // Only the salesman card is dropped; any other started screen stays queued.
        if (shown != null && SalesmanDetailsActivity.class.getName().equals(shown.getComponent().getClassName())) {
            shadowOf(homeScreen).getNextStartedActivity();
        }
        return homeScreen;
    }

    /** Opens the screen that the activity started last, checking its class; the activity (if open() built it) pauses below it. */
    public static <A extends Activity> A open(Activity from, Class<A> screen) {
        // Resume any screen whose upper screen has finished before opening the next one.
        back();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started from " + from.getClass().getSimpleName(), intent != null);
        assertTrue("started " + intent.getComponent(), screen.getName().equals(intent.getComponent().getClassName()));
        // Pause `from` only if open() built it and no other screen already sits above it (one that
        // does is already paused).
        if (screens.containsKey(from) && !below.containsValue(from)) {
            screens.get(from).pause();
        }
        ActivityController<A> opened = Robolectric.buildActivity(screen, intent).setup();
        screens.put(opened.get(), opened);
        // Below-links are kept only for screens open() controls, since only those can be resumed.
        if (screens.containsKey(from)) {
            below.put(opened.get(), from);
        }
        return opened.get();
    }

    /** As Android does once a screen has finished: the screen below it comes back (resumes). */
    static void back() {
        // Iterates over a copy because entries are removed inside the loop.
        for (Activity screen : new ArrayList<>(below.keySet())) {
            if (screen.isFinishing()) {
                Activity under = below.remove(screen);
                // Resume only if the screen is still live and no other screen remains above it.
                if (!under.isFinishing() && !below.containsValue(under)) {
                    screens.get(under).resume();
                }
            }
        }
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // Prefers the intent started for a result; otherwise it falls back to the finished
        // screen's own intent.
        Intent started = shadowOf(caller).peekNextStartedActivityForResult() != null
                ? shadowOf(caller).getNextStartedActivityForResult().intent : finished.getIntent();
        shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        back();
    }

    public static void type(Activity activity, int viewId, String text) {
        ((TextView) activity.findViewById(viewId)).setText(text);
    }

    /** Clicks as a user does: not within a second of the last click (the app ignores double clicks). */
    public static void click(Activity activity, int viewId) {
        click(activity.findViewById(viewId));
    }

    public static void click(View view) {
        back();
        // Two seconds pass before each click, clearing the app's one-second double-click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // performClick returns false when the view has no click listener.
        assertTrue(view.performClick());
        idle();
    }

    /** Clicks row `position` of a list, laid out as on a screen. */
    public static void clickRow(Activity activity, int recyclerViewId, int position) {
        RecyclerView list = activity.findViewById(recyclerViewId);
        // Without a measured and laid-out list, no row holders exist and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks and threads post back to it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Wall-clock deadline of 120 s, since the work runs on real background threads.
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            back();
            // Each round runs what the background threads posted to the main looper.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                // Gives the background threads time to make progress between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
