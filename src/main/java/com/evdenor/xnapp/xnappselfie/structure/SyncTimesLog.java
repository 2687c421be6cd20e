/*
 * Holds the timing and device data of one sync run: the distributor, customer and location ids, a
 * transaction id, an overall start, end and total, and a start-time and duration pair for each
 * phase (request, transfer, process, selfie, login). It also keeps a status, a table count and
 * device and app descriptors. Every field is public, and the getters and setters only read or
 * write it. No method here computes a duration from its start and end, so callers must fill each
 * pair themselves. resetData clears the per-run values so one instance can be reused, and it
 * leaves the identity and device fields in place.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class SyncTimesLog
{
    public int distributorId;
    public int customerId;
    public int locationId;
    public String transactionId;
    /**
     * SyncType starts at 0, which is also the value resetData restores.
     */
    public int SyncType = 0;
    public long SyncStartTime;
    public long SyncEndTime;
    /**
     * TotalSyncTime is stored exactly as given; setting SyncStartTime and SyncEndTime does not
     * update it.
     */
    public long TotalSyncTime;
    /**
     * Each phase uses a pair of fields, a ...StartTime and a matching ...Time, and callers set the
     * two members of a pair independently.
     */
    public long syncRequestStartTime;
    public long syncRequestTime;
    public long syncTransferStartTime;
    public long syncTransferTime;
    public long syncProcessStartTime;
    public long SyncProcessTime;
    public long selfieSyncStartTime;
    public long selfieSyncTime;
    public long loginStartTime;
    public long loginTime;
    public int syncStatus;
    /**
     * syncUIMode defaults to 6, not 0, and resetData restores 6, so a new instance and a reset
     * instance agree on this field.
     */
    public int syncUIMode = 6;
    public int tableCount;
    /**
     * The device and app descriptors are not touched by resetData, so they persist when one
     * instance is reused across runs.
     */
    public String deviceModel;
    public String deviceBrand;
    public String OSVersion;
    public String appVersion;
    /**
     * deviceOSType is an int code, and, like the descriptors, it survives resetData.
     */
    public int deviceOSType;

    public int getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public int getSyncType() {
        return SyncType;
    }

    public void setSyncType(int syncType) {
        // The parameter is lower-case and the field is capitalised, so the unqualified assignment
        // still writes the field even without this.
        SyncType = syncType;
    }

    public long getSyncStartTime() {
        return SyncStartTime;
    }

    public void setSyncStartTime(long syncStartTime) {
        SyncStartTime = syncStartTime;
    }

    public long getSyncEndTime() {
        return SyncEndTime;
    }

    public void setSyncEndTime(long syncEndTime) {
        SyncEndTime = syncEndTime;
    }

    public long getTotalSyncTime() {
        return TotalSyncTime;
    }

    public void setTotalSyncTime(long totalSyncTime) {
        TotalSyncTime = totalSyncTime;
    }

    public long getSyncProcessStartTime() {
        return syncProcessStartTime;
    }

    public void setSyncProcessStartTime(long syncProcessStartTime) {
        this.syncProcessStartTime = syncProcessStartTime;
    }

    public long getSyncProcessTime() {
        return SyncProcessTime;
    }

    public void setSyncProcessTime(long syncProcessTime) {
        SyncProcessTime = syncProcessTime;
    }

    public long getSelfieSyncStartTime() {
        return selfieSyncStartTime;
    }

    public void setSelfieSyncStartTime(long selfieSyncStartTime) {
        this.selfieSyncStartTime = selfieSyncStartTime;
    }

    public long getSelfieSyncTime() {
        return selfieSyncTime;
    }

    public void setSelfieSyncTime(long selfieSyncTime) {
        this.selfieSyncTime = selfieSyncTime;
    }

    public long getLoginStartTime() {
        return loginStartTime;
    }

    public void setLoginStartTime(long loginStartTime) {
        this.loginStartTime = loginStartTime;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getSyncUIMode() {
        return syncUIMode;
    }

    public void setSyncUIMode(int syncUIMode) {
        this.syncUIMode = syncUIMode;
    }

    public int getTableCount() {
        return tableCount;
    }

    public void setTableCount(int tableCount) {
        this.tableCount = tableCount;
    }

    public long getSyncRequestStartTime() {
        return syncRequestStartTime;
    }

    public void setSyncRequestStartTime(long syncRequestStartTime) {
        this.syncRequestStartTime = syncRequestStartTime;
    }

    public long getSyncRequestTime() {
        return syncRequestTime;
    }

    public void setSyncRequestTime(long syncRequestTime) {
        this.syncRequestTime = syncRequestTime;
    }

    public long getSyncTransferStartTime() {
        return syncTransferStartTime;
    }

    public void setSyncTransferStartTime(long syncTransferStartTime) {
        this.syncTransferStartTime = syncTransferStartTime;
    }

    public long getSyncTransferTime() {
        return syncTransferTime;
    }

    public void setSyncTransferTime(long syncTransferTime) {
        this.syncTransferTime = syncTransferTime;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getDeviceOSType() {
        return deviceOSType;
    }

    public void setDeviceOSType(int deviceOSType) {
        this.deviceOSType = deviceOSType;
    }

    /**
     * Returns every per-run field to its initial value while keeping distributorId, customerId,
     * locationId, deviceOSType and the device and app strings. transactionId becomes an empty
     * string, whereas a newly constructed instance holds null there.
     */
    public void resetData()
    {
        transactionId = "";
        SyncType = 0;
        SyncStartTime = 0;
        SyncEndTime = 0;
        TotalSyncTime = 0;
        syncRequestStartTime = 0;
        syncRequestTime = 0;
        syncTransferStartTime = 0;
        syncTransferTime = 0;
        syncProcessStartTime = 0;
        SyncProcessTime = 0;
        selfieSyncStartTime = 0;
        selfieSyncTime = 0;
        loginStartTime = 0;
        loginTime = 0;
        // syncStatus and tableCount go back to 0, the same as in a new instance.
        syncStatus = 0;
        tableCount = 0;
        syncUIMode = 6;
    }
}
