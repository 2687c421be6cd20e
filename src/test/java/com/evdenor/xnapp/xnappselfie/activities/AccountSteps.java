package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

/** Steps the account tests share: logging in through the screens and waiting for the next screen or dialog. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** Logs in on the login screen the launcher opened and hands the result back: the launcher then downloads the outlet mapping. */
    static LoginActivity logIn(PrincipleListActivity launcher, String user, String password) {
        // The launcher may start the login screen only after earlier work, so wait for it first.
        nextStarted(launcher);
        LoginActivity login = open(launcher, LoginActivity.class);
        type(login, R.id.edtUserName, user);
        type(login, R.id.edtPassword, password);
        click(login, R.id.btnLogin);
        waitFor("login", login::isFinishing);
        returnResult(launcher, login);
        // Destroyed so that screens allowed only one instance can be opened again later.
        destroy(login);
        return login;
    }

    /** Destroys a finished screen as Android does (the app lets only one instance of some screens exist). */
    static void destroy(Activity finished) {
        // Runs the activity's destroy path directly, without going through an ActivityController.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(finished, "performDestroy");
    }

    /** The launcher after a login, with the principle list downloaded. */
    static PrincipleListActivity logInToTheList() {
        PrincipleListActivity launcher = launch();
        logIn(launcher, USER, PASSWORD);
        waitFor("the principle list", () -> launcher.recyclerView.getAdapter().getItemCount() > 0);
        return launcher;
    }

    /** Waits until the activity starts another screen (the push that ends a download wait is given at once). */
    static Intent nextStarted(Activity from) {
        waitFor("a screen started from " + from.getClass().getSimpleName(), () -> {
            // Set on every poll, because a download may wait on the push event.
            XnappSelfieMain.getInstance().getPushSyncTaskResetEvent().set();
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Waits for the dialog fragment shown under the tag. */
    @SuppressWarnings("unchecked")
    static <D extends DialogFragment> D dialog(FragmentActivity activity, String tag) {
        waitFor("dialog " + tag, () -> {
            XnappSelfieMain.getInstance().getPushSyncTaskResetEvent().set();
            return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
        });
        return (D) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void press(DialogFragment dialog, int viewId) {
        // A shown dialog has its views in its window; a fragment embedded without a dialog has
        // them in its own view.
        View root = dialog.getDialog() != null ? dialog.getDialog().getWindow().getDecorView() : dialog.getView();
        com.evdenor.xnapp.xnappselfie.TestApp.click(root.findViewById(viewId));
    }

    /** Selects an item of the navigation drawer as the user does. */
    static void navigate(BaseNavigationActivity activity, int itemId) {
        activity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        idle();
        // Advances the clock two seconds so delayed work posted by the selection runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** A validated account with no outlet yet (the seed user's password), as a registration leaves it; returns its e-mail. */
    static String newAccount(stubserver.StubServer server, String email) throws Exception {
        // The email is spliced into the SQL and must not contain a single quote.
        server.db().createStatement().executeUpdate("INSERT INTO srv_user(Email, PasswordHash, Salt, FirstName, LastName, CountryCode,"
                + " RegistrationKey, Validated, EmailVerified, CreatedAt) SELECT '" + email + "', PasswordHash, Salt, 'Nur', 'Izzah', CountryCode,"
                + " 'REG-' || lower(hex(randomblob(8))), 1, 1, CreatedAt FROM srv_user WHERE UserID = 1");
        return email;
    }

    /** Clicks a row of a list as the user does. */
    static void clickRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        // 4000 px tall, so more rows are bound than TestApp.clickRow's 1920 allows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        com.evdenor.xnapp.xnappselfie.TestApp.click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Passes over the help overlay a screen shows on its first opening. */
    static void skipHelpOverlay(Activity activity) {
        // One second gives the screen time to start its help overlay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(HelpOverlayMain.class.getName())) {
            shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Waits until the screen is started, passing over others the app opened meanwhile (Robolectric keeps one list for all screens). */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        waitFor(screen.getSimpleName() + " started", () -> {
            XnappSelfieMain.getInstance().getPushSyncTaskResetEvent().set();
            Intent next;
            // Screens started before the wanted one are discarded from the queue and are lost to
            // later checks.
            while ((next = shadowOf(from).peekNextStartedActivity()) != null && !next.getComponent().getClassName().equals(screen.getName())) {
                shadowOf(from).getNextStartedActivity();
            }
            return next != null;
        });
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Opens the screen the activity started last, keeping its lifecycle in hand (to send the app to the background). */
    static <A extends Activity> org.robolectric.android.controller.ActivityController<A> openControlled(Activity from, Class<A> screen) {
        // Unlike open(), this does no back() or pause bookkeeping; the caller drives the
        // lifecycle.
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(screen, intent).setup();
    }
}
