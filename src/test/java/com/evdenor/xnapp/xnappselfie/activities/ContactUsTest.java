/*
 * Takes the contact-us flow end to end: typed service requests must reach the stub server and the
 * local xoServiceRequest table, the call button must dial the provider's helpdesk number, the
 * history screen must list the sent requests, and a support topic's mail form must validate its
 * address and send over SMTP. setUp opens a loopback ServerSocket on a free port and points the
 * JavaMail system properties at it; tearDown clears them and closes the socket. receiveOneMail
 * plays the server side of a single SMTP session on a background thread while the test fills in
 * and sends the form.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.NotificationTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    private StubServer server;
    /**
     * Loopback listening socket that receiveOneMail accepts one SMTP connection on; a backlog of
     * 1, as only one connection is expected.
     */
    private ServerSocket smtp;

    @Before
    public void setUp() throws Exception {
        server = server();
        // Port 0 lets the system choose a free port, read back through getLocalPort on the next
        // lines.
        smtp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getLocalPort()));
        System.setProperty("mail.from", "xnapp@localhost"); // the test hosts file doesn't name this machine, so JavaMail can't make a From address from it
    }

    @After
    public void tearDown() throws Exception {
        // System properties are JVM-wide, so they are cleared here to keep later tests from
        // sending mail to this closed port.
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
        System.clearProperty("mail.from");
        smtp.close();
    }

    @Test
    public void requestsGoToTheServerAndTheHistoryCallsTheHelpdeskAndMailsGoOut() throws Exception {
        PrincipleHomeScreenActivity homeScreen = home();
        menu(homeScreen, R.id.nav_contactus);
        ContactUsMainActivity main = open(homeScreen, ContactUsMainActivity.class);
        // The history panel stays hidden while no request has been made.
        assertEquals(View.GONE, main.findViewById(R.id.llHistory).getVisibility());
        click(main, R.id.tvNewRequest);
        ContactusActivity request = open(main, ContactusActivity.class);

        // Submitting with an empty message must show the enter-queries alert instead of sending.
        click(request, R.id.submit);
        assertEquals(request.getString(R.string.Msg_Please_enter_queries), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After each submit the loop waits for the message field to be emptied before typing the
        // next text, so the two sends do not overlap.
        for (String message : new String[]{"Please deliver before noon", "Send the new price list"}) {
            type(request, R.id.message, message);
            click(request, R.id.submit);
            waitFor("the request sent", () -> request.eMessage.getText().length() == 0);
        }
        // Counts servicerequest events whose data carries either text; together they must come to
        // two.
        assertEquals(2, server.query("SELECT * FROM srv_event WHERE Method = 'servicerequest' AND Data LIKE '%Send the new price list%'").size()
                + server.query("SELECT * FROM srv_event WHERE Method = 'servicerequest' AND Data LIKE '%deliver before noon%'").size());
        assertEquals(2, XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT COUNT(*) FROM xoServiceRequest"));

        // Granted before the tap so the started intent can be checked as a direct ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(request, R.id.callus);
        Intent call = shadowOf(request).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The expected number is principle 1's helpdesk number as the server holds it.
        assertEquals("tel:" + server.query("SELECT HelpdeskContactNo FROM srv_provider WHERE PrincipleNumber = 1").get(0).get("HelpdeskContactNo"), call.getDataString());

        menu(homeScreen, R.id.nav_contactus);
        ContactUsMainActivity history = open(homeScreen, ContactUsMainActivity.class);
        // Reopened after the two requests, the screen now shows its history with both of them.
        assertEquals(View.VISIBLE, history.findViewById(R.id.llHistory).getVisibility());
        assertEquals(2, history.rvContctUs.getAdapter().getItemCount());

        // a support topic: its description, the phone page and a mail to the address given
        Intent topic = new Intent(history, ContactActivity.class).putExtra("Module_Name", "Orders").putExtra("SubModule_Name", "Delivery");
        // Built directly with the module and sub-module extras, which pick the topic whose
        // description is asserted next.
        ContactActivity topicScreen = Robolectric.buildActivity(ContactActivity.class, topic).setup().get();
        assertEquals("Orders placed before 3 pm are delivered the next working day.", ((TextView) topicScreen.findViewById(R.id.tvIssueDes)).getText().toString());
        click(topicScreen, R.id.btnContactPhone);
        assertTrue(((TextView) open(topicScreen, ContactPhoneActivity.class).findViewById(R.id.tvPhDesc)).getText().length() > 0);
        click(topicScreen, R.id.btnContactmail);
        ContactMailActivity mail = open(topicScreen, ContactMailActivity.class);
        // Started before any send so the socket is already accepting when the mail goes out;
        // supplyAsync runs receiveOneMail on the common pool.
        CompletableFuture<String> received = CompletableFuture.supplyAsync(this::receiveOneMail);
        type(mail, R.id.edtName, "Ali Hassan");
        // A malformed address first: the send must put an error on the field and leave the screen
        // open.
        type(mail, R.id.edtMail, "ali at example");
        type(mail, R.id.edtIssue, "Late delivery");
        type(mail, R.id.edtDes, "The last two orders came a day late.");
        click(mail, R.id.btnSendmail);
        assertNotNull(((EditText) mail.findViewById(R.id.edtMail)).getError());
        assertFalse(mail.isFinishing());
        type(mail, R.id.edtMail, "ali@example.com");
        click(mail, R.id.btnSendmail);
        assertTrue(mail.isFinishing());
        // Waits up to 60 seconds for the session to end; the whole transcript is the failure
        // message, so a failed match shows what arrived.
        String sent = received.get(60, TimeUnit.SECONDS);
        // Checks the envelope recipient, the Subject header, the module line and the body text.
        assertTrue(sent, sent.contains("RCPT TO:<ali@example.com>") && sent.contains("Subject: Late delivery")
                && sent.contains("Module Name : Orders") && sent.contains("The last two orders came a day late."));
        returnResult(topicScreen, mail);
        assertTrue(topicScreen.isFinishing());
    }

    /** A loopback SMTP server taking one mail; returns the commands and the message as received. */
    private String receiveOneMail() {
        StringBuilder got = new StringBuilder();
        try (Socket s = smtp.accept(); BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
             PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
            // The 220 greeting must go out first; an SMTP client waits for it before sending its
            // first command.
            out.print("220 test\r\n");
            out.flush();
            // True between the 354 reply and the lone "." that ends the message; the lines in
            // between get no reply.
            boolean data = false;
            for (String line; (line = in.readLine()) != null; ) {
                got.append(line).append('\n');
                if (data) {
                    if (line.equals(".")) {
                        data = false;
                        out.print("250 queued\r\n");
                    }
                } else if (line.startsWith("DATA")) {
                    data = true;
                    out.print("354 go on\r\n");
                } else if (line.startsWith("QUIT")) {
                    out.print("221 bye\r\n");
                    out.flush();
                    break;
                } else {
                    // Every other command, such as EHLO, MAIL FROM or RCPT TO, gets a plain 250,
                    // which lets the client go on.
                    out.print("250 ok\r\n");
                }
                // Needed because the PrintWriter's autoflush acts only on println, printf and
                // format, not on print.
                out.flush();
            }
        } catch (Exception e) {
            // Errors are added to the transcript instead of thrown, so the test's assertion
            // message shows them.
            got.append(e);
        }
        return got.toString();
    }
}
