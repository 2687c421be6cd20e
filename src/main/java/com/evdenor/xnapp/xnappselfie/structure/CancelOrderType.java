/*
 * Pairs an integer list code with a description for one order-cancellation option, as public
 * fields with plain getters and setters.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class CancelOrderType
{
    public int ListIDCode;
    public String Description;

    public int getListIDCode() {
        return ListIDCode;
    }

    public void setListIDCode(int listIDCode) {
        ListIDCode = listIDCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
