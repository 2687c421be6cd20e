/*
 * Holds one contact-us message as two strings, its date and its text. Both start empty and pass
 * through plain accessors with no checks or formatting.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * A message of the contact us list
 */
public class ContactUsDetails {

    public String strDate = "";
    public String strMessage = "";

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrMessage() {
        return strMessage;
    }

    public void setStrMessage(String strMessage) {
        this.strMessage = strMessage;
    }
}
