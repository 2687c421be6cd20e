/*
 * Holds the details of one upload sync: an upload key with its compressed data, distributor,
 * customer, location and tenant ids, a service URL, an SQL connection name, a status code, a sync
 * transaction key, and a document prefix and number. Every field is public and also has a plain
 * getter and setter with no checks, so reading or writing either way has the same effect. Two
 * records are equal when their distributorId and uploadKey match, whatever their other fields
 * hold.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class UploadSyncDetails {
    public String uploadKey;
    public String compressedUploadData;
    public String ServiceURL;
    public String SQLConnection;
    /**
     * Starts as an empty string rather than null, as documentPrefix does, so an object built with
     * the two-argument constructor reads "" here.
     */
    public String syncTransactionKey="";
    public String documentPrefix="";
    public int iLocationId;
    public int iTenantId;
    public int distributorId;
    public int iCustomerId;
    public int iUploadSyncStatus;
    /**
     * Stays zero unless set through the full constructor or setDocumentNumber.
     */
    public int documentNumber=0;

    public String getServiceURL() {
        return ServiceURL;
    }

    public void setServiceURL(String serviceURL) {
        ServiceURL = serviceURL;
    }

    public String getSQLConnection() {
        return SQLConnection;
    }

    public void setSQLConnection(String SQLConnection) {
        this.SQLConnection = SQLConnection;
    }

    /**
     * Getter and setter names drop the i prefix of the field they read, so getLocationId returns
     * iLocationId.
     */
    public int getLocationId() {
        return iLocationId;
    }

    public void setLocationId(int iLocationId) {
        this.iLocationId = iLocationId;
    }

    public int getTenantId() {
        return iTenantId;
    }

    public void setTenantId(int iTenantId) {
        this.iTenantId = iTenantId;
    }


    /**
     * Fills exactly the two fields equals reads, so an object made this way equals any full record
     * with the same key and distributor. Other strings stay null except the two empty-string
     * defaults, and other ints stay zero.
     */
    public UploadSyncDetails(String strUploadKey, int iDistributorId) {
        this.uploadKey = strUploadKey;
        this.distributorId=iDistributorId;

    }

    /**
     * The third argument, result, becomes distributorId. The transaction key and document prefix
     * are stored as given, so a null argument replaces their empty-string defaults.
     */
    public UploadSyncDetails(String strUploadKey, String compressedUploadData, int result, int iCustomerID, int iLocationId, int iTenantId, String serviceURL, String sqlConnectionName, int iUploadSyncStatus, String strSyncTransactionkey,String strDocumentPrefix,int documentNumber) {
        this.distributorId=result;
        this.iCustomerId = iCustomerID;
        this.uploadKey = strUploadKey;
        this.compressedUploadData = compressedUploadData;
        this.iUploadSyncStatus=iUploadSyncStatus;
        this.iTenantId=iTenantId;
        this.iLocationId=iLocationId;
        this.SQLConnection = sqlConnectionName;
        this.ServiceURL = serviceURL;
        this.syncTransactionKey=strSyncTransactionkey;
        this.documentPrefix=strDocumentPrefix;
        this.documentNumber=documentNumber;


    }

    public int getUploadSyncStatus() {
        return iUploadSyncStatus;
    }

    public void setUploadSyncStatus(int iUploadSyncStatus) {
        this.iUploadSyncStatus = iUploadSyncStatus;
    }

    public int getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public int getCustomerId() {
        return iCustomerId;
    }

    public void setCustomerId(int iCustomerId) {
        this.iCustomerId = iCustomerId;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(String strUploadKey) {
        this.uploadKey = strUploadKey;
    }

    public String getCompressedUploadData() {
        return compressedUploadData;
    }

    public void setCompressedUploadData(String compressedUploadData) {
        this.compressedUploadData = compressedUploadData;
    }

    public String getSyncTransactionKey() {
        return syncTransactionKey;
    }

    public void setSyncTransactionKey(String syncTransactionKey) {
        this.syncTransactionKey = syncTransactionKey;
    }

    @Override
    public boolean equals(Object otherObject) {
        // Compares only distributorId and uploadKey, and two null keys count as equal. For
        // example, key "K1" with distributor 5 equals any other "K1" with 5, even if their data or
        // status differ.
        String otherUploadKey = ((UploadSyncDetails) otherObject).uploadKey;
        if (this.distributorId ==((UploadSyncDetails) otherObject).distributorId && (this.uploadKey == null ? otherUploadKey == null : this.uploadKey.equals(otherUploadKey))) {
            return true;
        }
        return false;
    }

    public String getDocumentPrefix() {
        return documentPrefix;
    }

    public void setDocumentPrefix(String documentPrefix) {
        this.documentPrefix = documentPrefix;
    }

    public int getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(int documentNumber) {
        this.documentNumber = documentNumber;
    }
}
