/*
 * Describes one queued sync transaction: its key, distributor, type, upload key, retry count,
 * status and request mode. The seven-argument constructor fills a full record. The three-argument
 * constructor sets only the fields that equals compares, so it can build a lookup probe. equals
 * treats two instances as the same when distributorId, syncTransactionType and syncRequestMode
 * match, and it ignores the key, the upload key, the retries and the status.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class SyncTransactionDetails {

    public String syncTransactionKey;
    public int distributorId;
    public int syncTransactionType;
    public String syncUploadKey;
    /**
     * retryCount is only stored here; no method in this class changes it.
     */
    public int retryCount;
    public int syncTransactionStatus;
    public int syncRequestMode;
    public int getSyncRequestMode() {
        return syncRequestMode;
    }

    public void setSyncRequestMode(int syncRequestMode) {
        this.syncRequestMode = syncRequestMode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getSyncTransactionKey() {
        return syncTransactionKey;
    }

    public void setSyncTransactionKey(String syncTransactionKey) {
        this.syncTransactionKey = syncTransactionKey;
    }

    public int getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public String getSyncUploadKey() {
        return syncUploadKey;
    }

    public void setSyncUploadKey(String syncUploadKey) {
        this.syncUploadKey = syncUploadKey;
    }

    public int getSyncTransactionType() {
        return syncTransactionType;
    }

    public void setSyncTransactionType(int syncTransactionType) {
        this.syncTransactionType = syncTransactionType;
    }

    public int getSyncTransactionStatus() {
        return syncTransactionStatus;
    }

    public void setSyncTransactionStatus(int syncTransactionStatus) {
        this.syncTransactionStatus = syncTransactionStatus;
    }

    /**
     * The no-argument constructor leaves the ints at 0 and the strings null, to be filled through
     * the setters.
     */
    public SyncTransactionDetails() {

    }

    public SyncTransactionDetails(String syncTransactionKey, int distributorId, int syncTransactionType, String syncUploadKey, int retryCount , int syncTransactionStatus, int syncRequestMode) {
        this.distributorId = distributorId;
        this.retryCount = retryCount;
        this.syncUploadKey = syncUploadKey;
        this.syncTransactionKey = syncTransactionKey;
        this.syncTransactionType = syncTransactionType;
        this.syncTransactionStatus = syncTransactionStatus;
        this.syncRequestMode = syncRequestMode;
    }

    /**
     * An instance built here compares equal to any full record with the same distributor, type and
     * mode. This lets a List contains or indexOf call find a queued entry without knowing its key.
     */
    public SyncTransactionDetails(int distributorId, int syncTransactionType, int syncRequestMode) {
        this.distributorId = distributorId;
        this.syncTransactionType = syncTransactionType;
        this.syncRequestMode = syncRequestMode;
    }

    /**
     * Only three ints are compared. For example, records with keys "A" and "B" that both have
     * distributor 5, type 1 and mode 2 are equal, even if their statuses differ.
     */
    @Override
    public boolean equals(Object object)
    {
        SyncTransactionDetails syncTransactionDetails = (SyncTransactionDetails)object;

        if(syncTransactionDetails.distributorId == this.distributorId
                && syncTransactionDetails.syncTransactionType == this.syncTransactionType
                && syncTransactionDetails.syncRequestMode == this.syncRequestMode)
            return true;
        else
            return false;
    }

}
