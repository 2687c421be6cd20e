package com.evdenor.xnapp.xnappselfie.structure;

/**
 * Plain holder for one customer record. The setters and getters only copy values in and out, and
 * none checks range, nullness or format. Every field is also public, so direct writes skip the
 * setters entirely.
 */
public class CustomerDetails {

    /**
     * customerId and customerCode are stored side by side, and nothing here keeps the two in step.
     */
    public int customerId;
    public String customerCode;
    public String customerName;
    public String customerNameA;
    public String address1;
    public String address2;
    public String address3;
    public String city;
    public String state;
    public String zip;
    public String phone;
    public String fax;
    public String email;
    public String contactPerson;
    /**
     * The nine category codes are independent ints that default to 0. Nothing here ties them
     * together or limits their range.
     */
    public int categoryCode1;
    public int categoryCode2;
    public int categoryCode3;
    public int categoryCode4;
    public int categoryCode5;
    public int categoryCode6;
    public int categoryCode7;
    public int categoryCode8;
    public int categoryCode9;
    /**
     * geoCodeX and geoCodeY default to 0.0, which is also a valid coordinate, so an unset position
     * cannot be told apart from one at zero.
     */
    public double geoCodeX;
    public double geoCodeY;
    /**
     * These four values are Java bytes, so each holds only -128 to 127. A caller that casts a
     * larger int stores a wrapped value; for example, 200 becomes -56.
     */
    public byte customerStatus;
    public byte salesMode;
    public byte paymentType;
    public byte customerPriceLevel;
    public int authorizedItemListKey;
    public int customerPricingKey;
    public int salesPromotionKey;
    /**
     * The lowercase k is carried into the accessor names, so callers must use
     * getReturnPromotionkey and setReturnPromotionkey.
     */
    public int returnPromotionkey;
    /**
     * surveyKey holds a single int while surveyKeys holds text. The two are stored separately, and
     * nothing here derives one from the other.
     */
    public int surveyKey;
    public String surveyKeys;
    public int messageKey1;
    public int messageKey2;
    public int messageKey3;
    public int messageKey4;
    /**
     * Because this is a String, a leading zero or a non-digit is kept as given, and nothing checks
     * its length.
     */
    public String barcodeCheckDigit;
    /**
     * No relation between credit limit and balance due is enforced here, so a balance above the
     * limit is stored as is.
     */
    public double totalCreditLimit;
    public double totalBalanceDue;
    /**
     * isTaxable is an int rather than a boolean, so any value can be stored, not just 0 or 1.
     */
    public int isTaxable;
    public String taxId;
    /**
     * pointsAccumulated is a boxed Short and starts as null, so unboxing it to short throws
     * NullPointerException until a value is set. It holds only -32768 to 32767.
     */
    public Short pointsAccumulated;
    public double runRate;
    public String billToCustomer;
    public String hierarchyCode;
    /**
     * exclusionItemKeys is stored as one String, and nothing here splits or parses it.
     */
    public String exclusionItemKeys;


    /**
     * Sets the customer Id
     *
     * @param customerId customer Id
     */
    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * Sets the customer code
     *
     * @param customerCode customer code
     */
    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * Sets the customer name
     *
     * @param customerName customer name
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Sets the customer name A
     *
     * @param customerNameA customer name A
     */
    public void setCustomerNameA(String customerNameA) {
        this.customerNameA = customerNameA;
    }

    /**
     * Sets the customer Address1
     *
     * @param address1 customer Address1
     */
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    /**
     * Set the customer Address2
     *
     * @param address2 customer Address2
     */
    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    /**
     * Sets the customer Address3
     *
     * @param address3 customer Address3
     */
    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    /**
     * Sets the customer City
     *
     * @param city customer City
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Sets the customer State
     *
     * @param state customer State
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Sets the customer Zip
     *
     * @param zip customer Zip
     */
    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * Sets the customer Phone Number
     *
     * @param phone customer Phone Number
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Sets the customer Fax No
     *
     * @param fax customer Fax No
     */
    public void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * Sets the customer email
     *
     * @param email customer email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Sets the customer Contact Person
     *
     * @param contactPerson customer Contact Person
     */
    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    /**
     * Sets the customer Category Code1
     *
     * @param categoryCode1 customer Category Code1
     */
    public void setCategoryCode1(int categoryCode1) {
        this.categoryCode1 = categoryCode1;
    }

    /**
     * Sets the customer Category Code2
     *
     * @param categoryCode2 customer Category Code2
     */
    public void setCategoryCode2(int categoryCode2) {
        this.categoryCode2 = categoryCode2;
    }

    /**
     * Sets the customer Category Code3
     *
     * @param categoryCode3 customer Category Code3
     */
    public void setCategoryCode3(int categoryCode3) {
        this.categoryCode3 = categoryCode3;
    }

