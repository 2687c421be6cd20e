/*
 * Describes one column of a table: the table name, column name, column type, distributor, sequence
 * number and sync type. equals compares only the distributor and the table name, so all columns of
 * one table for the same distributor count as equal. The two-argument constructor builds exactly
 * such a distributor-and-table key.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class TableColumnDetails {

    public String tableName;
    public String columnName;
    public String columnType;
    public int DistributorId;
    public int seqNo;
    public int syncType;

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    /**
     * The no-argument constructor leaves every field at its default; callers set it up through the
     * setters.
     */
    public TableColumnDetails() {
    }

    /**
     * Sets only the two compared fields; columnName and columnType stay null, and seqNo and
     * syncType stay 0.
     */
    public TableColumnDetails(int distributorId, String tableName) {
        DistributorId = distributorId;
        this.tableName = tableName;
    }

    public String getTableName()
    {
        return tableName;
    }

    public String getColumnType()
    {
        return columnType;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public int getSyncType() {
        return syncType;
    }

    public int getDistributorId() {
        return DistributorId;
    }

    public void setDistributorId(int distributorId) {
        DistributorId = distributorId;
    }

    /**
     * For example, (3, "Items", "Code") equals (3, "Items", "Price"). tableName on the other
     * instance is the receiver of the String.equals call, so it must be set.
     */
    @Override
    public boolean equals(Object object)
    {
        TableColumnDetails tableDetails = (TableColumnDetails) object;

        if(tableDetails.getDistributorId() == this.getDistributorId() && tableDetails.getTableName().equals(this.getTableName()))
            return true;
        else
            return false;
    }
}
