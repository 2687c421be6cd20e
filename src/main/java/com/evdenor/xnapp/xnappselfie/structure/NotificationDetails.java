/*
 * Holds one notification: the linked order's status, a document prefix and number, and a message
 * title, text, status, type and time, along with a notification id. Accessors read or write the
 * fields directly. Their names keep the field prefix in some places and drop it in others
 * (getstrMsgTxt, getiMsgStatus, getMsgType, getNotificationID), so search by field name when
 * tracing uses.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class NotificationDetails {

    public int OrderStatus;
    /**
     * The prefix and DocumentNo are stored separately; nothing here joins them into one reference
     * string.
     */
    public String DocumentPrefix;
    public int DocumentNo;
    public String strMsgTitle;
    public String strMsgTxt;
    public int iMsgStatus;
    public int iMsgType;
    /**
     * Kept as text rather than a Date, so sorting or comparing by time depends on the string
     * format the caller stores.
     */
    public String msgTime;
    public int iNotificationID;

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getDocumentPrefix() {
        return DocumentPrefix;
    }

    public void setDocumentPrefix(String documentPrefix) {
        DocumentPrefix = documentPrefix;
    }

    public int getDocumentNo() {
        return DocumentNo;
    }

    public void setDocumentNo(int documentNo) {
        DocumentNo = documentNo;
    }

    public String getStrMsgTitle() {
        return strMsgTitle;
    }

    public void setStrMsgTitle(String msgTitle) {
        this.strMsgTitle = msgTitle;
    }

    public String getstrMsgTxt() {
        return strMsgTxt;
    }

    public void setstrMsgTxt(String msgTxt) {
        this.strMsgTxt = msgTxt;
    }

    public int getiMsgStatus() {
        return iMsgStatus;
    }

    public void setiMsgStatus(int msgStatus) {
        this.iMsgStatus = msgStatus;
    }

    /**
     * Reads iMsgType; unlike getiMsgStatus, its name drops the i prefix.
     */
    public int getMsgType() {
        return iMsgType;
    }

    public void setMsgType(int msgType) {
        this.iMsgType = msgType;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public int getNotificationID() {
        return iNotificationID;
    }

    public void setNotificationID(int notificationID) {
        this.iNotificationID = notificationID;
    }

}
