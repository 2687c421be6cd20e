/*
 * Carries the outcome of a sync download, meaning result codes, data file paths and hashes, record
 * counts, sync modes and server times for a main data set and a separate customer data set, and
 * implements Parcelable so it can be passed between Android components. An instance comes from the
 * empty constructor with field defaults, from the full constructor, or from a Parcel through
 * CREATOR. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * because a Parcel is read back by position with no field names. The getters and setters only read
 * and assign fields that are also public.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class PushSyncDownloadStatus implements Parcelable {
    /**
     * The default sync result is 5 rather than 0; an instance made by the no-argument constructor
     * keeps that value until it is set.
     */
    public int iSyncResult = 5;
    public String strDataPath = "";
    public String strDataHash = "";
    public String strSyncTransactionKey = "";
    public int iRecordCount = 0  ;
    public int iSyncRequestMode = 0 ;
    public String strServerDBDownloadTime = "";
    public String strServerBlankDBUpdateTime = "";
    public int iDeltaSyncMode = 1;
    public String strDistributorIdList = "";
    /**
     * iSyncLevel has no initializer, so it starts at 0.
     */
    public int iSyncLevel;
    public int iTenantResult = 0;
    public int iCustomerResult = 0;
    public String strCustomerDataPath = "";
    public String strCustomerDataHash = "";
    public int iCustomerRecordCount = 0  ;
    public int iCustomerDeltaSyncMode = 0;
    public String strCustomerServerDBDownloadTime = "";
    /**
     * Unlike the other strings, which start empty, strLastSyncTime starts as null.
     */
    public String strLastSyncTime;

    public PushSyncDownloadStatus() {

    }

    /**
     * Sets every field except iTenantResult and iCustomerResult, which stay at their default 0
     * until their setters run. The parameter order differs from the field declaration order, with
     * iDeltaSyncMode before strServerBlankDBUpdateTime, so positional arguments must follow this
     * signature and not the field list.
     */
    public PushSyncDownloadStatus(int iSyncResult, String strDataPath, String strDataHash, String strSyncTransactionKey, int iRecordCount, int iSyncRequestMode, String strServerDBDownloadTime, int iDeltaSyncMode, String strServerBlankDBUpdateTime, String strDistributorIdList, int iSyncLevel, String strCustomerDataPath, String strCustomerDataHash, int iCustomerRecordCount, int iCustomerDeltaSyncMode, String strCustomerServerDBDownloadTime, String strLastSyncTime) {
        this.iSyncResult = iSyncResult;
        this.strDataPath = strDataPath;
        this.strDataHash = strDataHash;
        this.strSyncTransactionKey = strSyncTransactionKey;
        this.iRecordCount = iRecordCount;
        this.iSyncRequestMode = iSyncRequestMode;
        this.strServerDBDownloadTime = strServerDBDownloadTime;
        this.strServerBlankDBUpdateTime = strServerDBDownloadTime;
        this.iDeltaSyncMode = iDeltaSyncMode;
        this.strServerBlankDBUpdateTime = strServerBlankDBUpdateTime;
        this.strDistributorIdList = strDistributorIdList;
        this.iSyncLevel = iSyncLevel;
        this.strCustomerDataPath = strCustomerDataPath;
        this.strCustomerDataHash = strCustomerDataHash;
        this.iCustomerRecordCount = iCustomerRecordCount;
        this.iCustomerDeltaSyncMode = iCustomerDeltaSyncMode;
        this.strCustomerServerDBDownloadTime = strCustomerServerDBDownloadTime;
        this.strLastSyncTime=strLastSyncTime;
    }

    /**
     * Android rebuilds instances from a Parcel through this field, which must be public, static
     * and named exactly CREATOR.
     */
    public static final Creator<PushSyncDownloadStatus> CREATOR = new Creator<PushSyncDownloadStatus>() {
        @Override
        public PushSyncDownloadStatus createFromParcel(Parcel in) {
            return new PushSyncDownloadStatus(in);
        }

        @Override
        public PushSyncDownloadStatus[] newArray(int size) {
            // Math.max turns a negative size into an empty array instead of a
            // NegativeArraySizeException; for example, a size of -3 gives an array of length 0.
            return new PushSyncDownloadStatus[Math.max(size, 0)];
        }
    };

    public int getSyncResult() {
        return iSyncResult;
    }

    public void setSyncResult(int iSyncResult) {
        this.iSyncResult = iSyncResult;
    }

    public String getDataPath() {
        return strDataPath;
    }

    public void setDataPath(String strDataPath) {
        this.strDataPath = strDataPath;
    }

    public String getDataHash() {
        return strDataHash;
    }

    public void setDataHash(String strDataHash) {
        this.strDataHash = strDataHash;
    }

    public String getSyncTransactionKey() {
        return strSyncTransactionKey;
    }

    public void setSyncTransactionKey(String strSyncTransactionKey) {
        this.strSyncTransactionKey = strSyncTransactionKey;
    }

    public int getRecordCount() {
        return iRecordCount;
    }

    public void setRecordCount(int iRecordCount) {
        this.iRecordCount = iRecordCount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor that would call for the
        // CONTENTS_FILE_DESCRIPTOR flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format, since each value is read back by the Parcel constructor
        // at the same position. Adding, removing or reordering a field must therefore be done in
        // both places. Here iTenantResult and iCustomerResult come before iSyncLevel, which is not
        // the full constructor's order.
        dest.writeInt(iSyncResult);
        // writeString accepts null and readString then returns null, so a null string comes back
        // as null and not as the empty default.
        dest.writeString(strDataPath);
        dest.writeString(strDataHash);
        dest.writeString(strSyncTransactionKey);
        dest.writeInt(iRecordCount);
        dest.writeInt(iSyncRequestMode);
        dest.writeString(strServerDBDownloadTime);
        dest.writeInt(iDeltaSyncMode);
        dest.writeString(strServerBlankDBUpdateTime);
        dest.writeString(strDistributorIdList);
        dest.writeInt(iTenantResult);
        dest.writeInt(iCustomerResult);
        dest.writeInt(iSyncLevel);
        dest.writeString(strCustomerDataPath);
        dest.writeString(strCustomerDataHash);
        dest.writeInt(iCustomerRecordCount);
        dest.writeInt(iCustomerDeltaSyncMode);
        dest.writeString(strCustomerServerDBDownloadTime);
        dest.writeString(strLastSyncTime);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A mismatch in type or position
     * shifts every later value; for example, reading iSyncLevel before iTenantResult would swap
     * their values.
     */
    public PushSyncDownloadStatus(Parcel in) {
        iSyncResult = in.readInt();
        strDataPath = in.readString();
        strDataHash = in.readString();
        strSyncTransactionKey = in.readString();
        iRecordCount = in.readInt();
        iSyncRequestMode = in.readInt();
        strServerDBDownloadTime = in.readString();
        iDeltaSyncMode = in.readInt();
        strServerBlankDBUpdateTime = in.readString();
        strDistributorIdList = in.readString();
        iTenantResult = in.readInt();
        iCustomerResult = in.readInt();
        iSyncLevel = in.readInt();
        strCustomerDataPath = in.readString();
        strCustomerDataHash = in.readString();
        iCustomerRecordCount = in.readInt();
        iCustomerDeltaSyncMode = in.readInt();
        strCustomerServerDBDownloadTime = in.readString();
        // strLastSyncTime is last on both sides, so a new field appended after it in both methods
        // leaves every earlier position unchanged.
        strLastSyncTime = in.readString();
    }

    public int getSyncRequestMode() {
        return iSyncRequestMode;
    }

    public void setSyncRequestMode(int iSyncRequestMode) {
        this.iSyncRequestMode = iSyncRequestMode;
    }

    public String getServerDBDownloadTime() {
        return strServerDBDownloadTime;
    }

    public void setServerDBDownloadTime(String strServerDBDownloadTime) {
        this.strServerDBDownloadTime = strServerDBDownloadTime;
    }

    public String getServerBlankDBUpdateTime() {
        return strServerBlankDBUpdateTime;
    }

    public void setServerBlankDBUpdateTime(String strServerBlankDBUpdateTime) {
        this.strServerBlankDBUpdateTime = strServerBlankDBUpdateTime;
    }

    public int getDeltaSyncMode() {
        return iDeltaSyncMode;
    }

    public void setDeltaSyncMode(int iDeltaSyncMode) {
        this.iDeltaSyncMode = iDeltaSyncMode;
    }

    public String getDistributorIdList() {
        return strDistributorIdList;
    }

    public void setDistributorIdList(String strDistributorIdList) {
        this.strDistributorIdList = strDistributorIdList;
    }

    public int getSyncLevel() {
        return iSyncLevel;
    }

    public void setSyncLevel(int iSyncLevel) {
        this.iSyncLevel = iSyncLevel;
    }

    public int getCustomerResult() {
        return iCustomerResult;
    }

    public void setCustomerResult(int _iCustomerResult) {
        this.iCustomerResult = _iCustomerResult;
    }

    public int getTenantResult() {
        return iTenantResult;
    }

    public void setTenantResult(int iTenantResult) {
        this.iTenantResult = iTenantResult;
    }

    public String getCustomerDataPath() {
        return strCustomerDataPath;
    }

    public void setCustomerDataPath(String strCustomerDataPath) {
        this.strCustomerDataPath = strCustomerDataPath;
    }

    public String getCustomerDataHash() {
        return strCustomerDataHash;
    }

    public void setCustomerDataHash(String strCustomerDataHash) {
        this.strCustomerDataHash = strCustomerDataHash;
    }

    public int getCustomerRecordCount() {
        return iCustomerRecordCount;
    }

    public void setCustomerRecordCount(int iCustomerRecordCount) {
        this.iCustomerRecordCount = iCustomerRecordCount;
    }

    public int getCustomerDeltaSyncMode() {
        return iCustomerDeltaSyncMode;
    }

    public void setCustomerDeltaSyncMode(int iCustomerDeltaSyncMode) {
        this.iCustomerDeltaSyncMode = iCustomerDeltaSyncMode;
    }

    public String getCustomerServerDBDownloadTime() {
        return strCustomerServerDBDownloadTime;
    }

    public void setCustomerServerDBDownloadTime(String strCustomerServerDBDownloadTime) {
        this.strCustomerServerDBDownloadTime = strCustomerServerDBDownloadTime;
    }

    public String getLastSyncTime() {
        return strLastSyncTime;
    }

    public void setLastSyncTime(String strLastSyncTime) {
        this.strLastSyncTime = strLastSyncTime;
    }
}
