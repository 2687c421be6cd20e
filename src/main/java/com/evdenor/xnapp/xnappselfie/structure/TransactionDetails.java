/*
 * A mutable record for one item or order line, holding catalogue data, pricing, tax, promotion,
 * unit-of-measure, stock and display values as public fields, most of them with a getter and
 * setter. It implements Android's Parcelable, so an instance can be flattened into a Parcel and
 * rebuilt from one through CREATOR and the Parcel constructor. Only 32 of the fields take part in
 * that round trip, and writeToParcel and the Parcel constructor must handle them in the same
 * order. A lazily created static instance is also kept, so code can share one object through
 * getInstance.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are declared all through the class, often below their accessors, so a field can be used
 * above the line that declares it. Its initializers run before any constructor body, including the
 * Parcel constructor, so initialized fields keep their values after unparcelling.
 */
public class TransactionDetails implements Parcelable {

    /**
     * Backing field for getInstance. It is public and not final, so other code can replace it or
     * set it back to null. After a reset to null, the next getInstance call builds a fresh empty
     * object.
     */
    public static TransactionDetails transactionDetails = null;

    /**
     * The fields declared from here down to FirebaseSourceCode are all written to and read from
     * the Parcel. Most fields declared further down are not, apart from the str category, tag,
     * promotion, item image and deep link strings.
     */
    public int itemNumber, itemTypecode;
    public int PromotionPlanNumber,distributorID;
    public String itemCode, itemDescription,strProductImageURL,ModifiedDateTime,FirebaseSearchBlockCode,mofUOM;
    public String hierarchyCode;
    public double itemPrice,displayItemPrice,itemQuantity;
    public String PackSize,videoUrl;
    public String[] strArrayProductImageURL;
    public int iCustomerFavourite ;
    public boolean outOfStock;

    public String SmartBasketURL,SmartBasketText;
    public int FirebaseSourceType,FirebaseSeeMore;
    public String FirebaseSourceCode;

    /**
     * Rebuilds an instance by reading values in exactly the sequence writeToParcel wrote them. A
     * Parcel has no field names, so a value added, removed or moved on one side without the same
     * change on the other shifts every later read onto the wrong data. Fields that are not
     * parcelled end up with their Java defaults or their declared initializers.
     */
    public TransactionDetails(Parcel in) {

        itemNumber = in.readInt();
        itemTypecode = in.readInt();
        PromotionPlanNumber = in.readInt();
        distributorID = in.readInt();
        itemCode = in.readString();
        itemDescription = in.readString();
        strProductImageURL = in.readString();
        ModifiedDateTime = in.readString();
        hierarchyCode = in.readString();
        itemPrice = in.readDouble();
        displayItemPrice = in.readDouble();
        itemQuantity = in.readDouble();
        PackSize = in.readString();
        // Pairs with writeStringArray in writeToParcel. The array is read back as a new String
        // array built from the stored length and entries.
        strArrayProductImageURL = in.createStringArray();
        iCustomerFavourite = in.readInt();
        videoUrl = in.readString();
        // The boolean was written as 1 for true and 0 for false. Only an exact 1 decodes as true
        // here, so any other stored int comes back as false.
        outOfStock = in.readInt() == 1;
        FirebaseSearchBlockCode = in.readString();
        mofUOM = in.readString();
        SmartBasketURL = in.readString();
        FirebaseSourceType = in.readInt();
        FirebaseSourceCode = in.readString();
        FirebaseSeeMore = in.readInt();
        SmartBasketText = in.readString();
        // These eight strings are declared near the end of the class. They are the last eight
        // values in the Parcel, with strDeepLink read last.
        strCategoryId = in.readString();
        strCategoryName = in.readString();
        strSubCategoryId = in.readString();
        strSubCategoryName = in.readString();
        strItemImageURL = in.readString();
        strSearchTags = in.readString();
        strItemPromotionDesc = in.readString();
        strDeepLink = in.readString();

    }

