/*
 * Carries the outcome of an operation as a message, a boolean result and an integer code, each
 * read and written through plain accessors.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class StatusMessage
{
    /**
     * These defaults mean a fresh instance reports an empty message, false and code 0 until one of
     * the setters assigns a value.
     */
    public String strMessage = "";
    public boolean bStatus = false;
    public int iStatusValue = 0;

    public StatusMessage()
    {

    }

    public String getMessage()
    {
        return(strMessage);
    }

    public void setMessage(String strMessage)
    {
        this.strMessage = strMessage;
    }

    public int getStatusValue()
    {
        return iStatusValue;
    }

    public void setStatusValue(int iStatusValue)
    {
        this.iStatusValue = iStatusValue;
    }

    public boolean isStatus()
    {
        return bStatus;
    }

    public void setStatus(boolean bStatus)
    {
        this.bStatus = bStatus;
    }
}
