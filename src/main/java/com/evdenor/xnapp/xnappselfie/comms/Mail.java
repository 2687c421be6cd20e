package com.evdenor.xnapp.xnappselfie.comms;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;

import java.util.Date;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A plain text mail sent over SMTP.
 * The app has no mail settings of its own: the session takes JavaMail's standard properties from the
 * system properties (mail.smtp.host, mail.smtp.port, mail.from), else JavaMail's defaults (localhost:25).
 */
public class Mail {

    public String[] marrTo;
    public String mstrSubject;
    public String mstrBody;

    public Mail(String[] to, String subject, String body) {
        marrTo = to;
        mstrSubject = subject;
        mstrBody = body;
    }

    /**
     * Sends the mail to all the recipients; throws when the server refuses it
     */
    public boolean send() throws Exception {
        // Each call builds a new session from the system properties as they are at that moment.
        Session session = Session.getInstance(System.getProperties());
        MimeMessage msg = new MimeMessage(session);
        // With no argument the sender comes from mail.from, or else from the local user and host.
        msg.setFrom();
        InternetAddress[] addressTo = new InternetAddress[marrTo.length];
        for (int i = 0; i < marrTo.length; i++) {
            // Each address is trimmed; an invalid one throws before anything is sent.
            addressTo[i] = new InternetAddress(marrTo[i].trim());
        }
        msg.setRecipients(Message.RecipientType.TO, addressTo);
        msg.setSubject(mstrSubject);
        msg.setSentDate(new Date());
        msg.setText(mstrBody);

        Transport.send(msg);
        XnappLog.logWrite("Mail sent to " + addressTo.length + " recipient(s)", "Mail");
        // This never returns false, because every failure throws instead.
        return true;
    }
}