    /**
     * Lazily creates the shared instance on the first call and returns that same object on every
     * later call until the static field is reassigned. The instance is built with the no-argument
     * constructor, so it starts with default field values. Changes made through it are seen by
     * every caller that fetched it.
     */
    public static TransactionDetails getInstance() {
        if (transactionDetails == null) {
            transactionDetails = new TransactionDetails();
        }
        return transactionDetails;
    }

    /**
     * Leaves every field at its default: 0, 0.0, false or null. The exceptions are displayQtyUOM
     * and displayQtyUOMA, which start as empty strings, and proRata, which starts as "Y".
     */
    public TransactionDetails() {
    }

    @Override
    public int describeContents() {
        // Zero tells the Parcelable machinery that the flattened contents carry no special objects
        // such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(itemNumber);
        dest.writeInt(itemTypecode);
        dest.writeInt(PromotionPlanNumber);
        dest.writeInt(distributorID);
        dest.writeString(itemCode);
        dest.writeString(itemDescription);
        dest.writeString(strProductImageURL);
        dest.writeString(ModifiedDateTime);
        dest.writeString(hierarchyCode);
        dest.writeDouble(itemPrice);
        dest.writeDouble(displayItemPrice);
        dest.writeDouble(itemQuantity);
        dest.writeString(PackSize);
        // The image URL array goes in as one entry, so the Parcel constructor reads it back with a
        // single createStringArray call.
        dest.writeStringArray(strArrayProductImageURL);
        dest.writeInt(iCustomerFavourite);
        dest.writeString(videoUrl);
        // Parcel is given an int rather than a boolean here. The value is 1 for true and 0 for
        // false, and the constructor decodes it with a comparison to 1.
        dest.writeInt(outOfStock ? 1 : 0);
        dest.writeString(FirebaseSearchBlockCode);
        dest.writeString(mofUOM);
        dest.writeString(SmartBasketURL);
        dest.writeInt(FirebaseSourceType);
        dest.writeString(FirebaseSourceCode);
        dest.writeInt(FirebaseSeeMore);
        dest.writeString(SmartBasketText);
        dest.writeString(strCategoryId);
        dest.writeString(strCategoryName);
        dest.writeString(strSubCategoryId);
        dest.writeString(strSubCategoryName);
        dest.writeString(strItemImageURL);
        dest.writeString(strSearchTags);
        dest.writeString(strItemPromotionDesc);
        dest.writeString(strDeepLink);

    }

    /**
     * The static CREATOR field is what Android looks up to rebuild this type from a Parcel. It
     * simply delegates to the Parcel constructor.
     */
    public static final Creator<TransactionDetails> CREATOR = new Creator<TransactionDetails>() {
        @Override
        public TransactionDetails createFromParcel(Parcel in) {
            return new TransactionDetails(in);
        }

        @Override
        public TransactionDetails[] newArray(int size) {
            // Allocates an array of the requested length with every slot null. The framework fills
            // the slots itself.
            return new TransactionDetails[size];
        }
    };

    /**
     * Not included in writeToParcel, so a copy rebuilt from a Parcel has this price at 0.0.
     */
    public double SellingUOMItemPrice;

    public int getiAddMode() {
        return iAddMode;
    }

    public void setiAddMode(int iAddMode) {
        this.iAddMode = iAddMode;
    }

    /**
     * Plain int with no range check in its setter. It is not parcelled, so it resets to 0 after a
     * round trip.
     */
    public int iAddMode;

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    /**
     * Not parcelled. The setter stores any int as given.
     */
    public int IsActive;

    public double getSellingUOMItemPrice() {
        return SellingUOMItemPrice;
    }

    public void setSellingUOMItemPrice(double sellingUOMItemPrice) {
        SellingUOMItemPrice = sellingUOMItemPrice;
    }

    /**
     * A quantity held as text, separate from the numeric itemQuantity. Nothing in this class
     * converts between the two.
     */
    public String displayRequestQty;

    public String getDisplayRequestQty() { return displayRequestQty; }

    public void setDisplayRequestQty(String displayRequestQty) { this.displayRequestQty = displayRequestQty; }

    public int getInvStatus() {
        return invStatus;
    }

