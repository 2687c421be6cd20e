/*
 * Carries one order or invoice header as a flat, mutable record: document identifiers, routing and
 * delivery data, monetary totals, byte flags, comments, coupon values and several dates. Every
 * field is public, and each getter or setter only reads or writes a single field. The class
 * therefore does no validation, no rounding and no derivation, so whoever fills it must keep
 * values such as the balance consistent with the totals. The constructor gives most String fields
 * empty text. Four String fields and all Date fields start as null, and every numeric field starts
 * at zero.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import java.util.Date;

public class SOHeaderDetails {
    /**
     * The constructor does not touch this field or transactionType, so both stay at Java's default
     * 0 until setTransactionKey, setTransactionType or a direct write assigns them.
     */
    public int transactionKey;
    public int transactionType;
    public String documentPrefix;
    public int documentNumber;
    public int divisionId;
    /**
     * Some dates are held as text (fiscalDate, orderDeliveryDate, poDate) and stored exactly as
     * given, with no format check. They are separate from the java.util.Date fields further down,
     * and nothing here converts between the two forms.
     */
    public String fiscalDate;
    public String dsdNumber;
    public String presoldOrderPrefix;
    public int presoldOrderNumber;
    public String orderDeliveryDate;
    public int orderDeliveryRoute;
    public String noSaleReasonCode;
    /**
     * Quantities and money are plain doubles, so totals built by repeated addition carry binary
     * rounding; for example, 0.1 + 0.2 yields 0.30000000000000004. Compare such values with a
     * tolerance rather than exact equality.
     */
    public double totalQuantity;
    public double totalDebitSales;
    public double totalCreditSales;
    public double totalOtherItems;
    public double totalDamagedReturns;
    public double totalTaxes;
    /**
     * Stored independently of the totals above; nothing in this class recomputes it when a total
     * changes.
     */
    public double balanceDueAmount;
    /**
     * Flags and codes are bytes, so each value must fit in -128..127; a caller casting 200 to byte
     * would store -56.
     */
    public byte paymentType;
    public byte creditLimitExceeded;
    public byte priceChanged;
    /**
     * Separate from the int iVoidIndicator further down; writing one never updates the other.
     */
    public byte voidIndicator;
    public byte transmitIndicator;
    public double netOffAmount;
    public String purpose;
    public int loyaltyPoints;
    public String costCenterID;
    public String profitCenterID;
    public String orderComment;
    public String invoiceComment;
    public int orderpriority;
    public byte requeststatus;
    public String poReferenceNo;
    public String poDate;
    public double headerTaxOffset;
    /**
     * Distinct from documentNumber and not set by the constructor, so it reads 0 until assigned.
     */
    public int internalDocumentNo;
    /**
     * The four Date fields start null, so their getters can return null until a setter runs.
     */
    public Date transactionDateTime;
    public Date scheduledDeliveryDate;
    /**
     * Unlike documentPrefix, this field gets no empty default and reads null until setSAPNo
     * assigns it.
     */
    public String SAPNo;
    /**
     * Holds whatever count the caller sets; nothing here derives it from line data.
     */
    public int totalLines;
    public int customerId;
    public int orderStatus;
    public double discountAmount;
    public Date deliveryDate;
    public Date invoiceDate;
