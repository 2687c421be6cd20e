package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlTaxCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbParameters;
import com.evdenor.xnapp.xnappselfie.database.DbTaxCalculation;
import com.evdenor.xnapp.xnappselfie.structure.CustomerDetails;
import com.evdenor.xnapp.xnappselfie.structure.DistributorSync;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PushSyncDownloadStatus;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteStatement;

public class SyncMethods {
    public Context mContext;
    public XnappSelfieMain mainApp;
    public ArrayList<TableColumnDetails> marrTableColumnDetails;

    public final void recalculatePricingDetails(boolean bFullSync, boolean bItemPricingDetailModified,int iDistributorId)
    {
        if (bItemPricingDetailModified ||
                bFullSync ||
                (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId,"RTPRICINGDETAIL")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTPRODUCT")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTAUTHORIZEDITEMDETAIL")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTTPRDETAILS")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTTAXMASTER")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTCUSTOMER")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTPROMOTIONCONTROL")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTPRODUCTGROUP")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTPROMOTIONASSIGNMENT")))) {
            Cursor crItemPrices = null;
            Cursor tCursor = null;
            SQLiteStatement stmtSQL = null;

            try {
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -recalculatePricingDetails", "SyncMethods", 1, "NAV", false);

                boolean bIsCustomerDetailsModified = false;
                if (bFullSync || bItemPricingDetailModified ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTPRICINGDETAIL")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTTAXMASTER")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTCUSTOMER"))) {
                    bIsCustomerDetailsModified = true;
                }

                CustomerDetails cd = new CustomerDetails();
                cd = DbOutletMapping.getCustomerDetails(mainApp.getSyncOutletMappingDetails().getCustomerId(),
                        mainApp.getSyncOutletMappingDetails().getDistributorId(), cd);

                int iPricingKey = cd.getCustomerPricingKey();
                byte iCustomerPriceLevel = cd.getCustomerPriceLevel();
                String sPriceFilter;
                if (iCustomerPriceLevel == 0) {
                    sPriceFilter = "DefaultDebitPrice";
                } else {
                    sPriceFilter = "PriceLevel" + iCustomerPriceLevel;
                }

                String sPrinciplePrice = DbParameters.getPrincipleParameterValue(mainApp.getSyncOutletMappingDetails().getPrincipleNumber(),
                        56);

                tCursor = DbTaxCalculation.getTaxMaster(mainApp.getSyncOutletMappingDetails().getDistributorId());

                crItemPrices = DbOrderTransaction.getItemPriceDetails(mainApp.getSyncOutletMappingDetails().getDistributorId(),
                        sPriceFilter, iPricingKey, bIsCustomerDetailsModified, sPrinciplePrice);

                double dItemPrice;
                double dDefaultItemPrice;
                double dTaxableItemPrice;
                int iTaxID;
                String sSQL = "UPDATE RTPRODUCT SET ItemPrice = ? ,DisplayItemPrice = ? , " +
                        "SellingUOMItemPrice = ? " +
                        "WHERE ItemNumber = ? AND DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId();
                XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                int iPromotionAmountRounding = Integer.valueOf(DbParameters.getPrincipleParameterValue(mainApp.getSyncOutletMappingDetails().getPrincipleNumber(), 10));
                int iLineTaxRounding = Integer.valueOf(DbParameters.getPrincipleParameterValue(mainApp.getSyncOutletMappingDetails().getPrincipleNumber(), 11));
                XnappLog.logWrite("RecalculatePricingDetails with:" + bIsCustomerDetailsModified + "," + iPromotionAmountRounding + "," + iLineTaxRounding, "SyncMethods");
                if (crItemPrices != null && crItemPrices.moveToFirst()) {
                    do {
                        int iItemNumber = crItemPrices.getInt(crItemPrices.getColumnIndex("ItemNumber"));
                        int iPromotionTypeCode = crItemPrices.getInt(crItemPrices.getColumnIndex("PromotionTypeCode"));
                        double dPromotionAmount = crItemPrices.getDouble(crItemPrices.getColumnIndex("PromotionAmount"));
                        double dItemMRP = crItemPrices.getDouble(crItemPrices.getColumnIndex("DefaultDebitPrice"));
                        int iNumerator = crItemPrices.getInt(crItemPrices.getColumnIndex("Numerator"));
                        int iDenominator = crItemPrices.getInt(crItemPrices.getColumnIndex("Denominator"));
                        iTaxID = crItemPrices.getInt(crItemPrices.getColumnIndex("TaxID"));

                        // Promotion type 1 is a flat amount off; otherwise the amount is a percentage
                        if (iPromotionTypeCode == 1 && dItemMRP >= dPromotionAmount) {
                            dDefaultItemPrice = dItemMRP - dPromotionAmount;
                        } else {
                            dDefaultItemPrice = dItemMRP - (dItemMRP * dPromotionAmount / 100);
                        }
                        double dPriceAfterPromotion = dDefaultItemPrice;

                        switch (iPromotionAmountRounding) {
                            case 0:
                                dTaxableItemPrice = dDefaultItemPrice;
                                break;
                            case 1:
                                try {
                                    if (iLineTaxRounding == 1) {
                                        dTaxableItemPrice = BlTaxCalculation.getItemPriceByCaseCadeHeaderTax(dPriceAfterPromotion,
                                                cd.getTaxId(), cd.getIsTaxable(), tCursor);
                                    } else {
                                        dTaxableItemPrice = BlTaxCalculation.getItemPriceByLineTax(iTaxID, dPriceAfterPromotion, mainApp.getSyncOutletMappingDetails().getDistributorId());
                                    }
                                } catch (Exception e) {
                                    dTaxableItemPrice = 0.0;
                                    XnappLog.logWrite("Tax Computation", "SyncMethods");
                                }
                                break;
                            case 2:
                                try {
                                    double dPriceafterPromotionForVAT = BlTaxCalculation.getPromotionForVat(iItemNumber,dPriceAfterPromotion);
                                    if (iLineTaxRounding == 1) {
                                        dTaxableItemPrice = BlTaxCalculation.getItemPriceByCaseCadeHeaderTax(dPriceafterPromotionForVAT,
                                                cd.getTaxId(), cd.getIsTaxable(), tCursor);
                                    } else {
                                        dTaxableItemPrice = BlTaxCalculation.getItemPriceByLineTax(iTaxID, dPriceafterPromotionForVAT, mainApp.getSyncOutletMappingDetails().getDistributorId());
                                    }
                                } catch (Exception e) {
                                    dTaxableItemPrice = 0.0;
                                    XnappLog.logWrite("Tax Computation", "SyncMethods");
                                }
                                break;
                            default:
                                dTaxableItemPrice = 0.0;
                                break;
                        }
                        if (!sPrinciplePrice.isEmpty())
                            dItemPrice = (dTaxableItemPrice*iNumerator/iDenominator);
                        else
                            dItemPrice = dTaxableItemPrice;

                        try {
                            stmtSQL = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(sSQL);
                            stmtSQL.clearBindings();
                            stmtSQL.bindDouble(1, dPriceAfterPromotion);
                            stmtSQL.bindDouble(2, dTaxableItemPrice);
                            stmtSQL.bindDouble(3, dItemPrice);
                            stmtSQL.bindLong(4, iItemNumber);
                            stmtSQL.executeUpdateDelete();
                        } catch (Exception ex) {
                            XnappLog.logException("recalculatePricingDetails: Update Price", ex, "SyncMethods");
                        } finally {
                            if (stmtSQL != null) {
                                stmtSQL.close();
                            }
                        }
                    } while (crItemPrices.moveToNext());
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
            } catch (Exception ex) {
                XnappLog.logException("recalculatePricingDetails", ex, "SyncMethods");
            } finally {
                if (tCursor != null && !tCursor.isClosed()) {
                    tCursor.close();
                }
                if (crItemPrices != null && !crItemPrices.isClosed()) {
                    crItemPrices.close();
                }

                if (stmtSQL != null) {
                    stmtSQL.close();
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }
        }
    }

    public final void reloadInMemoryDataObjects(int iDistributorID, OutletMappingDetails syncOutletMappingDetails) {
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -reloadInMemoryDataObjects", "SyncMethods", 1, "NAV", false);
            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID,"RTLOCATIONDETAILS")) ||
                    marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTTENANTDETAILS")) ||
                    marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTCURRENCYMASTER"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getLocationDetails ", "SyncMethods");
                DbOutletMapping.getLocationDetails(syncOutletMappingDetails.getDistributorId(),
                        syncOutletMappingDetails.getLocationId(), mainApp.getLocationDetails());
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID,"RTDIVISIONS"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getDivisionDetails ", "SyncMethods");
                mainApp.getarrDivisionDetails().clear();
                mainApp.setarrDivisionDetails(DbOutletMapping.getDivisionDetails(mainApp.getDistributorId(), mainApp.getTenantId()));
            }
            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID,"RTCUSTOMER"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getCustomerDetails ", "SyncMethods");
                DbOutletMapping.getCustomerDetails(syncOutletMappingDetails.getCustomerId(),
                        syncOutletMappingDetails.getDistributorId(), mainApp.getCustomerDetails());
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID,"RTCUSTOMERINFO"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:loadCustomerInfo ", "SyncMethods");
                DbOutletMapping.loadCustomerInfo(syncOutletMappingDetails.getCustomerId(),
                        syncOutletMappingDetails.getDistributorId(), mainApp.getCustomerInfo());
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID,"RTLOCATIONPARAMETERS"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getLocationParameters ", "SyncMethods");
                DbParameters.getLocationParameters(syncOutletMappingDetails.getLocationId(),
                        syncOutletMappingDetails.getDistributorId(), mainApp.getLocationParameters(),
                        mContext);
            }
        } catch (Exception ex) {
            XnappLog.logException("reloadInMemoryDataObjects", ex, "SyncMethods");
        }
    }

    public void updateLastSyncTime(int iDistributorId,PushSyncDownloadStatus pushSyncDownloadStatus) {
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateLastSyncTime", "SyncMethods", 1, "NAV", false);

        if (pushSyncDownloadStatus.getCustomerResult() == 57
                || pushSyncDownloadStatus.getCustomerResult() == 23) {
            updateLastDownloadSyncTime(iDistributorId, 2, pushSyncDownloadStatus.getCustomerServerDBDownloadTime());
        }
        if (pushSyncDownloadStatus.getTenantResult() == 57
                || pushSyncDownloadStatus.getTenantResult() == 23) {
            updateLastDownloadSyncTime(iDistributorId, 1, pushSyncDownloadStatus.getServerDBDownloadTime());
        }

        XnappLog.logWrite("UpdateLastSyncTime: Set CheckChangedTables true");
        mainApp.setCheckChangedTables(true);
        AppConfig.updateSharedPreference("XS_KEY_CHECK_CHANGE_TABLES",true);
        mainApp.setLoginMode(0);
    }

    public final void updateLastDownloadSyncTime(int iDistributorId, int iSyncLevel, String sServerSyncTime) {
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateLastDownloadSyncTime: " + sServerSyncTime + ",iSyncLevel:" + iSyncLevel, "SyncMethods", 1, "NAV", false);
        int iDistributorIndex = mainApp.getArrDistributorSync().indexOf(new DistributorSync(iDistributorId, iSyncLevel));
        long iLastMasterDataSyncTime = System.currentTimeMillis();
        if (iDistributorIndex != -1) {
            DbOutletMapping.updateLastSyncTime(iDistributorId, iSyncLevel, sServerSyncTime, iLastMasterDataSyncTime);
            DistributorSync distributorSync = (DistributorSync) mainApp.getArrDistributorSync().get(iDistributorIndex);
            distributorSync.setLastSyncDownloadServerTime(sServerSyncTime);
            distributorSync.setLastMasterDataDownloadTime(iLastMasterDataSyncTime);
            mainApp.getArrDistributorSync().set(iDistributorIndex, distributorSync);
        } else {
            DbOutletMapping.insertDistributorSync(iDistributorId, iSyncLevel, sServerSyncTime, iLastMasterDataSyncTime);
            DistributorSync distributorSync = new DistributorSync(iDistributorId, sServerSyncTime, iSyncLevel, iLastMasterDataSyncTime);
            mainApp.getArrDistributorSync().add(distributorSync);
        }
    }

    public void updateLastOutletMappingDownloadSyncTime() {
        mainApp.setLastOutletMappingDownloadTime(System.currentTimeMillis());
        AppConfig.updateSharedPreference(mContext,"XS_KEY_LAST_OUTLETMAPPING_DOWNLOADTIME",
                mainApp.getLastOutletMappingDownloadTime());
    }

}