    public void setInvStatus(int invStatus) {
        this.invStatus = invStatus;
    }

    public int invStatus;

    public int getiCustomerFavourite() {
        return iCustomerFavourite;
    }

    public void setiCustomerFavourite(int iCustomerFavourite) {
        this.iCustomerFavourite = iCustomerFavourite;
    }

    public String getStrProductImageURL() {
        return strProductImageURL;
    }

    public void setStrProductImageURL(String strProductImageURL) {
        this.strProductImageURL = strProductImageURL;
    }

    public String getPackSize() {
        return PackSize;
    }

    public void setPackSize(String packSize) {
        PackSize = packSize;
    }

    public String getModifiedDateTime() {
        return ModifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        ModifiedDateTime = modifiedDateTime;
    }

    public String getThumbnail_ProductImageURL() {
        return Thumbnail_ProductImageURL;
    }

    public void setThumbnail_ProductImageURL(String thumbnail_ProductImageURL) {
        Thumbnail_ProductImageURL = thumbnail_ProductImageURL;
    }

    /**
     * A separate URL field from strProductImageURL, strItemImageURL and strArrayProductImageURL.
     * Unlike those three, it is not parcelled.
     */
    public String Thumbnail_ProductImageURL;

    /**
     * These line totals are stored as strings. This class does no parsing or arithmetic on them,
     * and none of the three is parcelled.
     */
    public String totalLineValue;
    public String totalLinePromotion;
    public String totalLineTax;

    public String getTotalLineValue() {
        return totalLineValue;
    }

    public void setTotalLineValue(String totalLineValue) {
        this.totalLineValue = totalLineValue;
    }

    public String getTotalLinePromotion() {
        return totalLinePromotion;
    }

    public void setTotalLinePromotion(String totalLinePromotion) {
        this.totalLinePromotion = totalLinePromotion;
    }

    public String getTotalLineTax() {
        return totalLineTax;
    }

    public void setTotalLineTax(String totalLineTax) {
        this.totalLineTax = totalLineTax;
    }

    public double getDisplayItemPrice() {
        return displayItemPrice;
    }

    public void setDisplayItemPrice(double displayItemPrice) {
        this.displayItemPrice = displayItemPrice;
    }

    public String getDisplayQtyUOM() {
        return displayQtyUOM;
    }

    public void setDisplayQtyUOM(String displayQtyUOM) {
        this.displayQtyUOM = displayQtyUOM;
    }

    public String getDisplayQtyUOMA() {
        return displayQtyUOMA;
    }

    public void setDisplayQtyUOMA(String displayQtyUOMA) {
        this.displayQtyUOMA = displayQtyUOMA;
    }

    /**
     * These two start as empty strings rather than null. Because the initializer runs before the
     * Parcel constructor body, they are also empty after unparcelling.
     */
    public String displayQtyUOM = "", displayQtyUOMA = "";

    /**
     * An alternate description kept next to itemDescription. Only itemDescription is written to
     * the Parcel.
     */
    public String itemDescriptionA;

    public double getHeaderPromotionComponent() {
        return headerPromotionComponent;
    }

    public void setHeaderPromotionComponent(double headerPromotionComponent) {
        this.headerPromotionComponent = headerPromotionComponent;
    }

    public double headerPromotionComponent;

    public int getItemTypecode() {
        return itemTypecode;
    }

    public void setItemTypecode(int itemTypecode) {
        this.itemTypecode = itemTypecode;
    }

    public String transactionType;

    /**
     * Replaces a null value with an empty string and stores that back in the field before
     * returning it. After the first call, direct reads of the field also see an empty string
     * instead of null. The setter can still store null again.
     */
    public String getTransactionType() {
        if(transactionType == null)
            transactionType = "";
        return transactionType;
    }


    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getEanNumber() {
        return eanNumber;
    }

    public void setEanNumber(String eanNumber) {
        this.eanNumber = eanNumber;
    }

    public String eanNumber;

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getItemDescriptionA() {
        return itemDescriptionA;
    }

    public void setItemDescriptionA(String itemDescriptionA) {
        this.itemDescriptionA = itemDescriptionA;
    }