    /**
     * Sets the customer Category Code4
     *
     * @param categoryCode4 customer Category Code4
     */
    public void setCategoryCode4(int categoryCode4) {
        this.categoryCode4 = categoryCode4;
    }

    /**
     * Sets the customer Category Code5
     *
     * @param categoryCode5 customer Category Code5
     */
    public void setCategoryCode5(int categoryCode5) {
        this.categoryCode5 = categoryCode5;
    }

    /**
     * Sets the customer Category Code6
     *
     * @param categoryCode6 customer Category Code6
     */
    public void setCategoryCode6(int categoryCode6) {
        this.categoryCode6 = categoryCode6;
    }

    /**
     * Sets the customer Category Code7
     *
     * @param categoryCode7 customer Category Code7
     */
    public void setCategoryCode7(int categoryCode7) {
        this.categoryCode7 = categoryCode7;
    }

    /**
     * Sets the customer Category Code8
     *
     * @param categoryCode8 customer Category Code8
     */
    public void setCategoryCode8(int categoryCode8) {
        this.categoryCode8 = categoryCode8;
    }

    /**
     * Sets the customer Category Code9
     *
     * @param categoryCode9 customer Category Code9
     */
    public void setCategoryCode9(int categoryCode9) {
        this.categoryCode9 = categoryCode9;
    }

    /**
     * Sets the customer GeoCode X-axis
     *
     * @param geoCodeX customer GeoCode X-axis
     */
    public void setGeoCodeX(double geoCodeX) {
        this.geoCodeX = geoCodeX;
    }

    /**
     * Sets the customer GeoCode Y-axis
     *
     * @param geoCodeY customer GeoCode Y-axis
     */
    public void setGeoCodeY(double geoCodeY) {
        this.geoCodeY = geoCodeY;
    }

    /**
     * Sets the customer Status
     *
     * @param customerStatus customer Status
     */
    public void setCustomerStatus(byte customerStatus) {
        this.customerStatus = customerStatus;
    }

    /**
     * Sets the customer Sales mode
     *
     * @param salesMode customer Sales mode
     */
    public void setSalesMode(byte salesMode) {
        this.salesMode = salesMode;
    }

