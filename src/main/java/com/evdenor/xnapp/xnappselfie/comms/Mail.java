package com.evdenor.xnapp.xnappselfie.comms;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A plain text mail sent over SMTP.
 * The SMTP server and account come from the app's settings (shared preferences, keys below);
 * without a host the mail goes to localhost:25, without a user it is sent without login.
 */
public class Mail extends Authenticator {

    public static final String XS_KEY_MAIL_HOST = "XS_KEY_MAIL_HOST";
    public static final String XS_KEY_MAIL_PORT = "XS_KEY_MAIL_PORT";
    public static final String XS_KEY_MAIL_USER = "XS_KEY_MAIL_USER";
    public static final String XS_KEY_MAIL_PASSWORD = "XS_KEY_MAIL_PASSWORD";
    public static final String XS_KEY_MAIL_FROM = "XS_KEY_MAIL_FROM";

    public String[] marrTo;
    public String mstrSubject;
    public String mstrBody;

    public String mstrHost;
    public String mstrPort;
    public String mstrUser;
    public String mstrPassword;
    public String mstrFrom;

    public Mail(String[] to, String subject, String body) {
        marrTo = to;
        mstrSubject = subject;
        mstrBody = body;

        mstrHost = readSetting(XS_KEY_MAIL_HOST, "localhost");
        mstrPort = readSetting(XS_KEY_MAIL_PORT, "25");
        mstrUser = readSetting(XS_KEY_MAIL_USER, "");
        mstrPassword = readSetting(XS_KEY_MAIL_PASSWORD, "");
        mstrFrom = readSetting(XS_KEY_MAIL_FROM, mstrUser);
    }

    public final String readSetting(String strKey, String strDefault) {
        String strValue = AppConfig.mContext == null ? "" : AppConfig.readSharedPreferences(AppConfig.mContext, strKey);
        return strValue.isEmpty() ? strDefault : strValue;
    }

    /**
     * Sends the mail to all the recipients; throws when the server refuses it
     */
    public boolean send() throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.host", mstrHost);
        props.put("mail.smtp.port", mstrPort);
        boolean bAuth = !mstrUser.isEmpty();
        props.put("mail.smtp.auth", String.valueOf(bAuth));
        if (bAuth) {
            // a login goes over TLS when the server offers it
            props.put("mail.smtp.starttls.enable", "true");
        }

        Session session = bAuth ? Session.getInstance(props, this) : Session.getInstance(props);
        MimeMessage msg = new MimeMessage(session);
        if (mstrFrom.isEmpty()) {
            msg.setFrom();
        } else {
            msg.setFrom(new InternetAddress(mstrFrom));
        }
        InternetAddress[] addressTo = new InternetAddress[marrTo.length];
        for (int i = 0; i < marrTo.length; i++) {
            addressTo[i] = new InternetAddress(marrTo[i].trim());
        }
        msg.setRecipients(Message.RecipientType.TO, addressTo);
        msg.setSubject(mstrSubject);
        msg.setSentDate(new Date());
        msg.setText(mstrBody);

        Transport.send(msg);
        XnappLog.logWrite("Mail sent to " + addressTo.length + " recipient(s) through " + mstrHost + ":" + mstrPort, "Mail");
        return true;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(mstrUser, mstrPassword);
    }
}