//coupon based schemes
    public double couponAmount;
    /**
     * Left null by the constructor, as are cancelOrderStatus and HHTOrderNo, so readers must allow
     * for null here.
     */
    public String couponCode;
    public int couponNumber;
    public double LPPromoAmount;
    public String cancelOrderStatus;
    /**
     * The int counterpart of voidIndicator; the two fields are stored and set independently.
     */
    public int iVoidIndicator;
    public int iDocumentSource;
    public String HHTOrderNo;


    /**
     * Gives the listed String fields an empty value so callers can compare or concatenate them
     * without a null check. SAPNo, couponCode, cancelOrderStatus, HHTOrderNo and every Date field
     * are not listed and keep null.
     */
    public SOHeaderDetails() {
        documentPrefix = "";
        documentNumber = 0;
        divisionId = 0;
        fiscalDate = "";
        dsdNumber = "";
        presoldOrderPrefix = "";
        presoldOrderNumber = 0;
        orderDeliveryDate = "";
        orderDeliveryRoute = 0;
        noSaleReasonCode = "";
        // These numeric assignments repeat Java's zero default, so they only spell out the
        // starting state; removing them would not change behaviour.
        totalQuantity = 0;
        totalDebitSales = 0;
        totalCreditSales = 0;
        totalOtherItems = 0;
        totalDamagedReturns = 0;
        totalTaxes = 0;
        balanceDueAmount = 0;
        paymentType = 0;
        creditLimitExceeded = 0;
        priceChanged = 0;
        voidIndicator = 0;
        transmitIndicator = 0;
        netOffAmount = 0;
        purpose = "";
        loyaltyPoints = 0;
        costCenterID = "";
        profitCenterID = "";
        orderComment = "";
        invoiceComment = "";
        poReferenceNo = "";
        poDate = "";
        orderpriority = 0;
        requeststatus = 0;
        headerTaxOffset = 0;
        totalLines = 0;
        LPPromoAmount = 0;
        iVoidIndicator = 0;
    }

    /**
     * Returns null on a freshly constructed header, because the constructor leaves SAPNo unset.
     */
    public String getSAPNo() {
        return this.SAPNo;
    }

    public void setSAPNo(String SAPNo) {
        this.SAPNo = SAPNo;
    }

    public int getDivisionId() {
        return divisionId;
    }

    /**
     * Reads 0 until setiDocumentSource runs, since the constructor does not assign this field.
     */
    public int getiDocumentSource()
    {
        return iDocumentSource;
    }

    public void setiDocumentSource(int iDocumentSource)
    {
        this.iDocumentSource = iDocumentSource;
    }

    public void setTransactionKey(int transactionKey){this.transactionKey = transactionKey;}

    public int getTransactionType() {
        return transactionType;
    }

    public String getDocumentPrefix() {
        return documentPrefix;
    }

    public int getDocumentNumber() {
        return documentNumber;
    }

    public String getFiscalDate() {
        return fiscalDate;
    }

    public String getDsdNumber() {
        return dsdNumber;
    }

    public String getPresoldOrderPrefix() {
        return presoldOrderPrefix;
    }

    public int getPresoldOrderNumber() {
        return presoldOrderNumber;
    }

    public int getOrderDeliveryRoute() {
        return orderDeliveryRoute;
    }

    public String getNoSaleReasonCode() {
        return noSaleReasonCode;
    }

    public double getTotalQuantity() {
        return totalQuantity;
    }

    public double getTotalDebitSales() {
        return totalDebitSales;
    }

    public double getTotalCreditSales() {
        return totalCreditSales;
    }

    public double getTotalOtherItems() {
        return totalOtherItems;
    }

    public double getTotalDamagedReturns() {
        return totalDamagedReturns;
    }

    public double getTotalTaxes() {
        return totalTaxes;
    }

    public double getBalanceDueAmount() {
        return balanceDueAmount;
    }

    public byte getPaymentType() {
        return paymentType;
    }

    public byte getCreditLimitExceeded() {
        return creditLimitExceeded;
    }

    public byte getPriceChanged() {
        return priceChanged;
    }

    public byte getVoidIndicator() {
        return voidIndicator;
    }

    public byte getTransmitIndicator() {
        return transmitIndicator;
    }

    public double getNetOffAmount() {
        return netOffAmount;
    }

    public String getPurpose() {
        return purpose;
    }

    public int getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public String getCostCenterID() {
        return costCenterID;
    }

    public String getProfitCenterID() {
        return profitCenterID;
    }

    public String getOrderComment() {
        return orderComment;
    }

    public String getInvoiceComment() {
        return invoiceComment;
    }

    public byte getRequeststatus() {
        return requeststatus;
    }

    public String getPoReferenceNo() {
        return poReferenceNo;
    }

    /**
     * setPOReferenceNo further down writes the same field, so whichever of the two runs last
     * decides the value.
     */
    public void setPoReferenceNo(String poReferenceNo) {
        this.poReferenceNo = poReferenceNo;
    }

    public String getPoDate() {
        return poDate;
    }

    /**
     * setPODate further down also writes poDate; the last call wins.
     */
    public void setPoDate(String poDate) {
        this.poDate = poDate;
    }

    public String getOrderDeliveryDate() {
        return orderDeliveryDate;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it changes this header's
     * value too.
     */
    public Date getTransactionDateTime() {
        return transactionDateTime;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object show through this header.
     */
    public void setTransactionDateTime(Date transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public Date getScheduledDeliveryDate() {
        return scheduledDeliveryDate;
    }

    public void setScheduledDeliveryDate(Date scheduledDeliveryDate) {
        this.scheduledDeliveryDate = scheduledDeliveryDate;
    }

    public int getTotalLines() {
        return totalLines;
    }

    public void setTotalLines(int totalLines) {
        this.totalLines = totalLines;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Date getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(Date invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public int getTransactionKey() {
        return transactionKey;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public void setDocumentPrefix(String documentPrefix) {
        this.documentPrefix = documentPrefix;
    }

    public void setDocumentNumber(int documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    public void setFiscalDate(String fiscalDate) {
        this.fiscalDate = fiscalDate;
    }

    public void setDsdNumber(String dsdNumber) {
        this.dsdNumber = dsdNumber;
    }

    public void setPresoldOrderPrefix(String presoldOrderPrefix) {
        this.presoldOrderPrefix = presoldOrderPrefix;
    }

    public void setPresoldOrderNumber(int presoldOrderNumber) {
        this.presoldOrderNumber = presoldOrderNumber;
    }

    public void setOrderDeliveryDate(String orderDeliveryDate) {
        this.orderDeliveryDate = orderDeliveryDate;
    }

    public void setOrderDeliveryRoute(int orderDeliveryRoute) {
        this.orderDeliveryRoute = orderDeliveryRoute;
    }

    public void setNoSaleReasonCode(String noSaleReasonCode) {
        this.noSaleReasonCode = noSaleReasonCode;
    }

    public void setTotalQuantity(double totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setTotalDebitSales(double totalDebitSales) {
        this.totalDebitSales = totalDebitSales;
    }

    public void setTotalCreditSales(double totalCreditSales) {
        this.totalCreditSales = totalCreditSales;
    }

    public void setTotalOtherItems(double totalOtherItems) {
        this.totalOtherItems = totalOtherItems;
    }

    public void setTotalDamagedReturns(double totalDamagedReturns) {
        this.totalDamagedReturns = totalDamagedReturns;
    }

    public void setTotalTaxes(double totalTaxes) {
        this.totalTaxes = totalTaxes;
    }

    public void setBalanceDueAmount(double balanceDueAmount) {
        this.balanceDueAmount = balanceDueAmount;
    }

    /**
     * The parameter is a byte, so callers holding an int code must cast it, and values above 127
     * wrap to negative.
     */
    public void setPaymentType(byte paymentType) {
        this.paymentType = paymentType;
    }

    public void setCreditLimitExceeded(byte creditLimitExceeded) {
        this.creditLimitExceeded = creditLimitExceeded;
    }

    public void setPriceChanged(byte priceChanged) {
        this.priceChanged = priceChanged;
    }

    /**
     * Affects only the byte flag; setiVoidIndicator must be called separately to change the int
     * field.
     */
    public void setVoidIndicator(byte voidIndicator) {
        this.voidIndicator = voidIndicator;
    }

    public void setTransmitIndicator(byte transmitIndicator) {
        this.transmitIndicator = transmitIndicator;
    }

    public void setNetOffAmount(double netOffAmount) {
        this.netOffAmount = netOffAmount;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setLoyaltyPoints(int loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public void setCostCenterID(String costCenterID) {
        this.costCenterID = costCenterID;
    }

    public void setProfitCenterID(String profitCenterID) {
        this.profitCenterID = profitCenterID;
    }

    public void setOrderComment(String orderComment) {
        this.orderComment = orderComment;
    }

    public void setInvoiceComment(String invoiceComment) {
        this.invoiceComment = invoiceComment;
    }

    public int getOrderpriority() {
        return orderpriority;
    }

    public void setOrderpriority(int orderpriority) {
        this.orderpriority = orderpriority;
    }

    public void setRequeststatus(byte requeststatus) {
        this.requeststatus = requeststatus;
    }

    /**
     * Alias of setPoReferenceNo that differs only in capitalisation; both assign poReferenceNo.
     */
    public void setPOReferenceNo(String POReferenceNo) {
        this.poReferenceNo = POReferenceNo;
    }

    /**
     * Alias of setPoDate; both assign poDate.
     */
    public void setPODate(String PODate) {
        this.poDate = PODate;
    }


    public double getHeaderTaxOffset() {
        return headerTaxOffset;
    }

    /**
     * Kept apart from totalTaxes; this class never adds the offset into any total.
     */
    public void setHeaderTaxOffset(double headerTaxOffset) {
        this.headerTaxOffset = headerTaxOffset;
    }

    public int getInternalDocumentNo() {
        return internalDocumentNo;
    }

    public void setInternalDocumentNo(int internalDocumentNo) {
        this.internalDocumentNo = internalDocumentNo;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    /**
     * May return null, because the constructor leaves couponCode unset.
     */
    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(int couponNumber) {
        this.couponNumber = couponNumber;
    }

    public double getLPPromoAmount() {
        return LPPromoAmount;
    }

    public void setLPPromoAmount(double LPPromoAmount) {
        this.LPPromoAmount = LPPromoAmount;
    }

    public String getCancelOrderStatus() {
        return cancelOrderStatus;
    }

    public void setCancelOrderStatus(String cancelOrderStatus) {
        this.cancelOrderStatus = cancelOrderStatus;
    }

    public int getiVoidIndicator()
    {
        return iVoidIndicator;
    }

    /**
     * Independent of setVoidIndicator; each indicator keeps its own value.
     */
    public void setiVoidIndicator(int iVoidIndicator)
    {
        this.iVoidIndicator = iVoidIndicator;
    }

    /**
     * Returns null until setHHTOrderNo or a direct write assigns a value.
     */
    public String getHHTOrderNo() {
        return HHTOrderNo;
    }

    public void setHHTOrderNo(String HHTOrderNo) {
        this.HHTOrderNo = HHTOrderNo;
    }
}