    public String getCategoryCode1() {
        return categoryCode1;
    }

    public void setCategoryCode1(String categoryCode1) {
        this.categoryCode1 = categoryCode1;
    }

    public String getCategoryCode2() {
        return categoryCode2;
    }

    public void setCategoryCode2(String categoryCode2) {
        this.categoryCode2 = categoryCode2;
    }

    /**
     * Two category codes held separately from strCategoryId and strSubCategoryId. Only the str
     * fields are parcelled.
     */
    public String categoryCode1, categoryCode2;

    public String getIsBUOM() {
        return isBUOM;
    }

    public void setIsBUOM(String isBUOM) {
        this.isBUOM = isBUOM;
    }

    public String getUnitsOfMeasure() {
        return unitsOfMeasure;
    }

    public void setUnitsOfMeasure(String unitsOfMeasure) {
        this.unitsOfMeasure = unitsOfMeasure;
    }

    public String isBUOM;
    public String unitsOfMeasure;

    public double getNumerator() {
        return numerator;
    }

    public void setNumerator(double numerator) {
        this.numerator = numerator;
    }

    public double getDenominator() {
        return denominator;
    }

    public void setDenominator(double denominator) {
        this.denominator = denominator;
    }

    /**
     * A numerator and denominator kept as doubles. This class only stores them and does no
     * division, so any ratio is worked out by callers.
     */
    public double numerator, denominator;

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String taxId;


    public String getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(String unitCost) {
        this.unitCost = unitCost;
    }

    public String unitCost;

