/*
 * Records a distributor's sync progress: an id, a sync level, the server time of the last download
 * as text, and a long timestamp of the last master-data download. The two-argument constructor
 * leaves both time fields at their defaults, while the four-argument constructor fills every
 * field. equals counts two records as the same when the id and the sync level match, and it
 * ignores both time fields.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class DistributorSync {

    public int distributorId;
    public int syncLevel;
    public String lastSyncDownloadServerTime;
    public long lastMasterDataDownloadTime;

    /**
     * Used when only identity and level are known, so lastSyncDownloadServerTime stays null and
     * lastMasterDataDownloadTime stays 0.
     */
    public DistributorSync(int distributorId, int syncLevel) {
        this.distributorId = distributorId;
        this.syncLevel = syncLevel;
    }

    /**
     * The argument order differs from the field order: the server-time string comes second and the
     * sync level third.
     */
    public DistributorSync(int distributorId, String lastSyncDownloadServerTime, int syncLevel, long lastMasterDataDownloadTime) {
        this.distributorId = distributorId;
        this.syncLevel = syncLevel;
        this.lastSyncDownloadServerTime = lastSyncDownloadServerTime;
        this.lastMasterDataDownloadTime = lastMasterDataDownloadTime;
    }

    public int getSyncLevel() {
        return syncLevel;
    }

    public void setSyncLevel(int syncLevel) {
        this.syncLevel = syncLevel;
    }

    public int getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public String getLastSyncDownloadServerTime() {
        return lastSyncDownloadServerTime;
    }

    public void setLastSyncDownloadServerTime(String lastSyncDownloadServerTime) {
        this.lastSyncDownloadServerTime = lastSyncDownloadServerTime;
    }

    public long getLastMasterDataDownloadTime() {
        return lastMasterDataDownloadTime;
    }

    public void setLastMasterDataDownloadTime(long lastMasterDataDownloadTime) {
        this.lastMasterDataDownloadTime = lastMasterDataDownloadTime;
    }

    /**
     * Compares only distributorId and syncLevel, so (5, "t1", 2, 100) equals (5, 2) even though
     * the times differ. It expects a DistributorSync argument, because it casts before reading the
     * fields.
     */
    @Override
    public boolean equals(Object obj) {
        final DistributorSync obj_distipm = (DistributorSync) obj;
        if (distributorId == obj_distipm.getDistributorId() && syncLevel == obj_distipm.getSyncLevel()) {
            return true;
        }
        return false;
    }
}