    /**
     * Sets the customer Payment Type
     *
     * @param paymentType customer Payment Type
     */
    public void setPaymentType(byte paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * Sets the customer Price Level
     *
     * @param customerPriceLevel customer Price Level
     */
    public void setCustomerPriceLevel(byte customerPriceLevel) {
        this.customerPriceLevel = customerPriceLevel;
    }

    /**
     * Sets the customer authorized item key
     *
     * @param authorizedItemListKey customer authorized item key
     */
    public void setAuthorizedItemListKey(int authorizedItemListKey) {
        this.authorizedItemListKey = authorizedItemListKey;
    }

    /**
     * Sets the customer pricing key
     *
     * @param customerPricingKey customer pricing key
     */
    public void setCustomerPricingKey(int customerPricingKey) {
        this.customerPricingKey = customerPricingKey;
    }

    /**
     * Sets the customer sales promotion key
     *
     * @param salesPromotionKey customer sales promotion key
     */
    public void setSalesPromotionKey(int salesPromotionKey) {
        this.salesPromotionKey = salesPromotionKey;
    }

    /**
     * Sets the customer return promotion key
     *
     * @param returnPromotionkey customer return promotion key
     */
    public void setReturnPromotionkey(int returnPromotionkey) {
        this.returnPromotionkey = returnPromotionkey;
    }

    /**
     * Sets the customer Survey key
     *
     * @param surveyKey customer Survey key
     */
    public void setSurveyKey(int surveyKey) {
        this.surveyKey = surveyKey;
    }

    /**
     * Sets the customer Survey keys
     *
     * @param surveyKeys customer Survey keys
     */
    public void setSurveyKeys(String surveyKeys) {
        this.surveyKeys = surveyKeys;
    }

    /**
     * Sets the customer Message key1
     *
     * @param messageKey1 customer Message key1
     */
    public void setMessageKey1(int messageKey1) {
        this.messageKey1 = messageKey1;
    }

    /**
     * Sets the customer Message key2
     *
     * @param messageKey2 customer Message key2
     */
    public void setMessageKey2(int messageKey2) {
        this.messageKey2 = messageKey2;
    }

    /**
     * Sets the customer Message key3
     *
     * @param messageKey3 customer Message key3
     */
    public void setMessageKey3(int messageKey3) {
        this.messageKey3 = messageKey3;
    }

    /**
     * Sets the customer Message key4
     *
     * @param messageKey4 customer Message key4
     */
    public void setMessageKey4(int messageKey4) {
        this.messageKey4 = messageKey4;
    }

    /**
     * Sets the customer Barcode Check Digit
     *
     * @param barcodeCheckDigit customer Barcode Check Digit
     */
    public void setBarcodeCheckDigit(String barcodeCheckDigit) {
        this.barcodeCheckDigit = barcodeCheckDigit;
    }

    /**
     * Sets the customer total credit limit
     *
     * @param totalCreditLimit customer total credit limit
     */
    public void setTotalCreditLimit(double totalCreditLimit) {
        this.totalCreditLimit = totalCreditLimit;
    }

    /**
     * Sets the customer total balance due
     *
     * @param totalBalanceDue customer total balance due
     */
    public void setTotalBalanceDue(double totalBalanceDue) {
        this.totalBalanceDue = totalBalanceDue;
    }

    /**
     * Sets the customer taxable status
     *
     * @param isTaxable customer taxable status
     */
    public void setIsTaxable(int isTaxable) {
        this.isTaxable = isTaxable;
    }

    /**
     * Sets the customer tax id
     *
     * @param taxId customer tax id
     */
    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    /**
     * Sets the customer accumulated points
     *
     * @param pointsAccumulated customer accumulated points
     */
    public void setPointsAccumulated(Short pointsAccumulated) {
        // Passing null is accepted and stores null, which later unboxing to short turns into a
        // NullPointerException.
        this.pointsAccumulated = pointsAccumulated;
    }

    /**
     * Sets the customer run rate
     *
     * @param runRate customer run rate
     */
    public void setRunRate(double runRate) {
        this.runRate = runRate;
    }

    /**
     * Sets the customer bill to customer
     *
     * @param billToCustomer customer bill to customer
     */
    public void setBillToCustomer(String billToCustomer) {
        this.billToCustomer = billToCustomer;
    }

    /**
     * Sets the customer hierarchy code
     *
     * @param hierarchyCode customer hierarchy code
     */
    public void setHierarchyCode(String hierarchyCode) {
        this.hierarchyCode = hierarchyCode;
    }

    /**
     * Sets the customer exclusion item keys
     *
     * @param exclusionItemKeys customer exclusion item keys
     */
    public void setExclusionItemKeys(String exclusionItemKeys) {
        this.exclusionItemKeys = exclusionItemKeys;
    }

    /**
     * Gets the customer Id
     *
     * @return customer Id
     */
    public int getCustomerId() {
        return customerId;
    }

    /**
     * Gets the customer Code
     *
     * @return customer Code
     */
    public String getCustomerCode() {
        return customerCode;
    }

    /**
     * Gets the customer Name
     *
     * @return customer Name
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * Gets the customer Name A
     *
     * @return customer Name A
     */
    public String getCustomerNameA() {
        return customerNameA;
    }

    /**
     * Gets the customer Address1
     *
     * @return customer Address1
     */
    public String getAddress1() {
        return address1;
    }

    /**
     * Gets the customer Address2
     *
     * @return customer Address2
     */
    public String getAddress2() {
        return address2;
    }

    /**
     * Gets the customer Address3
     *
     * @return customer Address3
     */
    public String getAddress3() {
        return address3;
    }

    /**
     * Gets the customer City
     *
     * @return customer City
     */
    public String getCity() {
        return city;
    }

    /**
     * Gets the customer State
     *
     * @return customer State
     */
    public String getState() {
        return state;
    }

    /**
     * Gets the customer Zip
     *
     * @return customer Zip
     */
    public String getZip() {
        return zip;
    }

    /**
     * Gets the customer Phone number
     *
     * @return customer Phone number
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Gets the customer Fax No
     *
     * @return customer Fax No
     */
    public String getFax() {
        return fax;
    }

    /**
     * Gets the customer Email
     *
     * @return customer Email
     */
    public String getEmail() {
        return email;
    }

    /**
     * Gets the customer Contact Person
     *
     * @return customer Contact Person
     */
    public String getContactPerson() {
        return contactPerson;
    }

    /**
     * Gets the customer Category Code1
     *
     * @return customer Category Code1
     */
    public int getCategoryCode1() {
        return categoryCode1;
    }

    /**
     * Gets the customer Category Code2
     *
     * @return customer Category Code2
     */
    public int getCategoryCode2() {
        return categoryCode2;
    }

    /**
     * Gets the customer Category Code3
     *
     * @return customer Category Code3
     */
    public int getCategoryCode3() {
        return categoryCode3;
    }

    /**
     * Gets the customer Category Code4
     *
     * @return customer Category Code4
     */
    public int getCategoryCode4() {
        return categoryCode4;
    }

    /**
     * Gets the customer Category Code5
     *
     * @return customer Category Code5
     */
    public int getCategoryCode5() {
        return categoryCode5;
    }

    /**
     * Gets the customer Category Code6
     *
     * @return customer Category Code6
     */
    public int getCategoryCode6() {
        return categoryCode6;
    }

    /**
     * Gets the customer Category Code7
     *
     * @return customer Category Code7
     */
    public int getCategoryCode7() {
        return categoryCode7;
    }

    /**
     * Gets the customer Category Code8
     *
     * @return customer Category Code8
     */
    public int getCategoryCode8() {
        return categoryCode8;
    }

    /**
     * Gets the customer Category Code9
     *
     * @return customer Category Code9
     */
    public int getCategoryCode9() {
        return categoryCode9;
    }

    /**
     * Gets the customer GeoCode X
     *
     * @return customer GeoCode X
     */
    public double getGeoCodeX() {
        return geoCodeX;
    }

    /**
     * Gets the customer GeoCode Y
     *
     * @return customer GeoCode Y
     */
    public double getGeoCodeY() {
        return geoCodeY;
    }

    /**
     * Gets the customer Status
     *
     * @return customer Status
     */
    public byte getCustomerStatus() {
        return customerStatus;
    }

    /**
     * Gets the customer Sales mode
     *
     * @return customer Sales mode
     */
    public byte getSalesMode() {
        return salesMode;
    }

    /**
     * Gets the customer Payment Type
     *
     * @return customer Payment Type
     */
    public byte getPaymentType() {
        return paymentType;
    }

    /**
     * Gets the customer Price Level
     *
     * @return customer Price Level
     */
    public byte getCustomerPriceLevel() {
        return customerPriceLevel;
    }

    /**
     * Gets the customer authorized item key
     *
     * @return customer authorized item key
     */
    public int getAuthorizedItemListKey() {
        return authorizedItemListKey;
    }

    /**
     * Gets the customer pricing key
     *
     * @return customer pricing key
     */
    public int getCustomerPricingKey() {
        return customerPricingKey;
    }

    /**
     * Gets the customer sales promotion key
     *
     * @return customer sales promotion key
     */
    public int getSalesPromotionKey() {
        return salesPromotionKey;
    }

    /**
     * Gets the customer return promotion key
     *
     * @return customer return promotion key
     */
    public int getReturnPromotionkey() {
        return returnPromotionkey;
    }

    /**
     * Gets the customer Survey key
     *
     * @return customer Survey key
     */
    public int getSurveyKey() {
        return surveyKey;
    }

    /**
     * Gets the customer Survey keys
     *
     * @return customer Survey keys
     */
    public String getSurveyKeys() {
        return surveyKeys;
    }

    /**
     * Gets the customer Message key1
     *
     * @return customer Message key1
     */
    public int getMessageKey1() {
        return messageKey1;
    }

    /**
     * Gets the customer Message key2
     *
     * @return customer Message key2
     */
    public int getMessageKey2() {
        return messageKey2;
    }

    /**
     * Gets the customer Message key3
     *
     * @return customer Message key3
     */
    public int getMessageKey3() {
        return messageKey3;
    }

    /**
     * Gets the customer Message key4
     *
     * @return customer Message key4
     */
    public int getMessageKey4() {
        return messageKey4;
    }

    /**
     * Gets the customer Barcode Check Digit
     *
     * @return customer Barcode Check Digit
     */
    public String getBarcodeCheckDigit() {
        return barcodeCheckDigit;
    }

    /**
     * Gets the customer total credit limit
     *
     * @return customer total credit limit
     */
    public double getTotalCreditLimit() {
        return totalCreditLimit;
    }

    /**
     * Gets the customer total balance due
     *
     * @return customer total balance due
     */
    public double getTotalBalanceDue() {
        return totalBalanceDue;
    }

    /**
     * Gets the customer taxable status
     *
     * @return customer taxable status
     */
    public int getIsTaxable() {
        return isTaxable;
    }

    /**
     * Gets the customer tax id
     *
     * @return customer tax id
     */
    public String getTaxId() {
        return taxId;
    }

    /**
     * Gets the customer accumulated points
     *
     * @return customer accumulated points
     */
    public Short getPointsAccumulated() {
        // The returned value may be null; assigning it to a short local unboxes it and throws in
        // that case.
        return pointsAccumulated;
    }

    /**
     * Gets the customer run rate
     *
     * @return customer run rate
     */
    public double getRunRate() {
        return runRate;
    }

    /**
     * Gets the customer bill to customer
     *
     * @return customer bill to customer
     */
    public String getBillToCustomer() {
        return billToCustomer;
    }

    /**
     * Gets the customer hierarchy code
     *
     * @return customer hierarchy code
     */
    public String getHierarchyCode() {
        return hierarchyCode;
    }

    /**
     * Gets the customer exclusion item keys
     *
     * @return customer exclusion item keys
     */
    public String getExclusionItemKeys() {
        return exclusionItemKeys;
    }

}
