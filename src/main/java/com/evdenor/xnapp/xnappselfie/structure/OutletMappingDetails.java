/*
 * Describes how an outlet maps to a tenant, location, distributor and principle, together with
 * per-principle sync, cart and display settings, as a mutable record. Every field is public and
 * also has a plain getter and setter, so both routes read and write the same state with no
 * validation. Identity is narrowed to the distributor: equals and hashCode look only at
 * distributorId, so collections that hash or compare these objects treat all mappings for one
 * distributor as a single entry.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import java.util.ArrayList;

import org.json.JSONObject;

public class OutletMappingDetails {

    /**
     * The numeric ids default to 0 until set; since distributorId alone drives equality, a mapping
     * whose distributorId was never set equals every other unset one.
     */
    public int tenantId;
    public int locationId;
    public int distributorId;
    public int customerId;
    public int principleId;

    public String tenantCode;
    public String tenantName;
    public String locationCode;
    public String locationName;

    public String principleCode;
    public String principleName;

    public String friendlyName;
    public String status; //Status of the outlet
    public String countryCode; // Country code of a principle

    /**
     * Kept as a string, separately from the long LastPrincipleSyncTime below; the class never
     * converts between them, so callers must update each one they rely on.
     */
    public String LastSyncPrincipleServerTime; //Last server time sync from server
    public String serviceURL;
    public int UnEnStatus;
    public String PrincipleLogoURL;
    public String PrincipleFriendlyName;
    public String PrincipleFriendlyNameA;
    public long LastPrincipleSyncTime;
    public int initialSyncCompletedStatus;
    public String SQLConnection;
    public int principleNumber;
    /**
     * isCartUpdated and cartUpdateSalesmanId are independent ints; setting one does not touch the
     * other, so code recording a cart update must set both.
     */
    public int isCartUpdated;
    public int cartUpdateSalesmanId; //Salesman ID which had performed the cart update

    /**
     * These two flags are separate ints with their own accessors; nothing here ties the
     * category-level one to categoryCode.
     */
    public int EnableWhiteSpaceOutlet;
    public int EnableWhiteSpaceOutletForCategory;
    public String categoryCode;
    /**
     * Stored by reference: the setter keeps the caller's list object and the getter hands that
     * same object back, so adding to or clearing it elsewhere changes what this mapping holds. It
     * is null until set.
     */
    public ArrayList<JSONObject> jsonObjectParamsArrList;


    public String getLastSyncPrincipleServerTime() {
        return LastSyncPrincipleServerTime;
    }

    public void setLastSyncPrincipleServerTime(String lastSyncPrincipleServerTime) {
        LastSyncPrincipleServerTime = lastSyncPrincipleServerTime;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public int getPrincipleNumber() {
        return principleNumber;
    }

    public void setPrincipleNumber(int principleNumber) {
        this.principleNumber = principleNumber;
    }

    public String getPrincipleCode() {
        return principleCode;
    }

    public void setPrincipleCode(String principleCode) {
        this.principleCode = principleCode;
    }

    public String getPrincipleName() {
        return principleName;
    }

    public void setPrincipleName(String principleName) {
        this.principleName = principleName;
    }

    public int getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getSQLConnection() {
        return SQLConnection;
    }

    public void setSQLConnection(String sqlConnection) {
        SQLConnection = sqlConnection;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    /**
     * Two mappings are equal when their distributorId values match, whatever their other fields
     * hold. For example, mappings with distributorId 7 and customerIds 10 and 11 compare equal, so
     * a HashSet keeps only the first one added.
     */
    @Override
    public boolean equals(Object o) {
        return (this.distributorId == ((OutletMappingDetails) o).distributorId);
    }

    /**
     * Returns distributorId itself, which keeps the hash consistent with equals: equal mappings
     * always share a hash, 7 in the example above, and different distributors get different
     * hashes.
     */
    @Override
    public int hashCode() {
        return distributorId;
    }


    public int getUnEnStatus() {
        return UnEnStatus;
    }

    public void setUnEnStatus(int unEnStatus) {
        UnEnStatus = unEnStatus;
    }

    public String getPrincipleLogoURL() {
        return PrincipleLogoURL;
    }

    public void setPrincipleLogoURL(String principleLogoURL) {
        PrincipleLogoURL = principleLogoURL;
    }

    public String getPrincipleFriendlyName() {
        return PrincipleFriendlyName;
    }

    public void setPrincipleFriendlyName(String principleFriendlyName) {
        PrincipleFriendlyName = principleFriendlyName;
    }

    public String getPrincipleFriendlyNameA() {
        return PrincipleFriendlyNameA;
    }

    public void setPrincipleFriendlyNameA(String principleFriendlyNameA) {
        PrincipleFriendlyNameA = principleFriendlyNameA;
    }

    public long getLastPrincipleSyncTime() {
        return LastPrincipleSyncTime;
    }

    public void setLastPrincipleSyncTime(long lastPrincipleSyncTime) {
        LastPrincipleSyncTime = lastPrincipleSyncTime;
    }

    public int getInitialSyncCompletedStatus() {
        return initialSyncCompletedStatus;
    }

    public void setInitialSyncCompletedStatus(int initialSyncCompletedStatus) {
        this.initialSyncCompletedStatus = initialSyncCompletedStatus;
    }

    public int getIsCartUpdated() {
        return isCartUpdated;
    }

    public void setIsCartUpdated(int isCartUpdated) {
        this.isCartUpdated = isCartUpdated;
    }

    public int getCartUpdateSalesmanId() {
        return cartUpdateSalesmanId;
    }

    public void setCartUpdateSalesmanId(int cartUpdateSalesmanId) {
        this.cartUpdateSalesmanId = cartUpdateSalesmanId;
    }

    public int getPrincipleId() {
        return principleId;
    }

    public void setPrincipleId(int principleId) {
        this.principleId = principleId;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getEnableWhiteSpaceOutlet() {
        return EnableWhiteSpaceOutlet;
    }

    public void setEnableWhiteSpaceOutlet(int enableWhiteSpaceOutlet) {
        EnableWhiteSpaceOutlet = enableWhiteSpaceOutlet;
    }

    public int getEnableWhiteSpaceOutletForCategory() {
        return EnableWhiteSpaceOutletForCategory;
    }

    public void setEnableWhiteSpaceOutletForCategory(int enableWhiteSpaceOutletForCategory) {
        EnableWhiteSpaceOutletForCategory = enableWhiteSpaceOutletForCategory;
    }

    /**
     * Returns the string status field; it is distinct from the int fields with status in their
     * names, which have their own accessors.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<JSONObject> getJsonObjectParamsArrList() {

        return jsonObjectParamsArrList;

    }

    public void setJsonObjectParamsArrList(ArrayList<JSONObject> jsonObjectParamsArrList) {
        this.jsonObjectParamsArrList = jsonObjectParamsArrList;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }
}