    public double getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(double itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public double getSuggestedOrder() {
        return suggestedOrder;
    }

    public void setSuggestedOrder(double suggestedOrder) {
        this.suggestedOrder = suggestedOrder;
    }

    public double getAlternativeQty() {
        return alternativeQty;
    }

    public void setAlternativeQty(double alternativeQty) {
        this.alternativeQty = alternativeQty;
    }

    /**
     * Neither value is parcelled, and both default to 0.0 on a new or unparcelled instance.
     */
    public double suggestedOrder, alternativeQty;

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public double getItemDeposit() {
        return itemDeposit;
    }

    public void setItemDeposit(double itemDeposit) {
        this.itemDeposit = itemDeposit;
    }

    public double itemDeposit;

    public String getUseAlternativeUOM() {
        return useAlternativeUOM;
    }

    public void setUseAlternativeUOM(String useAlternativeUOM) {
        this.useAlternativeUOM = useAlternativeUOM;
    }

    public String getChangeLimit() {
        return changeLimit;
    }

    public void setChangeLimit(String changeLimit) {
        this.changeLimit = changeLimit;
    }

    public String useAlternativeUOM;
    public String changeLimit;

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getItemWeight() {
        return itemWeight;
    }

    public void setItemWeight(String itemWeight) {
        this.itemWeight = itemWeight;
    }

    public String originalPrice;
    public String itemWeight;

    public double getItemExciseTax() {
        return itemExciseTax;
    }

    public void setItemExciseTax(double itemExciseTax) {
        this.itemExciseTax = itemExciseTax;
    }

    public double itemExciseTax;

    public double getItemTotalPromotion() {
        return itemTotalPromotion;
    }

    public void setItemTotalPromotion(double itemTotalPromotion) {
        this.itemTotalPromotion = itemTotalPromotion;
    }

    public double itemTotalPromotion;

    public String getPriceChgIndicator() {
        return priceChgIndicator;
    }

    public void setPriceChgIndicator(String priceChgIndicator) {
        this.priceChgIndicator = priceChgIndicator;
    }

    public String priceChgIndicator;

    public int getIsFreeGood() {
        return isFreeGood;
    }

    public void setIsFreeGood(int isFreeGood) {
        this.isFreeGood = isFreeGood;
    }

    public int isFreeGood;

    public double getLdtcQtywrtUOM() {
        return ldtcQtywrtUOM;
    }

    public void setLdtcQtywrtUOM(double ldtcQtywrtUOM) {
        this.ldtcQtywrtUOM = ldtcQtywrtUOM;
    }

    public String getBaseUnitQty() {
        return baseUnitQty;
    }

    public void setBaseUnitQty(String baseUnitQty) {
        this.baseUnitQty = baseUnitQty;
    }

    public double ldtcQtywrtUOM;
    public String baseUnitQty;

    public double getExtendedAmount() {
        return extendedAmount;
    }

    public void setExtendedAmount(double extendedAmount) {
        this.extendedAmount = extendedAmount;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    /**
     * Stored amounts only. Nothing in this class works them out from price, quantity, tax or
     * promotion fields, so callers must keep them in step.
     */
    public double extendedAmount, netAmount;

    public String getIsChanged() {
        return isChanged;
    }

    public void setIsChanged(String isChanged) {
        this.isChanged = isChanged;
    }

    public String getIsPromoEnabled() {
        return isPromoEnabled;
    }

    public void setIsPromoEnabled(String isPromoEnabled) {
        this.isPromoEnabled = isPromoEnabled;
    }

    public String isChanged, isPromoEnabled;
    public int sequenceNumber;

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * The getter has the same name as the boolean field declared below it. Java allows a method
     * and a field to share a name, and the method simply returns the field.
     */
    public boolean isExistingOrder() {
        return isExistingOrder;
    }

    public void setExistingOrder(boolean existingOrder) {
        isExistingOrder = existingOrder;
    }

    public boolean isExistingOrder;


    public String getDisplayQty() {
        return displayQty;
    }

    public void setDisplayQty(String displayQty) {
        this.displayQty = displayQty;
    }

    public String displayQty;

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String colorCode;

    public String getHierarchyCode() {
        return hierarchyCode;
    }

    public void setHierarchyCode(String hierarchyCode) {
        this.hierarchyCode = hierarchyCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String description;


    /**
     * Availability and per-location quantity fields. None of them is parcelled, so a rebuilt copy
     * reports 0 for each.
     */
    public int available;
    public double CurrentUnitShelfQty;
    public double CurrentUnitQtyLoc1;
    public double CurrentUnitQtyLoc2;
    public double CurrentUnitQtyLoc3;

    public double getScratchCardValue() {
        return scratchCardValue;
    }

    public void setScratchCardValue(double scratchCardValue) {
        this.scratchCardValue = scratchCardValue;
    }

    public double scratchCardValue;

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public double getCurrentUnitShelfQty() {
        return CurrentUnitShelfQty;
    }

    public void setCurrentUnitShelfQty(double currentUnitShelfQty) {
        CurrentUnitShelfQty = currentUnitShelfQty;
    }

    public double getCurrentUnitQtyLoc1() {
        return CurrentUnitQtyLoc1;
    }

    public void setCurrentUnitQtyLoc1(double currentUnitQtyLoc1) {
        CurrentUnitQtyLoc1 = currentUnitQtyLoc1;
    }

    public double getCurrentUnitQtyLoc2() {
        return CurrentUnitQtyLoc2;
    }

    public void setCurrentUnitQtyLoc2(double currentUnitQtyLoc2) {
        CurrentUnitQtyLoc2 = currentUnitQtyLoc2;
    }

    public double getCurrentUnitQtyLoc3() {
        return CurrentUnitQtyLoc3;
    }

    public void setCurrentUnitQtyLoc3(double currentUnitQtyLoc3) {
        CurrentUnitQtyLoc3 = currentUnitQtyLoc3;
    }

    public boolean isHasDiscountItemPrice() {
        return hasDiscountItemPrice;
    }

    public void setHasDiscountItemPrice(boolean hasDiscountItemPrice) {
        this.hasDiscountItemPrice = hasDiscountItemPrice;
    }

    public boolean hasDiscountItemPrice;

    public String getProRata() {
        return proRata;
    }

    public void setProRata(String proRata) {
        this.proRata = proRata;
    }

    /**
     * Defaults to "Y" on every instance, including ones rebuilt from a Parcel, since the value is
     * never parcelled and the initializer always runs.
     */
    public String proRata = "Y";

    public String getDisplaySO() {
        return displaySO;
    }

    public void setDisplaySO(String displaySO) {
        this.displaySO = displaySO;
    }

    public String displaySO;

    public double getSetQuantity() {
        return setQuantity;
    }

    public void setSetQuantity(double setQuantity) {
        this.setQuantity = setQuantity;
    }

    public double setQuantity;

    public double getFixedAmount() {
        return fixedAmount;
    }

    public void setFixedAmount(double fixedAmount) {
        this.fixedAmount = fixedAmount;
    }

    /**
     * The explicit 0 matches the Java default for a double field, so it has no effect beyond
     * making the starting value visible.
     */
    public double fixedAmount= 0;

    public double getItemExciseTaxDisplay() {
        return itemExciseTaxDisplay;
    }

    public void setItemExciseTaxDisplay(double itemExciseTaxDisplay) {
        this.itemExciseTaxDisplay = itemExciseTaxDisplay;
    }

    public double itemExciseTaxDisplay = 0;

    public double getExtendedAmountTax() {
        return extendedAmountTax;
    }

    public void setExtendedAmountTax(double extendedAmountTax) {
        this.extendedAmountTax = extendedAmountTax;
    }

    public String getPromotionType() {
        return PromotionType;
    }

    public void setPromotionType(String promotionType) {
        PromotionType = promotionType;
    }

    public String getPromotionPercent() {
        return PromotionPercent;
    }

    public void setPromotionPercent(String promotionPercent) {
        PromotionPercent = promotionPercent;
    }

    public double extendedAmountTax;
    public String PromotionType;
    public String PromotionPercent;

    public double getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public double taxPercentage;

    public String getTotalLineGrossValue() {
        return totalLineGrossValue;
    }

    public void setTotalLineGrossValue(String totalLineGrossValue) {
        this.totalLineGrossValue = totalLineGrossValue;
    }

    public String totalLineGrossValue;
    /**
     * Read and written through getItemChecked and setItemChecked rather than accessors named after
     * the field. It is not parcelled.
     */
    public boolean isChecked;

    public boolean getItemChecked() {
        return isChecked;
    }

    public void setItemChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }



    public String getFirebaseSearchBlockCode() {
        return FirebaseSearchBlockCode;
    }

    public void setFirebaseSearchBlockCode(String firebaseSearchBlockCode) {
        FirebaseSearchBlockCode = firebaseSearchBlockCode;
    }

    /**
     * An int flag that is distinct from the boolean outOfStock field declared near the top.
     * Setting one does not change the other.
     */
    public int OutOfStock;

    /**
     * Overloads setOutOfStock(boolean): the int version writes this OutOfStock field, and the
     * boolean version writes outOfStock. Passing 1 here leaves isOutOfStock() unchanged.
     */
    public void setOutOfStock(int OutOfStock) {
        this.OutOfStock = OutOfStock;
    }

    public int getOutOfStock() {
        return this.OutOfStock;
    }

    public int getSalesmanId() {
        return salesmanId;
    }

    public void setSalesmanId(int salesmanId) {
        this.salesmanId = salesmanId;
    }

    public int salesmanId;

    public double getInventoryThreshold() {
        return InventoryThreshold;
    }

    public void setInventoryThreshold(double inventoryThreshold) {
        InventoryThreshold = inventoryThreshold;
    }

    public double InventoryThreshold;

    public double getOosIndex() {
        return oosIndex;
    }

    public void setOosIndex(double oosIndex) {
        this.oosIndex = oosIndex;
    }

    public double oosIndex;

    public double getInventoryStock() {
        return inventoryStock;
    }

    public void setInventoryStock(double inventoryStock) {
        this.inventoryStock = inventoryStock;
    }

    public double inventoryStock;


    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int userId;

    public int getDistributorID() {
        return distributorID;
    }

    public void setDistributorID(int distributorID) {
        this.distributorID = distributorID;
    }

    public String getMofUOM() { return mofUOM; }

    public void setMofUOM(String mofUOM) { this.mofUOM = mofUOM; }

    public int getFirebaseSourceType() {
        return FirebaseSourceType;
    }

    public void setFirebaseSourceType(int firebaseSourceType) {
        FirebaseSourceType = firebaseSourceType;
    }

    public int getFirebaseSeeMore() {
        return FirebaseSeeMore;
    }

    public void setFirebaseSeeMore(int firebaseSeeMore) {
        FirebaseSeeMore = firebaseSeeMore;
    }

    public String getFirebaseSourceCode() {
        return FirebaseSourceCode;
    }

    public void setFirebaseSourceCode(String firebaseSourceCode) {
        FirebaseSourceCode = firebaseSourceCode;
    }

    public int getPromotionPlanNumber() {
        return PromotionPlanNumber;
    }

    public void setPromotionPlanNumber(int promotionPlanNumber) {
        PromotionPlanNumber = promotionPlanNumber;
    }

    public String getSmartBasketURL() {
        return SmartBasketURL;
    }

    public void setSmartBasketURL(String smartBasketURL) {
        SmartBasketURL = smartBasketURL;
    }

    public String getSmartBasketText() {
        return SmartBasketText;
    }

    public void setSmartBasketText(String smartBasketText) {
        SmartBasketText = smartBasketText;
    }

    public String[] getStrArrayProductImageURL() {
        return strArrayProductImageURL;
    }

    public void setStrArrayProductImageURL(String[] strArrayProductImageURL) {
        this.strArrayProductImageURL = strArrayProductImageURL;
    }

    /**
     * Reads the boolean field, which is the one that survives parcelling. getOutOfStock returns
     * the separate int field instead.
     */
    public boolean isOutOfStock() {
        return outOfStock;
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
    }

    /**
     * These seven strings, plus strDeepLink, are appended to the end of the Parcel. They are read
     * back in the order given here.
     */
    public String strCategoryId;
    public String strCategoryName;
    public String strSubCategoryId;
    public String strSubCategoryName;
    public String strItemImageURL;
    public String strSearchTags;
    public String strItemPromotionDesc;

    public String getStrCategoryId() {
        return strCategoryId;
    }

    public void setStrCategoryId(String strCategoryId) {
        this.strCategoryId = strCategoryId;
    }

    public String getStrCategoryName() {
        return strCategoryName;
    }

    public void setStrCategoryName(String strCategoryName) {
        this.strCategoryName = strCategoryName;
    }

    public String getStrSubCategoryId() {
        return strSubCategoryId;
    }

    public void setStrSubCategoryId(String strSubCategoryId) {
        this.strSubCategoryId = strSubCategoryId;
    }

    public String getStrSubCategoryName() {
        return strSubCategoryName;
    }

    public void setStrSubCategoryName(String strSubCategoryName) {
        this.strSubCategoryName = strSubCategoryName;
    }

    public String getStrSearchTags() {
        return strSearchTags;
    }

    public void setStrSearchTags(String strSearchTags) {
        this.strSearchTags = strSearchTags;
    }

    public String getStrItemPromotionDesc() {
        return strItemPromotionDesc;
    }

    public void setStrItemPromotionDesc(String strItemPromotionDesc) {
        this.strItemPromotionDesc = strItemPromotionDesc;
    }

    public String getStrDeepLink() {
        return strDeepLink;
    }

    public void setStrDeepLink(String strDeepLink) {
        this.strDeepLink = strDeepLink;
    }

    /**
     * The last value written and read in the Parcel sequence. A new parcelled field can be added
     * after it, as long as both sides are updated together.
     */
    public String strDeepLink;
    /**
     * Not parcelled, so a copy rebuilt from a Parcel starts with this quantity at 0.0.
     */
    public double dInitialQty;

    public double getdInitialQty() {
        return dInitialQty;
    }

    public void setdInitialQty(double dInitialQty) {
        this.dInitialQty = dInitialQty;
    }

    /**
     * Returns the single item image URL that is parcelled. This is a different field from
     * strProductImageURL and from the URL array.
     */
    public String getStrItemImageURL() {
        return strItemImageURL;
    }

    public void setStrItemImageURL(String strItemImageURL) {
        this.strItemImageURL = strItemImageURL;
    }

}
