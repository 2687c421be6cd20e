/*
 * Reads and maintains promotion data in the local SQLite store. It composes SQL text and runs it
 * through the adapter from XnappSelfieMain.getInstance().getXSDBAdapter(), then maps rows into
 * PromotionDetails objects, returns a single number, or hands an open Cursor to the caller, who
 * must close it. Most queries take a LinkedHashMap whose keys mirror the ?Name tokens in the SQL,
 * and several of those tokens stand for SQL fragments rather than values. The
 * applyPromotionAtHierarchyLevel flag and the promotion grouping mode decide which UNION parts and
 * image joins a query gets. getPromotionDetailsForQuotaCode rewrites the static
 * sbQualificationGroupNumbers on every call, and readers of IsUpdated rows must run before
 * setUpdatedStatus clears those flags.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import android.util.Log;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Pattern;
import android.webkit.URLUtil;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;

/**
 * Each method is static and reaches shared state only through the XnappSelfieMain singleton and
 * AppConfig.language. Nothing is cached between calls except the static builder below and the
 * hierarchy flag that setPromotionAtHierarchyLevelFlag stores on the singleton.
 */
public class DbPromotionCalculation {

    /**
     * Every getPromotionDetailsForQuotaCode call replaces this with a new builder. That call then
     * fills it with each result row's QualificationGroup, quoted and comma-terminated, so groups
     * 11 and 14 read '11','14', with the trailing comma. It is null until the first such call.
     * Because it is static, a second call discards what the first one collected, so it has to be
     * read before the next call.
     */
    public static StringBuilder sbQualificationGroupNumbers = null;

    /**
     * Loads the promotions that apply to the current customer for the given sales date and item codes.
     *
     * @param promotionTypeCode --transaction type passed to the query
     * @param salesDate         --sales date
     * @param itemCodeList      --item codes; nothing is loaded when empty
     * @param earlyInstall      --not used here
     * @param arrPromotion      --list that is cleared and filled
     * @param distributorId     --distributor
     * @return -List of promotions
     */
    public static ArrayList<PromotionDetails> getCustPromotionList(int promotionTypeCode, String salesDate, String itemCodeList, int earlyInstall, ArrayList<PromotionDetails> arrPromotion, int distributorId) {
        // This aliases the caller's list instead of copying it. The clear below and every later
        // add therefore change the caller's ArrayList, and the value returned is that same object.
        // A null arrPromotion makes clear throw; the outer catch logs that and the method returns
        // null.
        ArrayList<PromotionDetails> promotionList = arrPromotion;
        String strQuery = "";
        Cursor cursor = null;
        // LinkedHashMap keeps entries in insertion order. Each key is a ?Name token from the SQL
        // with its question mark backslash-escaped, and the value is the text that stands for that
        // token in the statement.
        LinkedHashMap<String, String> htblInputParameters = new LinkedHashMap<>();
        XnappSelfieMain mainObj = XnappSelfieMain.getInstance();

        try {
            // The list is emptied before anything else. An empty item list or a failed query
            // therefore leaves the caller with no promotions rather than stale ones from an
            // earlier call.
            promotionList.clear();

            // With a null or empty itemCodeList, strQuery stays empty and the query step below is
            // skipped, so the cleared list is returned. This also skips the item-independent third
            // SELECT of the union, which only runs as part of this statement.
            if (itemCodeList != null && itemCodeList.length() > 0) {
                htblInputParameters.clear();
                // ItemTransactionType is fixed at 1 and echoed back as a column, so every
                // PromotionDetails built here carries 1 in that field.
                htblInputParameters.put("\\?ItemTransactionType", String.valueOf(1));
                // TransactionType is the promotionTypeCode argument and is also only echoed back
                // as a column. For ItemCodeList on the next line, a plain code ABC becomes 'ABC'
                // and O'K becomes 'O''K'. A value that already starts with a quote, such as
                // 'A','B', is passed through untouched into the IN list.
                htblInputParameters.put("\\?TransactionType", String.valueOf(promotionTypeCode));
                // the cart passes a quoted list ('A','B'), the product screens one plain item code
                htblInputParameters.put("\\?ItemCodeList", itemCodeList.startsWith("'") ? itemCodeList : "'" + itemCodeList.replace("'", "''") + "'");
                // SalesDate goes through CommonMethods.checkForNullStrings before it reaches the
                // strftime calls. Those calls compare it with each mapping's StartDate and EndDate
                // by calendar day only, so a promotion ending on the sales day still qualifies.
                htblInputParameters.put("\\?SalesDate", CommonMethods.checkForNullStrings(salesDate));
                htblInputParameters.put("\\?DistributorID", String.valueOf(distributorId));
                // RouteNumber scopes the route quota join Q. A quota row matches by plan number or
                // by a shared non-empty quota code. It must also carry the same PromotionQuota as
                // the first such row found for this route, so only rows holding that first quota
                // value are joined.
                htblInputParameters.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
                // The grouping mode value is used as the IsPromotionQuotaCode filter. Description
                // and image overrides therefore come only from xdPromotionControlImage rows whose
                // IsPromotionQuotaCode equals the current grouping mode; without such a row the
                // control table's description is used.
                htblInputParameters.put("\\?IsPromotionQuotaCode", String.valueOf(mainObj.getPrincipleParameters().getiPromotionGroupingMode()));

                // 1. Promotion Type  1 Amount of line item, 2 Percentage off line item
                // 2. Range Basis - 0 No Qualification, 1 'on quantity', 2 'on amount'
                strQuery = "Select DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode, " +
                        " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) " +
                        "THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END AS PromotionDescription, " +
                        " CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) " +
                        "THEN  CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN " +
                        "COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END  " +
                        "ELSE E.PromotionDescriptionA END AS PromotionDescriptionA, " +
                        "PromotionTypeCode, CASE PromotionTypeCode " +
                        "WHEN 1 THEN 'Amount off line item' " +
                        "WHEN 2 THEN 'Percent off line item' " +
                        "WHEN 3 THEN 'Net price line item' " +
                        "WHEN 4 THEN 'Free goods (Exclusive)' " +
                        "WHEN 5 THEN 'Amount off invoice' " +
                        "WHEN 6 THEN 'percent off invoice' " +
                        "WHEN 7 THEN 'Free goods (Inclusive)' " +
                        "WHEN 8 THEN 'Loyalty Promotion' " +
                        "END AS PromotionType, CASE RangeBasis WHEN 0 THEN 'No qualification' " +
                        "WHEN 1 THEN 'On quantity' " +
                        "WHEN 2 THEN 'On amount' END AS Qualification," +
                        "QualificationGroup, AssignmentGroup," +
                        "PerformCriteriaKey, RangeBasis, AmountBasis, PromotionIndicator, " +
                        "ExclusionOption, AllowPromotionQuota, ActiveIndicator," +
                        "B.SequenceNumber AS SequenceNumber, ?TransactionType AS TransactionType," +
                        "?ItemTransactionType AS ItemTransactionType, COALESCE(A.ConditionType, '' ) AS ConditionType, " +
                        "ProRata, A.PromotionQuotaCode AS PromotionQuotaCode, B.ExclusionCustomerCodes AS ExclusionCustomerCodes, " +
                        "HasQualifyProducts, MinimumSKU, DisplayType, COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, " +
                        " E.PromotionImageURL, E.ModifiedDateTime, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, " +
                        "B.EndDate AS PromoEndDate, A.AllowLocationQuota, A.AllowCapQuota," +
                        "A.TotalQualificationCount AS TotalQualificationCount " +
                        " FROM RtPromotionControl AS A " +
                        " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber" +
                        " INNER JOIN RtProductGroup AS C ON A.QualificationGroup = C.GroupNumber" +
                        " INNER JOIN RtProductInfo AS D ON C.ItemNumber = D.ItemNumber " +
                        " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode AND A.DistributorID = E.DistributorID AND E.IsPromotionQuotaCode = ?IsPromotionQuotaCode" +
                        "  LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                        " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                        " WHERE " +
                        "D.ItemCode IN (?ItemCodeList) " +
                        "AND (strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) " +
                        "AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate)) " +
                        "AND A.DistributorId = ?DistributorID " +
                        "AND (COALESCE(Q.PromotionQuota, -1) != 0 OR COALESCE(A.ConditionType, '') != 'DT')"
                        + (mainObj.applyPromotionAtHierarchyLevel ? " UNION " + "Select DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode, " +
                        " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) " +
                        "THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END AS PromotionDescription, " +
                        " CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) " +
                        "THEN  CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN " +
                        "COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END  " +
                        "ELSE E.PromotionDescriptionA END AS PromotionDescriptionA, " +
                        "PromotionTypeCode, CASE PromotionTypeCode " +
                        "WHEN 1 THEN 'Amount off line item' " +
                        "WHEN 2 THEN 'Percent off line item' " +
                        "WHEN 3 THEN 'Net price line item' " +
                        "WHEN 4 THEN 'Free goods (Exclusive)' " +
                        "WHEN 5 THEN 'Amount off invoice' " +
                        "WHEN 6 THEN 'percent off invoice' " +
                        "WHEN 7 THEN 'Free goods (Inclusive)' " +
                        "WHEN 8 THEN 'Loyalty Promotion' " +
                       " WHEN 9 THEN 'Scratch Card Promotion' " +
                        " END AS PromotionType, CASE RangeBasis WHEN 0 THEN 'No qualification' " +
                        "WHEN 1 THEN 'On quantity' " +
                        "WHEN 2 THEN 'On amount' END AS Qualification," +
                        "QualificationGroup, AssignmentGroup," +
                        "PerformCriteriaKey, RangeBasis, AmountBasis, PromotionIndicator, " +
                        "ExclusionOption, AllowPromotionQuota, ActiveIndicator," +
                        "B.SequenceNumber AS SequenceNumber, ?TransactionType AS TransactionType," +
                        "?ItemTransactionType AS ItemTransactionType, COALESCE(A.ConditionType, '' ) AS ConditionType, " +
                        "ProRata, A.PromotionQuotaCode AS PromotionQuotaCode, B.ExclusionCustomerCodes AS ExclusionCustomerCodes, " +
                        "HasQualifyProducts, MinimumSKU, DisplayType,COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, " +
                        " E.PromotionImageURL, E.ModifiedDateTime, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, " +
                        "B.EndDate AS PromoEndDate, A.AllowLocationQuota, A.AllowCapQuota, A.TotalQualificationCount AS TotalQualificationCount " +
                        "FROM RtPromotionControl AS A " +
                        "INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber AND A.DistributorID = B.DistributorID "
                        + " INNER JOIN RtProductGroup AS C ON C.GroupNumber = A.QualificationGroup AND C.DistributorID = A.DistributorID "
                        + " INNER JOIN RtProduct AS D ON D.DistributorID = A.DistributorID AND (C.ProductHierarchyCode = SUBSTR(D.HierarchyCode, 1, LENGTH(C.ProductHierarchyCode)) AND D.IsBUOM = 1 AND C.ProductHierarchyCode <> '') "
                        + "LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode AND A.DistributorID = E.DistributorID  AND E.IsPromotionQuotaCode = ?IsPromotionQuotaCode"
                        + "  LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                        " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) " +
                        " WHERE D.ItemCode IN (?ItemCodeList) AND (strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) "
                        + " AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate))"
                        + " AND A.DistributorID = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR COALESCE(A.ConditionType, '') != 'DT')" : "")
                        + " UNION "
                        + "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber , A.PromotionCode AS PromotionCode, " +
                        "CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN A.PromotionDescription ELSE E.PromotionDescription END AS PromotionDescription, " +
                        "CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END  ELSE E.PromotionDescriptionA END AS PromotionDescriptionA, " +
                        "PromotionTypeCode, CASE PromotionTypeCode WHEN 1 THEN 'Amount off line item' " +
                        "WHEN 2 THEN 'Percent off line item' WHEN 3 THEN 'Net price line item' " +
                        "WHEN 4 THEN 'Free goods (Exclusive)' WHEN 5 THEN 'Amount off invoice' " +
                        "WHEN 6 THEN 'percent off invoice' WHEN 7 THEN 'Free goods (Inclusive)' " +
                        "WHEN 8 THEN 'Loyalty Promotion' END AS PromotionType, " +
                        "CASE RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN 'On quantity' " +
                        "WHEN 2 THEN 'On amount' END AS Qualification, QualificationGroup," +
                        "AssignmentGroup, PerformCriteriaKey, RangeBasis, A.AmountBasis, PromotionIndicator, " +
                        "ExclusionOption, AllowPromotionQuota," +
                        "ActiveIndicator, B.SequenceNumber AS SequenceNumber, ?TransactionType AS TransactionType, " +
                        "?ItemTransactionType AS ItemTransactionType, COALESCE(A.ConditionType, '' ) AS ConditionType, " +
                        "ProRata, A.PromotionQuotaCode AS PromotionQuotaCode, B.ExclusionCustomerCodes AS ExclusionCustomerCodes, " +
                        "HasQualifyProducts, MinimumSKU, DisplayType,  COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, " +
                        "E.PromotionImageURL, E.ModifiedDateTime,  COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, B.EndDate AS PromoEndDate, A.AllowLocationQuota, A.AllowCapQuota, A.TotalQualificationCount AS TotalQualificationCount   " +
                        "FROM RtPromotionControl AS A " +
                        "INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber " +
                        " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode  AND E.IsPromotionQuotaCode = ?IsPromotionQuotaCode AND A.DistributorID = E.DistributorID " +
                        "LEFT JOIN RtRoutePromotionQuota AS Q  ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                        " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) " +
                        "WHERE (strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) " +
                        "AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate))  " +
                        "AND A.RangeBasis IN (0,2)  " +
                        "AND A.DistributorId = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR COALESCE(A.ConditionType, '') != 'DT')";
            }

            // The ORDER BY is appended after the whole UNION, so it sorts the combined result. The
            // sort is by GroupSequenceNo, then PromotionTypeCode, quota code and mapping
            // SequenceNumber, and that order decides the order in which promotions are added to
            // the list.
            if (strQuery != null && !strQuery.equals("")) {
                strQuery += " ORDER BY GroupSequenceNo, PromotionTypeCode, PromotionQuotaCode, SequenceNumber";
                // The full statement text is written to the Android log at info level on every
                // call that builds a query.
                Log.i("DbCustPromotionList", "strQuery : " + strQuery);
                // This method owns the returned cursor. The finally block closes it after every
                // row has been mapped, or after a failure.
                cursor = mainObj.getXSDBAdapter().getRecordsWithRawQuery(strQuery, htblInputParameters);
            }

            // moveToFirst returns false for an empty or null result, so no matching promotions
            // simply leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    try {
                        String strExclusionCustomerCodes = "";

                        // getColumnIndex gives -1 for an absent column, so a result without
                        // ExclusionCustomerCodes is treated as having no exclusions at all.
                        if (cursor.getColumnIndex("ExclusionCustomerCodes") != -1) {
                            strExclusionCustomerCodes = cursor.getString(cursor.getColumnIndex("ExclusionCustomerCodes"));
                        }

                        // A null or empty exclusion list means the customer cannot be excluded,
                        // and the pattern match is not attempted.
                        if (strExclusionCustomerCodes != null && !strExclusionCustomerCodes.equals("")) {
                            // The customer code is quoted literally and bounded by lookarounds, so
                            // it matches only as a whole alphanumeric run. With exclusions
                            // C120,D5, customer C12 is not excluded because the next character, 0,
                            // is alphanumeric, while customer C120 is excluded. A null customer
                            // code throws here, which the row catch turns into a logged break.
                            // continue still reaches the moveToNext test of the do-while.
                            if (Pattern.compile("(?<![A-Za-z0-9])" + Pattern.quote(mainObj.getCustomerDetails().getCustomerCode()) + "(?![A-Za-z0-9])").matcher(strExclusionCustomerCodes).find()) {
                                // current customer is excluded from this promotion
                                continue;
                            }
                        }

                        // A new PromotionDetails is built per row. Nothing reaches the list until
                        // the quota decision at the end of the row.
                        PromotionDetails promotionObj = new PromotionDetails();
                        String promotionDescription = "PromotionDescription";
                        // Any language setting other than null, empty or English reads the A
                        // description column. The SQL already fills that column with the English
                        // or control description when no alternate text exists, so it is never
                        // left blank by a missing translation.
                        if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                            promotionDescription = "PromotionDescriptionA";
                        }
                        // Columns are looked up by name. The aliases in every UNION part, such as
                        // PromotionPlanNumber and PromotionDescription, must therefore stay
                        // identical, or getColumnIndex returns -1 and the read fails.
                        promotionObj.setPromotionPlanNumber(cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")));
                        promotionObj.setPromotionCode(cursor.getString(cursor.getColumnIndex("PromotionCode")));
                        promotionObj.setPromotionDescription(cursor.getString(cursor.getColumnIndex(promotionDescription)));
                        promotionObj.setPromotionTypeCode(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")));
                        promotionObj.setPromotionType(cursor.getString(cursor.getColumnIndex("PromotionType")));
                        promotionObj.setQualification(cursor.getString(cursor.getColumnIndex("Qualification")));
                        promotionObj.setQualificationGroup(cursor.getInt(cursor.getColumnIndex
                                ("QualificationGroup")));
                        promotionObj.setAssignmentGroup(cursor.getInt(cursor.getColumnIndex("AssignmentGroup")));
                        promotionObj.setPerformCriteriaKey(cursor.getString(cursor.getColumnIndex("PerformCriteriaKey")));
                        promotionObj.setRangeBasis(cursor.getInt(cursor.getColumnIndex("RangeBasis")));
                        promotionObj.setAmountBasis(cursor.getInt(cursor.getColumnIndex("AmountBasis")));
                        promotionObj.setPromotionIndicator(cursor.getString(cursor.getColumnIndex("PromotionIndicator")));
                        promotionObj.setExclusionOption(cursor.getString(cursor.getColumnIndex("ExclusionOption")));
                        promotionObj.setAllowPromotionQuota(cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")));
                        // ConditionType, DisplayType and TotalQualificationCount share one guarded
                        // block. If one read throws, the reads after it in this block are skipped,
                        // but the row is still built and may still be added.
                        try {
                            promotionObj.setConditionType(cursor.getString(cursor.getColumnIndex("ConditionType")));
                            promotionObj.setDisplayType(cursor.getInt(cursor.getColumnIndex("DisplayType")));
                            promotionObj.setTotalQualificationCount(cursor.getInt(cursor.getColumnIndex("TotalQualificationCount")));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // MinimumSKU is read in its own guard, so a failure leaves only this field
                        // at its default value.
                        try {
                            promotionObj.setMinimumSKU(cursor.getInt(cursor.getColumnIndex("MinimumSKU")));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            // A null ProRata column, or any failure while reading it, sets the
                            // promotion's ProRata to Y.
                            if (cursor.getString(cursor.getColumnIndex("ProRata")) != null) {
                                promotionObj.setProRata(cursor.getString(cursor.getColumnIndex("ProRata")));
                            } else
                                promotionObj.setProRata("Y");
                        } catch (Exception ex) {
                            promotionObj.setProRata("Y");
                        }
                        // The quota reads share one guard. PromotionQuota is -1 when no route
                        // quota row was joined, through the SQL COALESCE. PromotionAchieved has no
                        // COALESCE and comes straight from the joined quota row.
                        try {
                            promotionObj.setPromoQuotaCode(cursor.getString(cursor.getColumnIndex("PromotionQuotaCode")));
                            promotionObj.setHasQualifyProducts(cursor.getInt(cursor.getColumnIndex("HasQualifyProducts")));
                            // These two values feed validCustomerPromotionQuota below when the
                            // quota check is active.
                            promotionObj.setPromotionQuota(cursor.getDouble(cursor.getColumnIndex("PromotionQuota")));
                            promotionObj.setPromotionAchieved(cursor.getDouble(cursor.getColumnIndex("PromotionAchieved")));
                            promotionObj.setAllowLocationQuota(cursor.getInt(cursor.getColumnIndex("AllowLocationQuota")));
                            promotionObj.setAllowCapQuota(cursor.getInt(cursor.getColumnIndex("AllowCapQuota")));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // ActiveIndicator and the fields after it sit outside the inner guards. A
                        // failure here drops into the row catch, which stops the loop.
                        promotionObj.setActiveIndicator(cursor.getInt(cursor.getColumnIndex("ActiveIndicator")));
                        promotionObj.setSequenceNumber(cursor.getInt(cursor.getColumnIndex("SequenceNumber")));
                        // TransactionType and ItemTransactionType are the two constants injected
                        // into the SELECT, so they echo the caller's promotionTypeCode and the
                        // fixed value 1.
                        promotionObj.setTransactionType(cursor.getInt(cursor.getColumnIndex("TransactionType")));
                        promotionObj.setItemTransactionType(cursor.getInt(cursor.getColumnIndex("ItemTransactionType")));
                        // The image URL and its modified time come from the joined image row and
                        // are null when no image row matched.
                        promotionObj.setPromotionImageURL(cursor.getString(cursor.getColumnIndex("PromotionImageURL")));
                        promotionObj.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                        // PromoEndDate is the customer mapping's EndDate, stored as the
                        // promotion's end date-time.
                        promotionObj.setEndDateTime(cursor.getString(cursor.getColumnIndex("PromoEndDate")));
                        // Quota filtering applies only when the promotion allows a quota and the
                        // principal parameter EnableRoutePromotionQuotaCheck is 1; otherwise the
                        // row is added as it is. For example, AllowPromotionQuota 1 with a quota
                        // of 10 fully achieved passes under display mode 1 but is dropped under
                        // mode 2.
                        if (Integer.valueOf(promotionObj.getAllowPromotionQuota()) != 0 && mainObj.getPrincipleParameters().getEnableRoutePromotionQuotaCheck() == 1) {
                            // validates customer promotion quota
                            if (DbPromotionCalculation.validCustomerPromotionQuota(promotionObj.getPromotionQuota(), promotionObj.getPromotionAchieved())) {
                                promotionList.add(promotionObj);
                            }
                        } else {
                            promotionList.add(promotionObj);
                        }
                    } catch (Exception ex) {
                        // An exception inside one row is logged and breaks the loop. Rows already
                        // added stay in the list, and later rows are not read.
                        XnappLog.logException("getCustPromotionList", ex, "DbPromotionCalculation");
                        break;
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // Failures outside the row loop, such as the query call itself or a null list, are
            // logged. The method then still returns whatever promotionList holds.
            XnappLog.logException("getCustPromotionList", e, "DbPromotionCalculation");
        } finally {
            // The parameter map is cleared and the cursor closed whether or not an exception
            // occurred. The isClosed check avoids a second close.
            htblInputParameters.clear();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return promotionList;
    }

    /**
     * Validate customer promotion quota
     *
     * @param promotionQuota
     * @param promotionAchieved
     * @return boolean
     */
    public static boolean validCustomerPromotionQuota(double promotionQuota, double promotionAchieved) {
        // Every failure inside the block, including a missing location parameter object, falls to
        // the catch and then to the false at the end.
        try {

            // DisplayPromotionBasedOnQuota is read from the location parameters on every call, so
            // the decision follows the location settings current at that moment.
            int displayPromoBasedOnQuota = XnappSelfieMain.getInstance()
                    .getLocationParameters().getDisplayPromotionBasedOnQuota();
            // Mode 0 shows the promotion whatever its quota or achievement.
            if (displayPromoBasedOnQuota == 0) {
                return true;
            } else if (displayPromoBasedOnQuota == 1) {
                // Mode 1 needs only a positive quota. The -1 that getCustPromotionList stores for
                // a missing route quota row fails this test, as does a quota of 0.
                if (promotionQuota > 0) {
                    return true;
                }
            } else if (displayPromoBasedOnQuota == 2) {
                if (promotionQuota > 0) {
                    // Mode 2 also needs quota left over. A quota of 10 with 7 achieved leaves 3
                    // and passes; 10 with 10 achieved leaves 0 and fails, even though the quota
                    // itself is positive.
                    if (promotionQuota - promotionAchieved > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("validCustomerPromotionQuota", e, "BlPromotionCalculation");
        }
        // Any mode value other than 0, 1 or 2, a failed test, or an exception ends here and hides
        // the promotion.
        return false;
    }

    /**
     * Builds and runs the SQL query that lists the promotions applicable to a customer on a given sales date.
     */
    public static Cursor getAllPromotionList(int transactionType, String salesDate, String description, String searchTags, String attributeFilter) {
        Cursor cursor;
        String strQuery = "";
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        // The parameter map is cleared in finally after the query has run. The cursor it produced
        // stays open and belongs to the caller.
        LinkedHashMap<String, String> linkedHashMapParams = new LinkedHashMap<>();

        try {
            linkedHashMapParams.put("\\?ItemTransactionType", String.valueOf(1));
            linkedHashMapParams.put("\\?TransactionType", String.valueOf(transactionType));
            // The window test here has full date-time precision, '%Y-%m-%d %H:%M:%S', not the
            // day-only comparison of getCustPromotionList. A mapping whose EndDate has an earlier
            // time of day than ?SalesDate is therefore left out here but kept there.
            linkedHashMapParams.put("\\?SalesDate", CommonMethods.checkForNullStrings(salesDate));
            // DistributorID and RouteNumber come from the main instance and DbCommon, not from
            // arguments.
            linkedHashMapParams.put("\\?DistributorID", String.valueOf(xnappSelfieMain.getDistributorId()));
            linkedHashMapParams.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));

            // Grouping mode 0 lists promotions once per plan, split into a SELECT for plans
            // without a quota code and one for plans with a quota code. Mode 1 lists one row per
            // quota code, using the image row registered under that code.
            if (xnappSelfieMain.getPrincipleParameters().getiPromotionGroupingMode() == 0) {
                // searchTags is dereferenced without a null check, so a null value throws and the
                // catch returns a null cursor. With tags, the first SELECT filters E.SearchTags
                // with a LIKE pattern whose single quotes are doubled, so red's becomes %red''s%.
                if (!searchTags.isEmpty()) {
                    // First SELECT of mode 0: promotions without a quota code whose image row is
                    // listed (IncludeInPromotionList 1, IsPromotionQuotaCode 0) and has
                    // ProductAvailability above 0. Display text prefers the rich description, then
                    // the image description, then the control description. Qualification and
                    // amount prefer the image row's values and fall back to the assignment tier's
                    // RangeLow and PromotionAmount.
                    strQuery = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode," +
                            " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE  E.PromotionRichDescription  END AS PromotionDescription," +
                            " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA," +
                            " A.PromotionTypeCode AS PromotionTypeCode, A.PromotionQuotaCode AS PromotionQuotaCode, A.AllowPromotionQuota AS AllowPromotionQuota," +
                            "  A.RangeBasis AS RangeBasis, CASE A.RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification," +
                            " COALESCE(A.QualificationGroup, 0) AS QualificationGroup, COALESCE(A.AssignmentGroup, 0) AS AssignmentGroup," +
                            "  COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA," +
                            "  COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(E.PromotionAmount,  PA.PromotionAmount) AS PromotionAmount," +
                            "COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.ProRata, '') AS ProRata," +
                            "  E.PromotionImageURL , E.ModifiedDateTime, COALESCE(E.QualificationCount,0) AS QualificationCount, COALESCE(E.ProductAvailability ,0) AS ProductAvailability," +
                            "  E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime," +
                            " COALESCE(A.PerformCriteriaKey, 0) AS PerformCriteriaKey, A.ExclusionOption AS ExclusionOption," +
                            "  B.StartDate AS StartDate, B.EndDate AS EndDate, COALESCE(A.ConditionType, '' ) AS ConditionType, A.DisplayType AS DisplayType, A.MinimumSKU AS MinimumSKU," +
                            "E.SequenceNumber, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining," +
                            " COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1 ,  COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2," +
                            " A.AllowLocationQuota, A.AllowCapQuota, LPQ.CapQuota, A.TotalQualificationCount AS TotalQualificationCount" +
                            "   FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotionMapping AS B " +
                            " ON B.PromotionPlanNumber = A.PromotionPlanNumber " +
                            " INNER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode AND E.IncludeInPromotionList = 1 AND E.IsPromotionQuotaCode = 0 " +
                            " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorID " +
                            " AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                            " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                            " LEFT OUTER JOIN RtPromotionAssignment AS PA ON A.DistributorId = PA.DistributorID " +
                            " AND A.PromotionPlanNumber = PA.PromotionPlanNumber " +
                            " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                            " AND Q.PromotionQuota = (Select PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                            " WHERE A.PromotionQuotaCode IS NULL AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) AND A.DistributorId = ?DistributorID AND ProductAvailability > 0 " +
                            " AND E.SearchTags LIKE '%" + searchTags.replace("'", "''") + "%'" + attributeFilter;
                } else {
                    // The same SELECT without the tag filter. attributeFilter is appended as raw
                    // SQL in both variants, so it must be empty or a fragment that continues the
                    // WHERE clause, such as one that starts with AND.
                    strQuery = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode," +
                            " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE  E.PromotionRichDescription  END AS PromotionDescription," +
                            " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA," +
                            " A.PromotionTypeCode AS PromotionTypeCode, A.PromotionQuotaCode AS PromotionQuotaCode, A.AllowPromotionQuota AS AllowPromotionQuota," +
                            "  A.RangeBasis AS RangeBasis, CASE A.RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification," +
                            " COALESCE(A.QualificationGroup, 0) AS QualificationGroup, COALESCE(A.AssignmentGroup, 0) AS AssignmentGroup," +
                            "  COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA," +
                            "  COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(E.PromotionAmount,  PA.PromotionAmount) AS PromotionAmount," +
                            "COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.ProRata, '') AS ProRata," +
                            "  E.PromotionImageURL , E.ModifiedDateTime, COALESCE(E.QualificationCount,0) AS QualificationCount, COALESCE(E.ProductAvailability ,0) AS ProductAvailability," +
                            "  E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime," +
                            " COALESCE(A.PerformCriteriaKey, 0) AS PerformCriteriaKey, A.ExclusionOption AS ExclusionOption," +
                            "  B.StartDate AS StartDate, B.EndDate AS EndDate, COALESCE(A.ConditionType, '' ) AS ConditionType, A.DisplayType AS DisplayType, A.MinimumSKU AS MinimumSKU," +
                            "E.SequenceNumber, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining," +
                            " COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1 ,  COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2," +
                            " A.AllowLocationQuota, A.AllowCapQuota, LPQ.CapQuota, A.TotalQualificationCount AS TotalQualificationCount" +
                            "   FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotionMapping AS B " +
                            " ON B.PromotionPlanNumber = A.PromotionPlanNumber " +
                            " INNER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode AND E.IncludeInPromotionList = 1 AND E.IsPromotionQuotaCode = 0 " +
                            " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorID " +
                            " AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                            " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                            " LEFT OUTER JOIN RtPromotionAssignment AS PA ON A.DistributorId = PA.DistributorID " +
                            " AND A.PromotionPlanNumber = PA.PromotionPlanNumber " +
                            " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                            " AND Q.PromotionQuota = (Select PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                            " WHERE A.PromotionQuotaCode IS NULL AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) AND A.DistributorId = ?DistributorID AND ProductAvailability > 0 " + attributeFilter;
                }
                /*
                Second part: promotions that belong to a promotion quota code.
                 */
                strQuery = strQuery + " UNION SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode," +

                        " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionRichDescription END AS PromotionDescription," +
                        " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END " +
                        " ELSE E.PromotionDescriptionA END ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA," +

                        "  A.PromotionTypeCode AS PromotionTypeCode, A.PromotionQuotaCode AS PromotionQuotaCode, A.AllowPromotionQuota AS AllowPromotionQuota," +
                        "  A.RangeBasis AS RangeBasis, CASE A.RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification," +
                        " COALESCE(A.QualificationGroup, 0) AS QualificationGroup, COALESCE(A.AssignmentGroup, 0) AS AssignmentGroup," +
                        "  COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA," +

                        "  COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(E.PromotionAmount, PA.PromotionAmount) AS PromotionAmount," +
                        "COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.ProRata, '') AS ProRata,  E.PromotionImageURL , E.ModifiedDateTime," +
                        " COALESCE(E.QualificationCount,0) AS QualificationCount,  COALESCE(E.ProductAvailability ,0) AS ProductAvailability ," +
                        "  E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime," +
                        "  COALESCE(A.PerformCriteriaKey, 0) AS PerformCriteriaKey, A.ExclusionOption AS ExclusionOption, B.StartDate AS StartDate," +
                        " B.EndDate AS EndDate, COALESCE(A.ConditionType, '' ) AS ConditionType, A.DisplayType AS DisplayType," +
                        "  A.MinimumSKU AS MinimumSKU," +
                        "E.SequenceNumber, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining," +
                        "  COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1 , COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2," +
                        " A.AllowLocationQuota, A.AllowCapQuota, LPQ.CapQuota, A.TotalQualificationCount AS TotalQualificationCount" +
                        "   FROM RtPromotionControl AS A" +
                        " INNER JOIN RtCustomerPromotionMapping AS B ON B.PromotionPlanNumber = A.PromotionPlanNumber " +
                        " INNER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode AND E.IncludeInPromotionList = 1 AND E.IsPromotionQuotaCode = 0 " +
                        " LEFT OUTER JOIN xoProductPromotionDetails AS PPD" +
                        " ON A.DistributorId = PPD.DistributorID " +
                        " AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                        " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                        " LEFT OUTER JOIN RtPromotionAssignment AS PA" +
                        " ON A.DistributorId = PA.DistributorID " +
                        " AND A.PromotionPlanNumber = PA.PromotionPlanNumber " +
                        " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND" +
                        " Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId  AND Q.PromotionQuota = (Select PromotionQuota" +
                        " FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                        " AND Q1.RouteNumber = ?RouteNumber LIMIT 1) WHERE A.PromotionQuotaCode IS NOT NULL AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) AND A.DistributorId = ?DistributorID AND ProductAvailability > 0 " + attributeFilter;


            } else if (xnappSelfieMain.getPrincipleParameters().getiPromotionGroupingMode() == 1) {

                // Mode 1 joins the image row through A.PromotionQuotaCode, so every plan sharing a
                // quota code gets that code's description, image and qualification values.
                // Qualification and amount fall back to 0 here, not to assignment tiers. A null
                // ConditionType makes the DT comparison NULL, so such a row is kept only when its
                // route quota is not 0.
                strQuery = "SELECT DISTINCT  A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode AS PromotionCode," +

                        " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionRichDescription END AS PromotionDescription," +
                        " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END " +
                        " ELSE E.PromotionDescriptionA END ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA," +

                        "  A.PromotionTypeCode AS PromotionTypeCode, A.PromotionQuotaCode AS PromotionQuotaCode, A.AllowPromotionQuota AS AllowPromotionQuota," +
                        "  A.RangeBasis AS RangeBasis, CASE A.RangeBasis WHEN 0 THEN 'No qualification' WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification," +
                        " COALESCE(A.QualificationGroup, 0) AS QualificationGroup, COALESCE(A.AssignmentGroup, 0) AS AssignmentGroup," +
                        " COALESCE(A.PerformCriteriaKey, 0) AS PerformCriteriaKey, A.ExclusionOption AS ExclusionOption," +
                        " B.StartDate AS StartDate, B.EndDate AS EndDate, COALESCE(A.ConditionType, '' ) AS ConditionType, A.DisplayType AS DisplayType, A.MinimumSKU AS MinimumSKU," +
                        " COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining," +
                        " COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1 , COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2," +
                        "   COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA," +
                        "  COALESCE(E.Qualification, 0) AS QualificationValue, COALESCE(E.PromotionAmount, 0) AS PromotionAmount," +
                        "COALESCE(PPD.ForEach, 0) AS ForEach , COALESCE(PPD.ProRata, '') AS ProRata,  E.PromotionImageURL , E.ModifiedDateTime," +
                        " COALESCE(E.QualificationCount,0) AS QualificationCount, COALESCE(E.ProductAvailability ,0) AS ProductAvailability ,  E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime," +
                        " A.AllowLocationQuota, A.AllowCapQuota, LPQ.CapQuota, A.TotalQualificationCount AS TotalQualificationCount" +

                        // in mode 1 we take promotion code of quota to take qualification value and qualification details
                        "  FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotionMapping AS B ON B.PromotionPlanNumber = A.PromotionPlanNumber" +
                        " INNER JOIN xdPromotionControlImage AS E ON A.PromotionQuotaCode = E.PromotionCode LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                        " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1) LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId" +
                        " AND A.PromotionPlanNumber = PPD.PromotionPlanNumber  LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode" +
                        "  WHERE A.PromotionQuotaCode != '' AND E.IncludeInPromotionList = 1 AND  E.IsPromotionQuotaCode = 1" +
                        " AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) AND A.DistributorId = ?DistributorID AND (COALESCE(Q.PromotionQuota, -1) != 0 OR A.ConditionType != 'DT') AND ProductAvailability > 0 " + attributeFilter;

            }

            // description is dereferenced without a null check. The filter text is appended after
            // the last SELECT, so it and the tag filter below extend only the WHERE clause of the
            // final SELECT in the union: in mode 0 that is the quota-code SELECT, in mode 1 the
            // only SELECT.
            if (!description.isEmpty()) {
                // Single quotes in the description are doubled, so the LIKE pattern stays inside
                // its quotes; the search matches the control description or the
                // PromotionDescriptionA alias.
                strQuery += " AND (A.PromotionDescription like '%" + description.replace("'", "''") + "%' OR PromotionDescriptionA like '%" + description.replace("'", "''") + "%')";
            }
            if (!searchTags.isEmpty()) {
                // In mode 0 with tags, the first SELECT already carries its own LIKE condition.
                // This line adds the same condition to the quota-code SELECT, so each part ends up
                // filtered by tags exactly once.
                strQuery += " AND E.SearchTags LIKE '%" + searchTags.replace("'", "''") + "%'";
            }

            // GROUP BY also attaches to the final SELECT. Mode 1 collapses every plan that shares
            // a quota code into one row, and mode 0 gives one row per plan number in the
            // quota-code part.
            if (xnappSelfieMain.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                strQuery += " GROUP BY A.PromotionQuotaCode";
            } else {
                strQuery += " GROUP BY A.PromotionPlanNumber ";
            }
            // This ORDER BY follows the whole union and sorts the combined result by the image
            // SequenceNumber, then by the description column that matches the current language.
            strQuery += " ORDER BY E.SequenceNumber, ";
            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                strQuery += "PromotionDescription";
            } else {
                strQuery += "PromotionDescriptionA";
            }

            // The complete statement is logged at info level before it runs.
            Log.i("DbCustPromotionList", "strQuery : " + strQuery);


            // The cursor is returned open and the caller must close it. Any exception during
            // building or running the query returns null instead.
            cursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(strQuery, linkedHashMapParams);
            return cursor;

        } catch (Exception e) {
            XnappLog.logException("getAllPromotionList", e, "DbPromotionCalculation");
            cursor = null;
            return cursor;
        } finally {
            linkedHashMapParams.clear();
        }
    }

    // Builds the hierarchy filter query for promotion calculation and runs it against the local database.
    public static Cursor getHierarchyFilterList() {
        // The filter values are cleared in finally, after the query has already been handed to the
        // adapter and its cursor returned.
        LinkedHashMap<String, String> filters = new LinkedHashMap<>();

        try {
            // Every value below comes from the singleton's principal parameters, the distributor
            // id and the route number, so the list reflects the current session.
            XnappSelfieMain main = XnappSelfieMain.getInstance();
            //populate filter fields
            filters.put("\\?HierarchyLevel", main.getPrincipleParameters().getShopByCategotyLevel1() + "," + main.getPrincipleParameters().getShopByCategotyLevel2());
            // HierarchyLevel, set just above, joins the two shop-by-category levels with a comma,
            // so Hierarchy_Level IN (?HierarchyLevel) accepts either level; levels 1 and 2 give IN
            // (1,2). DistributorID and RouteNumber scope the products and the route quota join.
            filters.put("\\?DistributorID", String.valueOf(main.getDistributorId()));
            filters.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));

            // The ?PromotionCode token becomes a column reference, not a value. Mode 0 joins the
            // image row on PC.PromotionCode, and mode 1 on PC.PromotionQuotaCode, so the quota
            // threshold and availability then come from the quota code's image row.
            if (main.getPrincipleParameters().getiPromotionGroupingMode() == 0) {
                filters.put("\\?PromotionCode", "PC.PromotionCode");
            } else if (main.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                filters.put("\\?PromotionCode", "PC.PromotionQuotaCode");
            }

            //sql string for hierarchy list
            String query = "";
            // With hierarchy-level promotions a second SELECT is added for groups that are defined
            // by a ProductHierarchyCode and have no item number. Such a group matches base-unit
            // products whose HierarchyCode starts with that code; for example, group code 0102
            // matches product code 010203.
            if (main.applyPromotionAtHierarchyLevel) {
                // also include promotion groups defined by product hierarchy code instead of item number
                query = " SELECT CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN PH.Hierarchy_Name ELSE PHI.Hierarchy_Name END AS Hierarchy_Name_filter, CASE WHEN (PHI.Hierarchy_NameA = '' OR PHI.Hierarchy_NameA IS NULL) THEN " +
                        "COALESCE(PH.Hierarchy_NameA, PH.Hierarchy_Name) ELSE PHI.Hierarchy_NameA END AS Hierarchy_Name_filterA,  " +
                        "COALESCE(PHI.SequenceNumber, 0) AS SequenceNumber, PG.GroupNumber, Hierarchy_Level,  COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining,  " +
                        "PC.AllowPromotionQuota AS AllowPromotionQuota, COALESCE(PCI.QuotaThresholdLevel2,0) AS Threshold2, COALESCE(PC.ConditionType, '' ) AS ConditionType " +
                        "FROM xdProductHierarchy AS PH " +
                        "INNER JOIN RTProductInfo AS PI ON PI.HierarchyCode LIKE PH.Parent_Hierarchy_Code || PH.Hierarchy_Code || '%' AND PH.DistributorId = PI.DistributorID " +
                        "INNER JOIN RtProductGroup AS PG ON PI.ItemNumber = PG.ItemNumber AND PG.DistributorId = PI.DistributorId " +
                        "INNER JOIN RtPromotionControl AS PC ON PC.QualificationGroup = PG.GroupNumber AND PC.DistributorId = PG.DistributorId " +
                        "LEFT OUTER JOIN xdProductHierarchyImage AS PHI ON PHI.HierarchyCode = PH.Parent_Hierarchy_Code || PH.Hierarchy_Code " +
                        " LEFT OUTER JOIN xdPromotionControlImage AS PCI ON ?PromotionCode = PCI.PromotionCode AND PC.DistributorId = PCI.DistributorId  " +
                        " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = PC.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = PC.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND PC.DistributorId = Q.DistributorId " +
                        " AND Q.PromotionQuota = (Select PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = PC.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = PC.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                        "WHERE PI.ItemTypeCode IN (1,2) AND PI.DistributorId = ?DistributorID AND PCI.ProductAvailability > 0 AND Hierarchy_Level IN (?HierarchyLevel)" +
                        " UNION " +
                        " SELECT CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN PH.Hierarchy_Name ELSE PHI.Hierarchy_Name END AS Hierarchy_Name_filter, CASE WHEN (PHI.Hierarchy_NameA = '' OR PHI.Hierarchy_NameA IS NULL) THEN " +
                        "COALESCE(PH.Hierarchy_NameA, PH.Hierarchy_Name) ELSE PHI.Hierarchy_NameA END AS Hierarchy_Name_filterA,  " +
                        "COALESCE(PHI.SequenceNumber, 0) AS SequenceNumber, PG.GroupNumber, Hierarchy_Level,  COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining,  " +
                        "PC.AllowPromotionQuota AS AllowPromotionQuota, COALESCE(PCI.QuotaThresholdLevel2,0) AS Threshold2, COALESCE(PC.ConditionType, '' ) AS ConditionType " +
                        "FROM xdProductHierarchy AS PH " +
                        "INNER JOIN RTProductInfo AS PI ON PI.HierarchyCode LIKE PH.Parent_Hierarchy_Code || PH.Hierarchy_Code || '%' AND PH.DistributorId = PI.DistributorID " +
                        "INNER JOIN RtProductGroup AS PG ON PG.DistributorId = PI.DistributorId AND (PG.ProductHierarchyCode <> '' AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) " +
                        " AND PG.ProductHierarchyCode = SUBSTR(PI.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode)) AND PI.IsBUOM = 1 ) " +
                        "INNER JOIN RtPromotionControl AS PC ON PC.QualificationGroup = PG.GroupNumber AND PC.DistributorId = PG.DistributorId " +
                        "LEFT OUTER JOIN xdProductHierarchyImage AS PHI ON PHI.HierarchyCode = PH.Parent_Hierarchy_Code || PH.Hierarchy_Code " +
                        " LEFT OUTER JOIN xdPromotionControlImage AS PCI ON ?PromotionCode = PCI.PromotionCode AND PC.DistributorId = PCI.DistributorId  " +
                        " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = PC.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = PC.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND PC.DistributorId = Q.DistributorId " +
                        " AND Q.PromotionQuota = (Select PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = PC.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = PC.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                        "WHERE PI.ItemTypeCode IN (1,2) AND PI.DistributorId = ?DistributorID AND PCI.ProductAvailability > 0 AND Hierarchy_Level IN (?HierarchyLevel)";
            } else {
                // A product counts under a hierarchy node when its HierarchyCode starts with the
                // node's parent code followed by its own code. A row is kept only for item types 1
                // and 2, at one of the two configured levels, and with a PCI row whose
                // ProductAvailability is above 0. The WHERE test on PCI drops rows where the image
                // join found nothing.
                query = " SELECT CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN PH.Hierarchy_Name ELSE PHI.Hierarchy_Name END AS Hierarchy_Name_filter, CASE WHEN (PHI.Hierarchy_NameA = '' OR PHI.Hierarchy_NameA IS NULL) THEN " +
                        "COALESCE(PH.Hierarchy_NameA, PH.Hierarchy_Name) ELSE PHI.Hierarchy_NameA END AS Hierarchy_Name_filterA,  " +
                        "COALESCE(PHI.SequenceNumber, 0) AS SequenceNumber, PG.GroupNumber, Hierarchy_Level,  COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining,  " +
                        "PC.AllowPromotionQuota AS AllowPromotionQuota, COALESCE(PCI.QuotaThresholdLevel2,0) AS Threshold2, COALESCE(PC.ConditionType, '' ) AS ConditionType " +
                        "FROM xdProductHierarchy AS PH " +
                        "INNER JOIN RTProductInfo AS PI ON PI.HierarchyCode LIKE PH.Parent_Hierarchy_Code || PH.Hierarchy_Code || '%' AND PH.DistributorId = PI.DistributorID " +
                        "INNER JOIN RtProductGroup AS PG ON PI.ItemNumber = PG.ItemNumber AND PG.DistributorId = PI.DistributorId " +
                        "INNER JOIN RtPromotionControl AS PC ON PC.QualificationGroup = PG.GroupNumber AND PC.DistributorId = PG.DistributorId " +
                        "LEFT OUTER JOIN xdProductHierarchyImage AS PHI ON PHI.HierarchyCode = PH.Parent_Hierarchy_Code || PH.Hierarchy_Code " +
                        " LEFT OUTER JOIN xdPromotionControlImage AS PCI ON ?PromotionCode = PCI.PromotionCode AND PC.DistributorId = PCI.DistributorId  " +
                        " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = PC.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = PC.PromotionQuotaCode)) AND Q.RouteNumber = ?RouteNumber AND PC.DistributorId = Q.DistributorId " +
                        " AND Q.PromotionQuota = (Select PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = PC.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = PC.PromotionQuotaCode)) AND Q1.RouteNumber = ?RouteNumber LIMIT 1)" +
                        "WHERE PI.ItemTypeCode IN (1,2) AND PI.DistributorId = ?DistributorID AND PCI.ProductAvailability > 0 AND Hierarchy_Level IN (?HierarchyLevel)";
            }
            // Ordering by SequenceNumber, then by the name column for the current language,
            // applies to the whole result, both UNION parts included.
            query += " ORDER BY SequenceNumber ";
            //append sort by filter columns (sort by name)
            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                query += ", Hierarchy_Name_filter ASC";
            } else {
                query += ", Hierarchy_Name_filterA ASC";
            }
            // The open cursor goes to the caller, who must close it. An exception is logged and
            // falls through to the null return.
            return main.getXSDBAdapter().getRecordsWithRawQuery(query, filters);
        } catch (Exception e) {
            XnappLog.logException("getHierarchyFilterList", e, "BlPromotionCalculation");
        } finally {
            //clear the filters
            filters.clear();
        }
        return null;
    }

    /**
     * Returns the Promotion details of the given promotion plan number.
     *
     * @return {@link PromotionDetails}
     */
    public static PromotionDetails getPromotionDetails(int promotionPlanNumber, int distributorId) {

        // This stays null unless the query returns a row, so callers must handle a null result.
        PromotionDetails promotionDetails = null;
        Cursor cursor = null;
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        try {
            // The sales date is the device's current date-time from Calendar.getInstance, so the
            // mapping window is checked to the second against the moment of the call.
            linkedHashMap.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
            linkedHashMap.put("\\?PromotionPlanNumber", String.valueOf(promotionPlanNumber));
            linkedHashMap.put("\\?DistributorID", String.valueOf(distributorId));

            // Selects the plan's rows that are active now; a plan can yield several rows, for
            // example one per assignment tier. The ORDER BY puts the lowest image SequenceNumber
            // first and, within it, the tier with the highest RangeHigh, which is the only row
            // read below. Qualification, amount, ForEach and RangeHigh prefer the image or
            // product-promotion values and fall back to the assignment tier.
            String strQuery = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode  AS PromotionCode, " +
                    " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS " +
                    " NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE " +
                    " E.PromotionRichDescription END AS PromotionDescription, " +
                    " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS " +
                    " NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN " +
                    " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END " +
                    "ELSE E.PromotionDescriptionA END " +
                    " ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA, " +
                    "A.PromotionTypeCode, E.ModifiedDateTime, E.PromotionImageURL, E.Thumbnail_promotionImageURL AS Thumbnail_promotionImageURL, " +
                    " CASE A.PromotionTypeCode WHEN 1 THEN 'Amount off line item' WHEN 2 THEN 'Percent off line item' WHEN 3 THEN 'Net price line " +
                    " item' WHEN 4 THEN 'Free goods (Exclusive)' WHEN 5 THEN 'Amount off invoice' WHEN 6 THEN 'percent off invoice' WHEN 7 THEN " +
                    " 'Free goods (Inclusive)' WHEN 8 THEN 'Loyalty Promotion' END AS PromotionType, CASE A.RangeBasis WHEN 0 THEN 'No qualification' " +
                    " WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification, QualificationGroup,AssignmentGroup, PerformCriteriaKey, " +
                    " A.RangeBasis, A.AmountBasis As AmountBasis, PromotionIndicator, ExclusionOption, AllowPromotionQuota,ActiveIndicator, B.SequenceNumber AS SequenceNumber, " +
                    " COALESCE(A.ConditionType, '' ) AS ConditionType, A.ProRata, A.PromotionQuotaCode " +
                    " AS PromotionQuotaCode, B.ExclusionCustomerCodes AS ExclusionCustomerCodes, HasQualifyProducts, MinimumSKU, DisplayType, " +
                    " B.EndDate AS EndDate, " +
                    " COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, " +
                    " COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, " +
                    " COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(E.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, COALESCE(PPD.ForEach, PA.ForEach) AS ForEach, COALESCE(PPD.RangeHigh, PA.RangeHigh)AS RangeHigh," +
                    "A.AllowLocationQuota, A.AllowCapQuota, A.TotalQualificationCount AS TotalQualificationCount" +
                    "   FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber " +
                    " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionCode = E.PromotionCode " +
                    " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                    " LEFT OUTER JOIN  RtPromotionAssignment AS PA ON A.DistributorId = PA.DistributorId AND PA.PromotionPlanNumber = A.PromotionPlanNumber WHERE " +
                    " A.PromotionPlanNumber = ?PromotionPlanNumber AND A.DistributorId = ?DistributorID " +
                    " AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
                    " AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
                    " ORDER BY E.SequenceNumber, RangeHigh DESC ";
            // The statement is logged at info level before it runs.
            Log.i("DbCustPromotionList", "strQuery : " + strQuery);
            cursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(strQuery, linkedHashMap);

            // Non-English languages read the A description, which the SQL fills from the English
            // text when no alternate text exists.
            String promotionDescriptionColumn = "PromotionDescription";
            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English"))
                promotionDescriptionColumn = "PromotionDescriptionA";

            // Only the first row is mapped. Without rows, promotionDetails stays null and null is
            // returned.
            if (cursor != null && cursor.moveToFirst()) {
                promotionDetails = new PromotionDetails();
                promotionDetails.setPromotionPlanNumber(cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")));
                promotionDetails.setPromotionCode(cursor.getString(cursor.getColumnIndex("PromotionCode")));
                promotionDetails.setPromotionImageURL(cursor.getString(cursor.getColumnIndex("PromotionImageURL")));
                promotionDetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex(promotionDescriptionColumn)));
                promotionDetails.setPromotionTypeCode(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")));
                promotionDetails.setPromotionType(cursor.getString(cursor.getColumnIndex("PromotionType")));
                promotionDetails.setQualification(cursor.getString(cursor.getColumnIndex("Qualification")));
                promotionDetails.setQualificationGroup(cursor.getInt(cursor.getColumnIndex("QualificationGroup")));
                promotionDetails.setAssignmentGroup(cursor.getInt(cursor.getColumnIndex("AssignmentGroup")));
                promotionDetails.setPerformCriteriaKey(cursor.getString(cursor.getColumnIndex("PerformCriteriaKey")));
                promotionDetails.setRangeBasis(cursor.getInt(cursor.getColumnIndex("RangeBasis")));
                promotionDetails.setAmountBasis(cursor.getInt(cursor.getColumnIndex("AmountBasis")));
                promotionDetails.setPromotionIndicator(cursor.getString(cursor.getColumnIndex("PromotionIndicator")));
                promotionDetails.setExclusionOption(cursor.getString(cursor.getColumnIndex("ExclusionOption")));
                promotionDetails.setAllowPromotionQuota(cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")));
                promotionDetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                promotionDetails.setEndDateTime(cursor.getString(cursor.getColumnIndex("EndDate")));
                // These optional reads are guarded together. A failure skips the rest of this
                // block but keeps the object and the fields already set.
                try {
                    promotionDetails.setConditionType(cursor.getString(cursor.getColumnIndex("ConditionType")));
                    promotionDetails.setDisplayType(cursor.getInt(cursor.getColumnIndex("DisplayType")));
                    promotionDetails.setAllowCapQuota(cursor.getInt(cursor.getColumnIndex("AllowCapQuota")));
                    promotionDetails.setTotalQualificationCount(cursor.getInt(cursor.getColumnIndex("TotalQualificationCount")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    promotionDetails.setMinimumSKU(cursor.getInt(cursor.getColumnIndex("MinimumSKU")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null or unreadable ProRata becomes Y, the same default getCustPromotionList
                // uses.
                try {
                    if (cursor.getString(cursor.getColumnIndex("ProRata")) != null)
                        promotionDetails.setProRata(cursor.getString(cursor.getColumnIndex("ProRata")));
                    else
                        promotionDetails.setProRata("Y");
                } catch (Exception e) {
                    promotionDetails.setProRata("Y");
                }
                try {
                    // The quota code and HasQualifyProducts share a guard, so a failure on the
                    // first leaves the second unset.
                    promotionDetails.setPromoQuotaCode(cursor.getString(cursor.getColumnIndex("PromotionQuotaCode")));
                    promotionDetails.setHasQualifyProducts(cursor.getInt(cursor.getColumnIndex("HasQualifyProducts")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                promotionDetails.setActiveIndicator(cursor.getInt(cursor.getColumnIndex("ActiveIndicator")));

                promotionDetails.setSequenceNumber(cursor.getInt(cursor.getColumnIndex("SequenceNumber")));
                // ForEach, PromotionAmount, RangeHigh and QualificationValue come from the
                // COALESCE chains in the SELECT. A missing image value therefore falls back to the
                // product-promotion or assignment tier value of this first row.
                promotionDetails.setForEach(cursor.getDouble(cursor.getColumnIndex("ForEach")));
                promotionDetails.setPromotionAmount(cursor.getDouble(cursor.getColumnIndex("PromotionAmount")));
                promotionDetails.setRangeHigh(cursor.getDouble(cursor.getColumnIndex("RangeHigh")));
                promotionDetails.setQualificationValue(cursor.getDouble(cursor.getColumnIndex("QualificationValue")));


                // The UOM labels follow the same language rule as the description: the A columns
                // for any non-English setting.
                if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                    promotionDetails.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOMA")));
                    promotionDetails.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOMA")));
                } else {
                    promotionDetails.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOM")));
                    promotionDetails.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOM")));
                }
            }

        } catch (Exception e) {
            // An error is logged, and the partly filled object, or null, is still returned after
            // the cursor is closed.
            XnappLog.logException("getPromotionDetails", e, "DbPromotionCalculation");
        } finally {
            linkedHashMap.clear();
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return promotionDetails;
    }

    /**
     * To get Promotion Details for a Promotion Quota Code and Distributor. The qualification
     * group numbers of all matching rows are collected in sbQualificationGroupNumbers.
     *
     * @param promotionQuotaCode
     * @param nDistributorId
     * @return the details of the first matching row, or null if none
     */
    public static PromotionDetails getPromotionDetailsForQuotaCode(String promotionQuotaCode, int nDistributorId) {
        // Unlike getPromotionDetails, this looks plans up by a shared quota code rather than one
        // plan number.
        XnappSelfieMain xnappMainObj = XnappSelfieMain.getInstance();
        String strQuery = "";
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();

        // The shared builder is replaced before anything else. After a call it holds only this
        // quota code's groups, and it stays empty when the query fails or finds nothing.
        sbQualificationGroupNumbers = new StringBuilder();

        Cursor cursor = null;
        PromotionDetails promotionDetailsObj = null;
        try {
            dataMap.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
            // The quota code goes through checkForNullStrings, as the sales date does. The image
            // row is matched on A.PromotionQuotaCode, and the WHERE test E.IsPromotionQuotaCode =
            // 1 drops plans that have no such image row.
            dataMap.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(promotionQuotaCode));
            dataMap.put("\\?DistributorID", String.valueOf(nDistributorId));

            // Returns every active plan that shares the quota code. The rows are ordered so the
            // first has the lowest image SequenceNumber and the highest RangeHigh. Here
            // qualification, amount, ForEach and RangeHigh fall back to 0 rather than to
            // assignment tiers.
            strQuery = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, A.PromotionCode  AS PromotionCode, " +
                    " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN" +
                    " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN" +
                    " COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE " +
                    " E.PromotionRichDescription END AS PromotionDescription, " +
                    " CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN" +
                    " CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN " +
                    " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN" +
                    " COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END " +
                    " ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA," +
                    " A.PromotionTypeCode, E.ModifiedDateTime, E.PromotionImageURL, E.Thumbnail_promotionImageURL AS Thumbnail_promotionImageURL," +
                    " CASE A.PromotionTypeCode" +
                    " WHEN 1 THEN 'Amount off line item' WHEN 2 THEN 'Percent off line item' WHEN 3 THEN 'Net price line " +
                    " item' WHEN 4 THEN 'Free goods (Exclusive)' WHEN 5 THEN 'Amount off invoice' WHEN 6 THEN 'percent off invoice' WHEN 7 THEN " +
                    " 'Free goods (Inclusive)' WHEN 8 THEN 'Loyalty Promotion' END AS PromotionType," +
                    " CASE A.RangeBasis WHEN 0 THEN 'No qualification' " +
                    " WHEN 1 THEN 'On quantity' WHEN 2 THEN 'On amount' END AS Qualification," +
                    " QualificationGroup,AssignmentGroup, PerformCriteriaKey, " +
                    " A.RangeBasis, A.AmountBasis As AmountBasis, PromotionIndicator, ExclusionOption, AllowPromotionQuota," +
                    "ActiveIndicator, B.SequenceNumber AS SequenceNumber, " +
                    " COALESCE(A.ConditionType, '' ) AS ConditionType, A.ProRata, A.PromotionQuotaCode " +
                    " AS PromotionQuotaCode, B.ExclusionCustomerCodes AS ExclusionCustomerCodes, HasQualifyProducts, MinimumSKU, DisplayType, " +
                    " B.EndDate AS EndDate, " +
                    " COALESCE(B.GroupSequenceNo, 0) AS GroupSequenceNo, " +
                    " COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA," +
                    " COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, " +
                    " COALESCE(E.Qualification, 0) AS QualificationValue, COALESCE(E.PromotionAmount, 0) AS PromotionAmount, COALESCE(PPD.ForEach, 0) AS ForEach , COALESCE(PPD.RangeHigh, 0 )AS RangeHigh," +
                    "A.AllowLocationQuota, A.AllowCapQuota, A.TotalQualificationCount AS TotalQualificationCount " +
                    "  FROM RtPromotionControl AS A INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber " +
                    " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionQuotaCode = E.PromotionCode " +
                    " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                    " WHERE " +
                    " A.PromotionQuotaCode = ?PromotionQuotaCode " +
                    " AND  E.IsPromotionQuotaCode = 1 AND A.DistributorId = ?DistributorID " +
                    " AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
                    " AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
                    " ORDER BY E.SequenceNumber,RangeHigh DESC";
            // The statement is logged at info level before it runs.
            Log.i("DbCustPromotionList", "strQuery : " + strQuery);

            cursor = xnappMainObj.getXSDBAdapter().getRecordsWithRawQuery(strQuery, dataMap);
            // The description column follows the language rule used across this class: the A
            // column for any non-English setting.
            String strDescColName = "PromotionDescription";

            if (AppConfig.language != null && AppConfig.language.length() != 0 &&
                    !AppConfig.language.equalsIgnoreCase("English")) {
                strDescColName = "PromotionDescriptionA";
            }

            // The first row fills the returned object and contributes its group number; the loop
            // after this block adds the group numbers of the remaining rows.
            if (cursor != null && cursor.moveToFirst()) {
                promotionDetailsObj = new PromotionDetails();
                promotionDetailsObj.setPromotionPlanNumber(cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")));
                promotionDetailsObj.setPromotionCode(cursor.getString(cursor.getColumnIndex("PromotionCode")));
                promotionDetailsObj.setPromotionImageURL(cursor.getString(cursor.getColumnIndex("PromotionImageURL")));
                promotionDetailsObj.setPromotionDescription(cursor.getString(cursor.getColumnIndex(strDescColName)));
                promotionDetailsObj.setPromotionTypeCode(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")));
                promotionDetailsObj.setPromotionType(cursor.getString(cursor.getColumnIndex("PromotionType")));
                promotionDetailsObj.setQualification(cursor.getString(cursor.getColumnIndex("Qualification")));
                promotionDetailsObj.setQualificationGroup(cursor.getInt(cursor.getColumnIndex("QualificationGroup")));
                // Each group number is appended in quotes with a trailing comma. Rows for groups
                // 11, 12 and 12 give '11','12','12', because duplicates are not removed.
                sbQualificationGroupNumbers.append("'" + cursor.getInt(cursor.getColumnIndex("QualificationGroup")) + "',");
                promotionDetailsObj.setAssignmentGroup(cursor.getInt(cursor.getColumnIndex("AssignmentGroup")));
                promotionDetailsObj.setPerformCriteriaKey(cursor.getString(cursor.getColumnIndex("PerformCriteriaKey")));
                promotionDetailsObj.setRangeBasis(cursor.getInt(cursor.getColumnIndex("RangeBasis")));
                promotionDetailsObj.setAmountBasis(cursor.getInt(cursor.getColumnIndex("AmountBasis")));
                promotionDetailsObj.setPromotionIndicator(cursor.getString(cursor.getColumnIndex("PromotionIndicator")));
                promotionDetailsObj.setExclusionOption(cursor.getString(cursor.getColumnIndex("ExclusionOption")));
                promotionDetailsObj.setAllowPromotionQuota(cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")));
                promotionDetailsObj.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                promotionDetailsObj.setEndDateTime(cursor.getString(cursor.getColumnIndex("EndDate")));
                // Optional reads are guarded as in getPromotionDetails, so one failure skips only
                // the rest of its block.
                try {
                    promotionDetailsObj.setConditionType(cursor.getString(cursor.getColumnIndex("ConditionType")));
                    promotionDetailsObj.setDisplayType(cursor.getInt(cursor.getColumnIndex("DisplayType")));
                    promotionDetailsObj.setAllowCapQuota(cursor.getInt(cursor.getColumnIndex("AllowCapQuota")));
                    promotionDetailsObj.setTotalQualificationCount(cursor.getInt(cursor.getColumnIndex("TotalQualificationCount")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    promotionDetailsObj.setMinimumSKU(cursor.getInt(cursor.getColumnIndex("MinimumSKU")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A null or unreadable ProRata again becomes Y.
                    if (cursor.getString(cursor.getColumnIndex("ProRata")) != null) {
                        promotionDetailsObj.setProRata(cursor.getString(cursor.getColumnIndex("ProRata")));
                    } else {
                        promotionDetailsObj.setProRata("Y");
                    }
                } catch (Exception e) {
                    promotionDetailsObj.setProRata("Y");
                }

                try {
                    promotionDetailsObj.setPromoQuotaCode(cursor.getString(cursor.getColumnIndex("PromotionQuotaCode")));
                    promotionDetailsObj.setHasQualifyProducts(cursor.getInt(cursor.getColumnIndex("HasQualifyProducts")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                promotionDetailsObj.setActiveIndicator(cursor.getInt(cursor.getColumnIndex("ActiveIndicator")));
                promotionDetailsObj.setSequenceNumber(cursor.getInt(cursor.getColumnIndex("SequenceNumber")));
                // These four numeric values use the zero fallbacks from this query's COALESCE
                // chains.
                promotionDetailsObj.setForEach(cursor.getDouble(cursor.getColumnIndex("ForEach")));
                promotionDetailsObj.setPromotionAmount(cursor.getDouble(cursor.getColumnIndex("PromotionAmount")));
                promotionDetailsObj.setRangeHigh(cursor.getDouble(cursor.getColumnIndex("RangeHigh")));
                promotionDetailsObj.setQualificationValue(cursor.getDouble(cursor.getColumnIndex("QualificationValue")));
                if (AppConfig.language != null && AppConfig.language.length() != 0 &&
                        !AppConfig.language.equalsIgnoreCase("English")) {
                    promotionDetailsObj.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOMA")));
                    promotionDetailsObj.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOMA")));
                } else {
                    promotionDetailsObj.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOM")));
                    promotionDetailsObj.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOM")));
                }
            }

            // moveToNext from the first row continues at the second row, so the first group is not
            // appended twice. With one row or none, the loop body never runs.
            if (cursor != null && cursor.moveToNext()) {
                do {
                    sbQualificationGroupNumbers.append("'" + cursor.getInt(cursor.getColumnIndex("QualificationGroup")) + "',");
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("getPromotionDetailsForQuotaCode", e, "DbPromotionCalculation");
        } finally {
            dataMap.clear();
            if (cursor != null && cursor.isClosed() == false)
                cursor.close();
        }
        // Null is returned when no active plan shares the quota code or the query failed.
        return promotionDetailsObj;
    }

    /**
     * Gets the product group item details.
     * If groupNumber is 0, the items of all groups of the distributor are read.
     * @param groupNumber - Group Number
     * @param distributorID - Distributor ID
     * @return Cursor object
     */
    public static Cursor getProductGroupItemDetails(int groupNumber, int distributorID) {
        // The map is created inside the try, so a failure before it exists simply leaves it null.
        LinkedHashMap<String, String> queryParams = null;
        Cursor dbCursor = null;
        try {
            String query = "";
            queryParams = new LinkedHashMap<String, String>();
            XnappSelfieMain xnappApp = XnappSelfieMain.getInstance();
            // Both branches bind DistributorID and the sales date. GroupNumber is referenced only
            // by the single-group SELECTs.
            queryParams.put("\\?DistributorID", Integer.toString(distributorID));
            queryParams.put("\\?GroupNumber", Integer.toString(groupNumber));

            // The price column name is derived from the customer's price level: level 0 keeps
            // DefaultDebitPrice, and level 3 gives PriceLevel3. The name is stored under
            // ?PricingFieldName.
            String field = "DefaultDebitPrice"; //set default debit price
            if(xnappApp.getCustomerDetails().getCustomerPriceLevel() != 0)
                field = "PriceLevel" + (int) xnappApp.getCustomerDetails().getCustomerPriceLevel();
            queryParams.put("\\?PricingFieldName", field);
            // The exclusion-item filter uses the current date-time from Calendar. The
            // product-promotion description joins compare against SQLite's datetime('now')
            // instead.
            queryParams.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));

            // A non-zero groupNumber lists that group's items with their held-order quantities. A
            // groupNumber of 0 lists the items of every group for the distributor without the
            // held-order join. That variant lacks OrderQuantity, ItemDisplayQty and
            // ItemDisplayQtyUOM, and takes its price from DefaultDebitPrice, with 0 for null.
            // Items are reported through their base-unit RtProduct row, matched by code and type.
            if (groupNumber != 0)
                query = "SELECT DISTINCT A.GroupNumber AS GroupNumber," //0
                        + "P.ItemNumber AS ItemNumber," //1
                        + "P.ItemCode AS ItemCode," //2
                        + "CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END " //3
                        + "AS ItemDescription, "
                        + "CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription " //4
                        + "ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END " //4
                        + "AS ItemDescriptionA, "
                        + "P.ItemPrice AS ItemPrice," //5
                        + "C.UnitsOfMeasure AS UnitsOfMeasure, " //6
                        + "C.IsBUOM AS IsBUOM, " //7
                        + "P.Weight AS ItemWeight, " //8
                        + "P.UseFixedConversion AS UseFixedConversion, " //9
                        + "P.UseAlternativeUOM AS UseAlternativeUOM," //10
                        + "C.Numerator AS Numerator, " //11
                        + "C.Denominator AS Denominator, " //12
                        + "A.UseInOr AS UseInOr, " //13
                        + "A.Quantity AS QualificationQuantity, " //14
                        + "COALESCE(HO.ItemQuantity, 0) AS OrderQuantity, " //15
                        + "P.TaxID AS TaxID, " //16
                        + "P.IsBatchManaged AS IsBatchManaged, " //17
                        + "A.ProductHierarchyCode AS HierarchyCode, " //18
                        + "C.ItemTypeCode AS ItemTypeCode, HO.ItemDisplayQty, HO.ItemDisplayQtyUOM, " //19, 20, 21
                        + " PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, PI.PackSize, "
                        + "CASE WHEN (XUOM.FriendlyUOM = '' OR XUOM.FriendlyUOM IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOM END AS FriendlyUOM, "
                        + "CASE WHEN (XUOM.FriendlyUOMA = '' OR XUOM.FriendlyUOMA IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOMA END AS FriendlyUOMA, P.DisplayItemPrice AS DisplayItemPrice, A.DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                        + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                        + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , "
                        + " PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL"
                        + " FROM RtProductGroup AS A "
                        + "INNER JOIN RtProductInfo AS C ON A.ItemNumber = C.ItemNumber AND A.DistributorId = C.DistributorId "
                        + "INNER JOIN RtProduct AS P ON P.ItemCode = C.ItemCode AND P.ItemTypeCode = C.ItemTypeCode AND P.DistributorId = A.DistributorId AND P.IsBUOM = 1 "
                        + "LEFT JOIN XoHeldOrder AS HO ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = A.DistributorId "
                        + "LEFT OUTER JOIN xdProductImage AS PI ON C.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId "
                        + "LEFT OUTER JOIN RtUOM AS RUOM ON  UPPER(C.UnitsOfMeasure) = UPPER(RUOM.UnitsOfMeasure) AND RUOM.DistributorID = C.DistributorID AND C.TenantId = RUOM.TenantID "
                        + "LEFT OUTER JOIN xdUOM AS XUOM ON UPPER(C.UnitsOfMeasure) = UPPER(XUOM.UnitsOfMeasure) AND XUOM.DistributorID = C.DistributorID "
                        + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                        + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                        + "  AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))"
                        + "  LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON "
                        + " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
                        + " WHERE A.GroupNumber = ?GroupNumber AND A.DistributorId = ?DistributorID ";
            else
                query = "SELECT DISTINCT A.GroupNumber AS GroupNumber," //0
                        + "P.ItemNumber AS ItemNumber," //1
                        + "P.ItemCode AS ItemCode, " //2
                        + "CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END " //3
                        + "AS ItemDescription, "
                        + "CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription " //4
                        + "ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END " //4
                        + "AS ItemDescriptionA, "
                        + "COALESCE(P.DefaultDebitPrice,0) AS ItemPrice, " //5
                        + "C.UnitsOfMeasure AS UnitsOfMeasure, " //6
                        + "C.IsBUOM AS IsBUOM, " //7
                        + "P.Weight AS ItemWeight, " //8
                        + "P.UseFixedConversion AS UseFixedConversion, " //9
                        + "P.UseAlternativeUOM AS UseAlternativeUOM," //10
                        + "C.Numerator AS Numerator, " //11
                        + "C.Denominator AS Denominator, " //12
                        + "A.UseInOr AS UseInOr, " //13
                        + "A.Quantity AS QualificationQuantity, " //14
                        + "P.TaxID AS TaxID, " //15
                        + "P.IsBatchManaged AS IsBatchManaged, " //16
                        + "A.ProductHierarchyCode AS HierarchyCode, " //17
                        + "C.ItemTypeCode AS ItemTypeCode," //18
                        + " PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, PI.PackSize, "
                        + "CASE WHEN (XUOM.FriendlyUOM = '' OR XUOM.FriendlyUOM IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOM END AS FriendlyUOM, "
                        + "CASE WHEN (XUOM.FriendlyUOMA = '' OR XUOM.FriendlyUOMA IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOMA END AS FriendlyUOMA, P.DisplayItemPrice AS DisplayItemPrice, A.DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                        + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                        + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , "
                        + " PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL"
                        + " FROM RtProductGroup AS A "
                        + "INNER JOIN RtProductInfo AS C ON A.ItemNumber = C.ItemNumber AND A.DistributorId = C.DistributorId "
                        + " INNER JOIN RtProduct AS P ON P.ItemCode = C.ItemCode AND P.ItemTypeCode = C.ItemTypeCode AND P.DistributorId = A.DistributorId AND P.IsBUOM = 1 "
                        + "LEFT OUTER JOIN xdProductImage AS PI ON C.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId "
                        + " LEFT OUTER JOIN RtUOM AS RUOM ON  UPPER(C.UnitsOfMeasure) = UPPER(RUOM.UnitsOfMeasure) AND RUOM.DistributorID = C.DistributorID AND C.TenantId = RUOM.TenantID "
                        + "LEFT OUTER JOIN xdUOM AS XUOM ON UPPER(C.UnitsOfMeasure) = UPPER(XUOM.UnitsOfMeasure) AND XUOM.DistributorID = C.DistributorID "
                        + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                        + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                        + "  AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))"
                        + "  LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON "
                        + " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
                        + " WHERE A.DistributorId = ?DistributorID";
            
            // Excluded items are removed. An RtExclusionItem row applies when both of its dates
            // are null, both are empty strings, or the sales date falls within its range to the
            // second. An item excluded without dates therefore never appears.
            query = query + " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE "
				            		+ " ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate =" + " '' AND EndDate = '')" + " OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
            
            // With hierarchy promotions on, a second SELECT adds type-1 products whose
            // HierarchyCode starts with the group's ProductHierarchyCode, for groups whose
            // ItemNumber is null or 0. Its columns must line up one to one with the first SELECT,
            // because UNION pairs columns by position.
            if (xnappApp.applyPromotionAtHierarchyLevel) {
                query = query + " UNION ";
                // The branch choice mirrors the first SELECT so both halves have the same column
                // count. The single-group variant includes the held-order columns, and the
                // all-groups variant does not.
                if (groupNumber != 0)
                    query += "SELECT A.GroupNumber AS GroupNumber," + "C.ItemNumber AS ItemNumber, "
                            + "C.ItemCode AS ItemCode," + "CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END "
                            + "AS ItemDescription,"
                            + "CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription "
                            + "ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END "
                            + "AS ItemDescriptionA, "
                            + "P.ItemPrice AS ItemPrice," + "C.UnitsOfMeasure AS UnitsOfMeasure, "
                            + "C.IsBUOM AS IsBUOM, " + "P.Weight AS ItemWeight, "
                            + "P.UseFixedConversion AS UseFixedConversion, "
                            + "P.UseAlternativeUOM "
                            + " AS UseAlternativeUOM,"
                            + "C.Numerator AS Numerator, "
                            + "C.Denominator AS Denominator, "
                            + "A.UseInOr AS UseInOr, "
                            + "A.Quantity AS QualificationQuantity, "
                            + "COALESCE(HO.ItemQuantity, 0) AS OrderQuantity, "
                            + "P.TaxID AS TaxID, "
                            + "P.IsBatchManaged AS IsBatchManaged, "
                            + "A.ProductHierarchyCode "
                            + " AS HierarchyCode, "
                            + "P.ItemTypeCode AS ItemTypeCode, HO.ItemDisplayQty, HO.ItemDisplayQtyUOM, "
                            + "PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, PI.PackSize, CASE WHEN (XUOM.FriendlyUOM = '' OR XUOM.FriendlyUOM IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOM END AS FriendlyUOM, "
                            + "CASE WHEN (XUOM.FriendlyUOMA = '' OR XUOM.FriendlyUOMA IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOMA END AS FriendlyUOMA, P.DisplayItemPrice AS DisplayItemPrice, A.DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                            + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                            + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId ,"
                            + " PUD.HierarchyName2 AS SubCategoryName ,  PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL"
                            + " FROM RtProductGroup AS A "
                            + "INNER JOIN RtProduct AS P "
                            + "ON (A.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(A.ProductHierarchyCode)) "
                            + "AND (A.ItemNumber IS NULL OR A.ItemNumber = 0) "
                            + "AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 ) AND A.DistributorId = P.DistributorId "
                            + "INNER JOIN RtProductInfo AS C "
                            + "ON C.ItemNumber = P.ItemNumber AND C.DistributorId = A.DistributorId "
                            + " LEFT JOIN XoHeldOrder AS HO "
                            + "ON HO.ItemNumber = P.ItemNumber AND HO.DistributorId = A.DistributorId "
                            + " LEFT OUTER JOIN xdProductImage AS PI ON P.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId "
                            + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                            + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                            + "  AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))"
                            + " LEFT OUTER JOIN RtUOM AS RUOM ON  UPPER(C.UnitsOfMeasure) = UPPER(RUOM.UnitsOfMeasure) AND RUOM.DistributorID = C.DistributorID AND C.TenantId = RUOM.TenantID "
                            + "LEFT OUTER JOIN xdUOM AS XUOM ON UPPER(C.UnitsOfMeasure) = UPPER(XUOM.UnitsOfMeasure) AND XUOM.DistributorID = C.DistributorID "
                            + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON "
                            + " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
                            + " WHERE A.DistributorId = ?DistributorID "
                            + "AND A.GroupNumber = ?GroupNumber";
                else
                    query += "SELECT A.GroupNumber,"
                            + "C.ItemNumber,"
                            + "C.ItemCode,"
                            + "CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescription, " 
                            + "CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionA, "
                            + "COALESCE(P.DefaultDebitPrice,0) AS ItemPrice,"
                            + "C.UnitsOfMeasure,"
                            + " C.IsBUOM, P.Weight AS ItemWeight, P.UseFixedConversion, " 
                            + "P.UseAlternativeUOM,C.Numerator, C.Denominator, A.UseInOr, " 
                            + "A.Quantity AS QualificationQuantity, " 
                            + "P.TaxID, P.IsBatchManaged, " 
                            + "A.ProductHierarchyCode AS HierarchyCode, P.ItemTypeCode AS ItemTypeCode, "
                            + "PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime, PI.PackSize, CASE WHEN (XUOM.FriendlyUOM = '' OR XUOM.FriendlyUOM IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOM END AS FriendlyUOM, "
                            + "CASE WHEN (XUOM.FriendlyUOMA = '' OR XUOM.FriendlyUOMA IS NULL) THEN C.UnitsOfMeasure ELSE XUOM.FriendlyUOMA END AS FriendlyUOMA, P.DisplayItemPrice AS DisplayItemPrice,  A.DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                            + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                            + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, PUD.HierarchyCode2 AS SubCategoryId , "
                            + " PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL"
                            + " FROM RtProductGroup AS A "
                            + "INNER JOIN RtProduct AS P "
                            + "ON (A.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(A.ProductHierarchyCode)) "
                            + "AND (A.ItemNumber IS NULL OR A.ItemNumber = 0) "
                            + "AND P.ItemTypeCode = 1 ) AND A.DistributorId = P.DistributorId "
                            + "INNER JOIN RtProductInfo AS C "
                            + "ON C.ItemNumber = P.ItemNumber AND "
                            + "A.DistributorId = C.DistributorId "
                            + " LEFT OUTER JOIN xdProductImage AS PI ON P.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId "
                            + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                            + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                            + "  AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))"
                            + " LEFT OUTER JOIN RtUOM AS RUOM ON  UPPER(C.UnitsOfMeasure) = UPPER(RUOM.UnitsOfMeasure) AND RUOM.DistributorID = C.DistributorID AND C.TenantId = RUOM.TenantID "
                            + "LEFT OUTER JOIN xdUOM AS XUOM ON UPPER(C.UnitsOfMeasure) = UPPER(XUOM.UnitsOfMeasure) AND XUOM.DistributorID = C.DistributorID "
                            + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON "
                            + " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
                            + " WHERE A.DistributorId = ?DistributorID";
                // The second half gets its own exclusion filter, because a WHERE condition on one
                // SELECT does not carry over to the other side of a UNION.
                query = query + " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE "
	            		+ " ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate =" + " '' AND EndDate = '')" + " OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
            }
            // The cursor is returned open for the caller to close. If an exception occurs before
            // it is assigned, null is returned.
            if (query != null && !query.equals(""))
                dbCursor = xnappApp.getXSDBAdapter().getRecordsWithRawQuery(query, queryParams);
        } catch (Exception e) {
            XnappLog.logException("getProductgroupItemDetails", e, "DbPromotionCalculation");
        }
        return dbCursor;
    }

    /**
     * Lists the items of every qualification group that belongs to a promotion with the given
     * quota code, with held-order quantities and product details. The cursor is returned open for
     * the caller to close, or null after an exception.
     */
    public static Cursor getProductGroupItemDetailsForQuotaCode(String promotionQuotaCode, int distributorId) {
        Cursor mCursor = null;
        LinkedHashMap<String, String> args = new LinkedHashMap<>();
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();

            // The current date-time, formatted by CommonMethods.getDateTime, is the sales date for
            // the exclusion filter.
            String dateTimeString = CommonMethods.getDateTime(Calendar.getInstance(), false);
            String sqlQuery = "";

            args.put("\\?DistributorID", Integer.toString(distributorId));
            // The quota code is stored raw, not through checkForNullStrings, and the SQL text
            // surrounds ?PromotionQuotaCode with its own single quotes.
            args.put("\\?PromotionQuotaCode", promotionQuotaCode);
            args.put("\\?SalesDate", CommonMethods.checkForNullStrings(dateTimeString));

            // Joins groups to promotion control rows by qualification group and filters on the
            // quota code. The product, held-order and image joins here carry no distributor
            // condition, and item descriptions come straight from RtProductInfo, not from the
            // image table.
            sqlQuery = "SELECT A.GroupNumber AS GroupNumber,"
                    + "C.ItemNumber AS ItemNumber,"
                    + "C.ItemCode AS ItemCode, C.ItemDescription AS ItemDescription, C.ItemDescriptionA, P.ItemPrice AS ItemPrice,P.UnitsOfMeasure AS UnitsOfMeasure, P.IsBUOM AS IsBUOM, P.Weight AS ItemWeight, "
                    + "P.UseFixedConversion AS UseFixedConversion, P.UseAlternativeUOM AS UseAlternativeUOM,"
                    + "C.Numerator AS Numerator, C.Denominator AS Denominator, A.UseInOr AS UseInOr, A.Quantity AS QualificationQuantity, "
                    + "COALESCE(HO.ItemQuantity, 0) AS OrderQuantity, P.TaxID AS TaxID, P.IsBatchManaged AS IsBatchManaged, A.ProductHierarchyCode AS HierarchyCode, C.ItemTypeCode AS ItemTypeCode, HO.ItemDisplayQty, HO.ItemDisplayQtyUOM, "
                    + " PI.Thumbnail_ProductImageURL, PI.ModifiedDateTime," //For Product Image Url
                    + " P.DisplayItemPrice AS DisplayItemPrice,"
                    + " A.DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                    + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                    + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA, "
                    + " PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA, PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL "
                    + " FROM RtProductGroup AS A "
                    + " INNER JOIN RtPromotionControl AS PC ON PC.QualificationGroup = A.GroupNumber "
                    + " INNER JOIN RtProductInfo AS C ON A.ItemNumber = C.ItemNumber"
                    + " INNER JOIN RtProduct AS P ON P.ItemCode = C.ItemCode AND P.ItemTypeCode = C.ItemTypeCode "
                    + " LEFT JOIN XoHeldOrder AS HO ON HO.ItemNumber = P.ItemNumber"
                    + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                    + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                    + "   AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))"
                    + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON "
                    + " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber) "
                    + " LEFT OUTER JOIN xdProductImage AS PI ON P.ItemCode = PI.ItemCode "
                    + " WHERE A.DistributorId = ?DistributorID AND PC.PromotionQuotaCode = '?PromotionQuotaCode'"

                    + " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE "
                    + " ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

            // Also include base-unit items matched through the group's product hierarchy code
            if (xnappSelfieMain.applyPromotionAtHierarchyLevel) {
                // The hierarchy half matches groups whose ItemNumber is null to base-unit, type-1
                // products by hierarchy prefix. It repeats the exclusion filter because UNION
                // halves do not share WHERE clauses.
                sqlQuery += " UNION ";


                sqlQuery += "SELECT A.GroupNumber AS GroupNumber,"
                        + "C.ItemNumber AS ItemNumber, "
                        + "C.ItemCode AS ItemCode, C.ItemDescription AS ItemDescription, C.ItemDescriptionA, P.ItemPrice AS ItemPrice, "
                        + "C.UnitsOfMeasure AS UnitsOfMeasure, P.IsBUOM AS IsBUOM, P.Weight AS ItemWeight, P.UseFixedConversion AS UseFixedConversion, P.UseAlternativeUOM "
                        + " AS UseAlternativeUOM, C.Numerator AS Numerator, "
                        + "C.Denominator AS Denominator, A.UseInOr AS UseInOr, "
                        + "A.Quantity AS QualificationQuantity, COALESCE(HO.ItemQuantity, 0) AS OrderQuantity, P.TaxID AS TaxID, P.IsBatchManaged AS IsBatchManaged, A.ProductHierarchyCode "
                        + " AS HierarchyCode, P.ItemTypeCode AS ItemTypeCode, HO.ItemDisplayQty, HO.ItemDisplayQtyUOM, "
                        + "PI.Thumbnail_ProductImageURL, "
                        + "PI.ModifiedDateTime, P.DisplayItemPrice AS DisplayItemPrice, A.DistributorId , COALESCE(P.MinimumXOOrderFactorUOM, '') AS mofUOM, "
                        + " PRND.RetailerNorm0 AS RetailerNorm0, PRND.RetailerNorm1 AS RetailerNorm1, PRND.RetailerNorm2 AS RetailerNorm2, "
                        + " PUD.HierarchyCode1 AS CategoryId, PUD.HierarchyName1 AS CategoryName, PUD.HierarchyNameA1 AS CategoryNameA,"
                        + " PUD.HierarchyCode2 AS SubCategoryId , PUD.HierarchyName2 AS SubCategoryName , PUD.HierarchyNameA2 AS SubCategoryNameA,"
                        + " PI.SearchTags, PPD.PromotionDescription AS ItemPromotionDesc, PI.ProductImageURL "
                        + "FROM RtProductGroup AS A "
                        + "INNER JOIN RtPromotionControl AS PC ON PC.QualificationGroup = A.GroupNumber "
                        + "INNER JOIN RtProduct AS P ON (A.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(A.ProductHierarchyCode)) AND A.ItemNumber IS NULL AND P.IsBUOM = 1 "
                        + " AND  P.ItemTypeCode = 1 ) INNER JOIN RtProductInfo AS C ON C.ItemNumber = P.ItemNumber "
                        + "LEFT JOIN XoHeldOrder AS HO ON HO.ItemNumber = P.ItemNumber "
                        + " LEFT OUTER JOIN xoProductUOMDetails AS PUD ON PUD.ItemCode = P.ItemCode "
                        + " LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON P.ItemCode = PPD.ItemCode "
                        + "  AND (strftime('%Y-%m-%d %H:%M:%S', PPD.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', datetime('now')) AND strftime('%Y-%m-%d %H:%M:%S', PPD.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', datetime('now')))"
                        + " LEFT OUTER JOIN xoProductRetailerNormDetails AS PRND ON "
                        + " PRND.DistributorId = P.DistributorID AND (PRND.HierarchyCode = P.HierarchyCode OR PRND.ItemNumber = P.ItemNumber)"
                        + " LEFT OUTER JOIN xdProductImage AS PI ON P.ItemCode = PI.ItemCode "
                        + "WHERE A.DistributorId = ?DistributorID AND PC.PromotionQuotaCode = '?PromotionQuotaCode'";

                sqlQuery += " AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE "
                        + " ((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
            }
            if ((sqlQuery != null) && (!sqlQuery.equals(""))) {

                // The query is run with the same argument map, which is not cleared afterwards.
                mCursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(sqlQuery, args);
            }

        } catch (Exception e) {
            XnappLog.logException("getProductGroupItemDetailsForQuotaCode", e, "DbPromotionCalculation");
        }
        return mCursor;
    }


    /**
     * Returns how much of the customer's promotion quota remains. The result is -1 when no quota
     * row is found or the lookup fails, 0 when the achieved amount meets or exceeds the quota, and
     * otherwise the difference. A quota of 100 with 120 achieved returns 0; with 40 achieved it
     * returns 60.
     */
    public static double getPendingCustomerQuota(int promotionPlanNumber, int customCode, String promotionCode, int distributorId) {
        LinkedHashMap<String, String> args = new LinkedHashMap<>();
        Cursor mCursor = null;
        double pendingCustoQuota = -1;
        try {

            String sqlQuery = "";
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();

            args.put("\\?PromotionPlanNumber", String.valueOf(promotionPlanNumber));
            // customCode is the numeric customer id and is compared with the CustomerID column.
            args.put("\\?CustomerID", String.valueOf(customCode));
            args.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(promotionCode));
            args.put("\\?DistributorId", Integer.toString(distributorId));


            // A non-empty quota code looks the quota up by code, so all plans sharing that code
            // draw on one customer quota row. Otherwise the lookup is by plan number.
            if (promotionCode != null && !promotionCode.equals("")) {
                // getSQLQuery receives the args map, and the text it returns is then passed to
                // getRecordsWithRawQuery together with the same map.
                sqlQuery = xnappSelfieMain.getXSDBAdapter().getSQLQuery("SELECT PromotionQuota - PromotionAchieved AS CustomerQuota FROM RtCustomerPromotionQuota WHERE PromotionQuotaCode = ?PromotionQuotaCode "
                        + " AND CustomerID = ?CustomerID AND DistributorId = ?DistributorId", args);

            } else {
                sqlQuery = xnappSelfieMain.getXSDBAdapter().getSQLQuery("SELECT PromotionQuota - PromotionAchieved AS CustomerQuota FROM RtCustomerPromotionQuota WHERE PromotionPlanNumber = ?PromotionPlanNumber "
                        + "AND CustomerID = ?CustomerID AND DistributorId = ?DistributorId", args);

            }

            if ((sqlQuery != null) && (!sqlQuery.equals(""))) {

                mCursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(sqlQuery, args);
            }
            // Only the first matching row is read if several exist.
            if (mCursor != null && mCursor.moveToFirst()) {
                pendingCustoQuota = mCursor.getDouble(mCursor.getColumnIndex("CustomerQuota"));

                // A negative remainder is clamped to 0, so an overdrawn quota reads as nothing
                // left rather than a negative amount.
                if (pendingCustoQuota < 0) {
                    pendingCustoQuota = 0;
                }
            }

        } catch (Exception e) {
            XnappLog.logException("getPendingCustomerQuota", e, "DbPromotionCalculation");
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
            args.clear();
        }
        return pendingCustoQuota;
    }

    /**
     * Returns the assignment tiers of one plan (RangeLow, RangeHigh, RepeatingRange,
     * PromotionAmount) sorted by RangeLow: ascending when isAscending is true, descending
     * otherwise. Tiers 5, 10 and 20 come back as 20, 10, 5 for false. The cursor stays open for
     * the caller; null is returned after an exception.
     */
    public static Cursor getPromotionAssignment(int promotionPlanNumber, boolean isAscending, int distributorId) {
        LinkedHashMap<String, String> args = new LinkedHashMap<>();
        Cursor mCursor = null;
        try {
            String sqlQuery = "";
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();

            args.put("\\?PromotionPlanNumber", String.valueOf(promotionPlanNumber));
            args.put("\\?DistributorID", Integer.toString(distributorId));


            if (isAscending) {
                sqlQuery = "SELECT PromotionPlanNumber, RangeLow, RangeHigh, RepeatingRange, PromotionAmount FROM RtPromotionAssignment "
                        + " WHERE  PromotionPlanNumber = ?PromotionPlanNumber AND DistributorId = ?DistributorID ORDER BY RangeLow ASC";
            } else {

                sqlQuery = "SELECT PromotionPlanNumber, RangeLow, RangeHigh, RepeatingRange, PromotionAmount FROM RtPromotionAssignment "
                        + " WHERE  PromotionPlanNumber = ?PromotionPlanNumber AND DistributorId = ?DistributorID ORDER BY RangeLow DESC";
            }
            if (!sqlQuery.equals("")) {

                mCursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(sqlQuery, args);
            }
        } catch (Exception e) {
            XnappLog.logException("getPromotionAssignment", e, "DbPromotionCalculation");
        } finally {
            args.clear();
        }
        return mCursor;
    }

    /**
     * Returns one item's price for the current customer as a double. The result is 0 when no row
     * is found or the lookup fails.
     */
    public static double getItemPrice(int itemNo) {
        Cursor mCursor = null;
        LinkedHashMap<String, String> args = new LinkedHashMap<>();
        double itemPrice = 0;
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            String sqlQuery = "";
            String priceField;

            // The pricing key and price level come from the current customer; together they decide
            // which query below runs.
            int customPricingKey = xnappSelfieMain.getCustomerDetails().getCustomerPricingKey();
            int customPriceLevel = xnappSelfieMain.getCustomerDetails().getCustomerPriceLevel();

            // The price column name is built from the level, so level 3 gives PriceLevel3.
            priceField = CommonMethods.checkNullStrings("PriceLevel" + customPriceLevel);

            args.put("\\?DistributorID", Integer.toString(XnappSelfieMain.getInstance().getDistributorId()));
            args.put("\\?ItemNumber", String.valueOf(itemNo));
            args.put("\\?PricingKey", String.valueOf(customPricingKey));


            // The default query returns the product's ItemPrice. It is kept when the customer has
            // both a price level and a pricing key, or a pricing key alone.
            sqlQuery = "SELECT P.ItemPrice AS DefaultDebitPrice FROM RtProduct AS P LEFT OUTER JOIN "
                    + "  RtPricingDetail AS PD ON PD.ItemNumber = P.ItemNumber AND PD.PricingKey = ?PricingKey"
                    + " WHERE P.ItemNumber = ?ItemNumber AND P.DistributorId = ?DistributorID";
            // Trace for level 3 and key 0: the query becomes COALESCE of the PriceLevel3 column
            // and DefaultDebitPrice, so a null level price falls back to the default debit price.
            if (customPriceLevel > 0) {
                if (customPricingKey == 0) {

                    sqlQuery = "SELECT COALESCE(?PricingField ,DefaultDebitPrice)"
                            + " AS DefaultDebitPrice  FROM RtProduct WHERE ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID";
                }

            } else if (customPricingKey != 0) {
                // With no level but a pricing key, the field name changes while the default
                // ItemPrice query stays in place.
                priceField = CommonMethods.checkNullStrings("DefaultDebitPrice");
            } else {
                // With neither a level nor a key, the query is plain ItemPrice for the item and
                // distributor.
                sqlQuery = "SELECT P.ItemPrice AS DefaultDebitPrice FROM RtProduct AS P WHERE ItemNumber = ?ItemNumber "
                        + " AND DistributorId = ?DistributorID";
            }
            // ?PricingField carries a column name, not a quoted value, so inside COALESCE it reads
            // as a column reference. It is stored for every branch but appears only in the
            // price-level query.
            args.put("\\?PricingField", priceField);

            if (!sqlQuery.equals("")) {

                mCursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(sqlQuery, args);

            }

            if ((mCursor != null) && (mCursor.moveToFirst())) {
                // Every branch aliases its price as DefaultDebitPrice, so the same column name is
                // read whichever query ran. The value is read as text and converted by
                // CommonMethods.convertStringToDouble.
                String price = mCursor.getString(mCursor.getColumnIndex("DefaultDebitPrice"));
                itemPrice = CommonMethods.convertStringToDouble(price);

            }
        } catch (Exception e) {
            XnappLog.logException("getItemPrice", e, "DbPromotionCalculation");
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
            args.clear();
        }
        return itemPrice;
    }

    /**
     * Method to get the Sequence no of an item
     */
    public static int getItemSequenceNo(int itemNumber) {
        // -1 means that no product row was found or the lookup failed.
        int seqNo = -1;

        Cursor cursor = null;
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        XnappSelfieMain appMainObj = XnappSelfieMain.getInstance();
        try {
            parameters.put("\\?DistributorID", Integer.toString(XnappSelfieMain.getInstance().getDistributorId()));
            parameters.put("\\?ItemNumber", String.valueOf(itemNumber));

            String strSQLQuery = "SELECT SequenceNumber FROM RtProduct WHERE ItemNumber = ?ItemNumber AND " +
                    "DistributorId = ?DistributorID";
            // The distributor comes from the main instance, so the sequence is always for the
            // current distributor.
            cursor = appMainObj.getXSDBAdapter().getRecordsWithRawQuery(strSQLQuery, parameters);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    seqNo = cursor.getInt(cursor.getColumnIndex("SequenceNumber"));
                }
            }

        } catch (Exception ex) {
            XnappLog.logException("getItemSequenceNo", ex, "DbPromotionCalculation");
        } finally {
            if (cursor != null)
                cursor.close();
            parameters.clear();
        }
        return seqNo;

    }

    /**
     * Looks up the item number of the RtProduct row with this item code and type for the current
     * distributor. Returns -1 when none exists or the query fails; only the first row is read if
     * several match.
     */
    public static int getBUOMItemNumber(String itemCode, int itemTypeCode) {
        Cursor qualifyQtyCursor = null;
        int itemNumber = -1;
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        try {
            parameters.put("\\?DistributorID", Integer.toString(XnappSelfieMain.getInstance().getDistributorId()));
            parameters.put("\\?ItemTypeCode", String.valueOf(itemTypeCode));
            parameters.put("\\?ItemCode", itemCode);

            String strSQLQuery = "SELECT ItemNumber FROM RtProduct WHERE ItemCode = ?ItemCode "
                    + " AND ItemTypeCode = ?ItemTypeCode "
                    + " AND DistributorId = ?DistributorID";

            qualifyQtyCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSQLQuery, parameters);

            if ((qualifyQtyCursor != null) && qualifyQtyCursor.moveToFirst()) {
                itemNumber = qualifyQtyCursor.getInt(qualifyQtyCursor.getColumnIndex("ItemNumber"));
            }
        } catch (Exception ex) {
            XnappLog.logException("getBUOMItemNumber", ex, "DbPromotionCalculation");
        } finally {
            if (qualifyQtyCursor != null && !qualifyQtyCursor.isClosed())
                qualifyQtyCursor.close();
            parameters.clear();
        }

        return itemNumber;
    }

    /**
     * Counts the products behind one promotion and returns them in a map under the keys
     * qualifyItemCount and productAvailability. Each count adds two queries, one for groups that
     * list item numbers and one for groups defined by a hierarchy code, and leaves out items
     * excluded as of now. After an exception the map may lack one or both keys.
     */
    public static HashMap<String, Integer> getProductAvailabilityCheckByPromotion(int promotionPlanNumber, int promotionTypeCode, int distributorID) {
        String strQueryQualifyItems;
        String strQueryQualifyHier;
        String strQueryAssignItems;
        String strQueryAssignHier;

        HashMap<String, Integer> hashQualifyItems = new HashMap<String, Integer>();
        try {
            XnappSelfieMain appMainObj = XnappSelfieMain.getInstance();
            LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
            parameters.put("\\?DistributorID", Integer.toString(distributorID));
            parameters.put("\\?PromotionTypeCode", Integer.toString(promotionTypeCode));
            parameters.put("\\?PromotionPlanNumber", Integer.toString(promotionPlanNumber));
            // All four queries share this map. PromotionTypeCode is matched against
            // PC.PromotionTypeCode, so a type that does not match the plan yields zero counts.
            parameters.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));

            int qualifyItemCount;
            int productAvailability;
            // Types other than 5 and 6 count qualifying products first. The SQL elsewhere in this
            // class labels those two types as amount off invoice and percent off invoice.
            if (promotionTypeCode != 5 && promotionTypeCode != 6) {
                // Qualifying items listed by item number. The inner join to xdProductImage means
                // an item without an image row is not counted. The exclusion test compares item
                // codes, so every row here whose code is excluded is left out.
                strQueryQualifyItems = "SELECT COUNT(*) AS QConut FROM RtPromotionControl AS PC  INNER JOIN RtProductGroup AS PG ON" +
                        " PG.GroupNumber = PC.QualificationGroup AND PG.DistributorID = PC.DistributorID  " +
                        " INNER JOIN RtProductInfo AS P ON P.ItemNumber = PG.ItemNumber AND P.DistributorID = PG.DistributorID  " +
                        " INNER JOIN xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = P.DistributorID" +
                        "  WHERE " +
                        " PC.PromotionPlanNumber = ?PromotionPlanNumber" +
                        " AND PC.DistributorID = ?DistributorID" +
                        " AND PC.PromotionTypeCode = ?PromotionTypeCode" +
                        " AND P.ItemCode NOT IN" +
                        "(SELECT ItemCode FROM RtExclusionItem AS EI INNER JOIN RtProductInfo AS RPI ON RPI.itemNumber = EI.ItemNumber AND RPI.DistributorID = EI.DistributorID" +
                        " WHERE EI.DistributorID = ?DistributorID AND ((EI.StartDate IS NULL AND EI.EndDate IS NULL)" +
                        " OR (EI.StartDate = '' AND EI.EndDate = '')" +
                        " OR (strftime('%Y-%m-%d %H:%M:%S', EI.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
                        " AND strftime('%Y-%m-%d %H:%M:%S', EI.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
                // Qualifying items by hierarchy: groups with ItemNumber null or 0 and a non-empty
                // ProductHierarchyCode match base-unit, type-1 products whose HierarchyCode begins
                // with that code. For example, 0102 matches 010203 but not 0201.
                strQueryQualifyHier = " SELECT COUNT(*) AS QConut FROM RtPromotionControl AS PC  INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup " +
                        "AND PG.DistributorID = PC.DistributorID  " +
                        " INNER JOIN RtProductInfo AS P ON P.DistributorID = PG.DistributorID AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) " +
                        "  AND (PG.ProductHierarchyCode != '' AND PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode))) " +
                        " AND P.IsBUOM = 1 AND P.ItemTypeCode = 1 " + // This Join is for getting BUOM products.
                        " INNER JOIN xdProductImage AS PI ON PI.DistributorID = P.DistributorID AND PI.ItemCode = P.ItemCode" +
                        "  WHERE " +
                        " PC.PromotionPlanNumber = ?PromotionPlanNumber " +
                        "AND PC.DistributorID = ?DistributorID" +
                        " AND PC.PromotionTypeCode = ?PromotionTypeCode" +
                        " AND P.ItemCode NOT IN" +
                        "(SELECT ItemCode FROM RtExclusionItem AS EI INNER JOIN RtProductInfo AS RPI ON RPI.itemNumber = EI.ItemNumber AND RPI.DistributorID = EI.DistributorID" +
                        " WHERE EI.DistributorID = ?DistributorID AND ((EI.StartDate IS NULL AND EI.EndDate IS NULL)" +
                        " OR (EI.StartDate = '' AND EI.EndDate = '')" +
                        " OR (strftime('%Y-%m-%d %H:%M:%S', EI.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
                        " AND strftime('%Y-%m-%d %H:%M:%S', EI.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

                // COUNT results arrive as long and are cast to int before they are summed.
                qualifyItemCount = (int) appMainObj.getXSDBAdapter().executeScalarLong(strQueryQualifyItems, parameters);
                qualifyItemCount += (int) appMainObj.getXSDBAdapter().executeScalarLong(strQueryQualifyHier, parameters);
                hashQualifyItems.put("qualifyItemCount", qualifyItemCount);
                // Availability starts equal to the qualifying count, so a promotion with no
                // qualifying products reports 0 under both keys.
                productAvailability = qualifyItemCount;

                // When qualifying products exist, availability is the count of assignment products
                if (qualifyItemCount > 0) {
                    // Assignment items use a left join to xdProductImage, so, unlike qualifying
                    // items, they are counted with or without an image row. Example: 3 item-listed
                    // plus 1 hierarchy qualifying products, and 2 plus 0 assignment products,
                    // store qualifyItemCount 4 and productAvailability 2.
                    strQueryAssignItems = "SELECT COUNT(*) AS QConut" +
                            " FROM RtPromotionControl AS PC " +
                            " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup AND PG.DistributorID = PC.DistributorID  " +
                            " INNER JOIN RtProductInfo AS P ON P.ItemNumber = PG.ItemNumber AND P.DistributorID = PG.DistributorID " +
                            " LEFT OUTER JOIN xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = P.DistributorID " +
                            " WHERE PC.PromotionTypeCode = ?PromotionTypeCode" +
                            " AND PC.PromotionPlanNumber = ?PromotionPlanNumber" +
                            " AND PC.DistributorID = ?DistributorID" +
                            " AND P.ItemCode NOT IN" +
                            "(SELECT ItemCode FROM RtExclusionItem AS EI INNER JOIN RtProductInfo AS RPI ON RPI.itemNumber = EI.ItemNumber AND RPI.DistributorID = EI.DistributorID" +
                            " WHERE EI.DistributorID = ?DistributorID AND ((EI.StartDate IS NULL AND EI.EndDate IS NULL)" +
                            " OR (EI.StartDate = '' AND EI.EndDate = '')" +
                            " OR (strftime('%Y-%m-%d %H:%M:%S', EI.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
                            " AND strftime('%Y-%m-%d %H:%M:%S', EI.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
                    // The hierarchy assignment count applies the same prefix and base-unit rules
                    // as the qualifying hierarchy count.
                    strQueryAssignHier = " SELECT COUNT(*) AS QConut FROM RtPromotionControl AS PC " +
                            " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.AssignmentGroup AND PG.DistributorID = PC.DistributorID  " +
                            " INNER JOIN RtProductInfo AS P ON P.DistributorID = PG.DistributorID AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) " +
                            " AND (PG.ProductHierarchyCode != '' AND PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode))) " +
                            " AND P.IsBUOM = 1  AND  P.ItemTypeCode = 1 " + // This condition is for getting BUOM products.
                            " LEFT OUTER JOIN xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = P.DistributorID " +
                            " WHERE PC.PromotionPlanNumber = ?PromotionPlanNumber" +
                            " AND PC.DistributorID = ?DistributorID" +
                            " AND PC.PromotionTypeCode = ?PromotionTypeCode" +
                            " AND P.ItemCode NOT IN" +
                            "(SELECT ItemCode FROM RtExclusionItem AS EI INNER JOIN RtProductInfo AS RPI ON RPI.itemNumber = EI.ItemNumber AND RPI.DistributorID = EI.DistributorID" +
                            " WHERE EI.DistributorID = ?DistributorID AND ((EI.StartDate IS NULL AND EI.EndDate IS NULL)" +
                            " OR (EI.StartDate = '' AND EI.EndDate = '')" +
                            " OR (strftime('%Y-%m-%d %H:%M:%S', EI.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
                            " AND strftime('%Y-%m-%d %H:%M:%S', EI.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

                    int assignItemCount = (int) appMainObj.getXSDBAdapter().executeScalarLong(strQueryAssignItems, parameters);
                    assignItemCount += (int) appMainObj.getXSDBAdapter().executeScalarLong(strQueryAssignHier, parameters);
                    // Availability is replaced by the assignment total, so it can be lower or
                    // higher than the qualifying count.
                    productAvailability = assignItemCount;
                }
            } else /*Promotion types 5 and 6 only count promotions that have qualifying products*/ {
                // As in the other branch, qualifying items need an image row. No assignment count
                // is made here, so availability equals the qualifying count.
                strQueryQualifyItems = "SELECT COUNT(*) AS QConut FROM RtPromotionControl AS PC " +
                        " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup AND PG.DistributorID = PC.DistributorID " +
                        " INNER JOIN RtProductInfo AS P ON P.ItemNumber = PG.ItemNumber AND P.DistributorID = PG.DistributorID " +
                        " INNER JOIN xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = P.DistributorID  " +
                        " WHERE PC.HasQualifyProducts = 1" +
                        " AND PC.PromotionTypeCode = ?PromotionTypeCode" +
                        " AND PC.PromotionPlanNumber = ?PromotionPlanNumber" +
                        " AND PC.DistributorID = ?DistributorID" +
                        " AND P.ItemCode NOT IN" +
                        "(SELECT ItemCode FROM RtExclusionItem AS EI INNER JOIN RtProductInfo AS RPI ON RPI.itemNumber = EI.ItemNumber AND RPI.DistributorID = EI.DistributorID" +
                        " WHERE EI.DistributorID = ?DistributorID AND ((EI.StartDate IS NULL AND EI.EndDate IS NULL)" +
                        " OR (EI.StartDate = '' AND EI.EndDate = '')" +
                        " OR (strftime('%Y-%m-%d %H:%M:%S', EI.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
                        " AND strftime('%Y-%m-%d %H:%M:%S', EI.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
                strQueryQualifyHier = " SELECT COUNT(*) AS QConut FROM RtPromotionControl AS PC " +
                        " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup AND PG.DistributorID = PC.DistributorID " +
                        " INNER JOIN RtProductInfo AS P ON P.DistributorID = PG.DistributorID AND (PG.ItemNumber IS NULL OR PG.ItemNumber = 0) " +
                        " AND (PG.ProductHierarchyCode != '' AND PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode))) " +
                        " AND P.IsBUOM = 1  AND  P.ItemTypeCode = 1 " + // This condition is for getting BUOM products.
                        " INNER JOIN xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = P.DistributorID  " +
                        " WHERE PC.HasQualifyProducts = 1" +
                        " AND PC.PromotionTypeCode = ?PromotionTypeCode" +
                        " AND PC.PromotionPlanNumber = ?PromotionPlanNumber" +
                        " AND PC.DistributorID = ?DistributorID" +
                        " AND P.ItemCode NOT IN" +
                        "(SELECT ItemCode FROM RtExclusionItem AS EI INNER JOIN RtProductInfo AS RPI ON RPI.itemNumber = EI.ItemNumber AND RPI.DistributorID = EI.DistributorID" +
                        " WHERE EI.DistributorID = ?DistributorID AND ((EI.StartDate IS NULL AND EI.EndDate IS NULL)" +
                        " OR (EI.StartDate = '' AND EI.EndDate = '')" +
                        " OR (strftime('%Y-%m-%d %H:%M:%S', EI.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)" +
                        " AND strftime('%Y-%m-%d %H:%M:%S', EI.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

                // Both counts are summed before storing, as in the other branch.
                qualifyItemCount = (int) appMainObj.getXSDBAdapter().executeScalarLong(strQueryQualifyItems, parameters);
                qualifyItemCount += (int) appMainObj.getXSDBAdapter().executeScalarLong(strQueryQualifyHier, parameters);
                hashQualifyItems.put("qualifyItemCount", qualifyItemCount);
                productAvailability = qualifyItemCount;
            }
            // productAvailability is stored last, so an exception in any count query leaves it out
            // of the map.
            hashQualifyItems.put("productAvailability", productAvailability);
        } catch (Exception ex) {
            XnappLog.logException("getProductAvailabilityCheckByPromotion", ex, "DbPromotionCalculation");
        }
        return hashQualifyItems;
    }

    /**
     * Turns on applyPromotionAtHierarchyLevel when any product group of the current distributor
     * has a non-empty ProductHierarchyCode. It only ever sets the flag to true, so a later call
     * that finds no such groups leaves an earlier true in place. The queries here read the flag to
     * decide whether to add their hierarchy UNION parts, so this needs to run before them.
     */
    public static void setPromotionAtHierarchyLevelFlag() {
        XnappSelfieMain appMainObj = XnappSelfieMain.getInstance();
        try {
            // The distributor id is an int concatenated into the SQL, so this query takes no
            // parameter map.
            String sqlQuery = "SELECT COUNT(*) FROM RtProductGroup WHERE COALESCE(ProductHierarchyCode, '') <> '' AND DistributorId = " + XnappSelfieMain.getInstance().getDistributorId();
            int resultCount = (int) appMainObj.getXSDBAdapter().executeScalarLong(sqlQuery);
            if (resultCount > 0) {
                appMainObj.applyPromotionAtHierarchyLevel = true;
            }
        } catch (Exception ex) {
            XnappLog.logException("setPromotionAtHierarchyLevelFlag", ex, "DbPromotionCalculation");
        }
    }

	/*
	 * Builds the item-wise promotion query for a sales date and distributor and runs it against the local database.
	 */
	public static Cursor getItemWisePromotionDetails(String strSalesDate, int DistributorID, boolean bCheckIsUpdated
			, boolean getPromotionList, boolean haveQualificationCount, int QualificationCount) {
        String strQuery = "";
        XnappSelfieMain XMainRef = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> cPredicateArgs = new LinkedHashMap<>();
        try {

            // SalesDate is compared by calendar day in every SELECT below.
            cPredicateArgs.put("\\?SalesDate", CommonMethods.checkForNullStrings(strSalesDate));
            cPredicateArgs.put("\\?DistributorID", String.valueOf(DistributorID));
            // ?PromotionTypeCode holds a whole predicate, not a value. With haveQualificationCount
            // true and QualificationCount 2 it reads TotalQualificationCount <= 2; otherwise it
            // reads A.PromotionTypeCode IN(1,2,4).
            cPredicateArgs.put("\\?PromotionTypeCode", haveQualificationCount ? " TotalQualificationCount <=  " + QualificationCount
                    : " A.PromotionTypeCode IN(1,2,4)");
            // This parses as getPromotionList ? fragment : ("" + (haveQualificationCount ? ... :
            // "")). getPromotionList true always gives AND F.QualificationCount = 0. When it is
            // false, the fragment is AND A.HasQualifyProducts = 1 if haveQualificationCount is
            // true, and empty otherwise.
            cPredicateArgs.put("\\?QualificationCount", getPromotionList ?  " AND F.QualificationCount = 0 "
                    : "" + (haveQualificationCount ? "AND A.HasQualifyProducts = 1" : ""));

            // Unless DisplayDTPromotionsInTodaysList is non-zero, promotions with condition type
            // DT are filtered out. A null condition type counts as empty and stays.
            if(XMainRef.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() == 0) {
                cPredicateArgs.put("\\?DTPromotions", " AND COALESCE(A.ConditionType, '') != 'DT' ");
            } else {
                cPredicateArgs.put("\\?DTPromotions", "");
            }

            // The grouping mode here comes from CommonMethods.getParameterList for the synced
            // outlet's distributor, not from getPrincipleParameters as in the other list queries.
            int iPromotionGrouping = CommonMethods.getParameterList(XMainRef
                    .getSyncOutletMappingDetails().getDistributorId()).getiPromotionGroupingMode();

            // Promotions that carry a quota code, image looked up by the quota code
            String strQuotaCodeQuery = "Select  D.ItemCode AS ItemCode, "
                    + "CASE WHEN(F.PromotionRichDescription = '' OR F.PromotionRichDescription IS  NULL) "
                    + "THEN CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
                    + "THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
                    + "ELSE  F.PromotionRichDescription  END AS PromotionDescription, "
                    + " CASE WHEN(F.PromotionRichDescriptionA = '' OR F.PromotionRichDescriptionA IS  NULL) "
                    + "THEN CASE WHEN (F.PromotionDescriptionA = '' OR F.PromotionDescriptionA IS NULL) "
                    + "THEN  CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
                    + " THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
                    + "ELSE F.PromotionDescriptionA END ELSE F.PromotionRichDescriptionA END "
                    + "AS PromotionDescriptionA, "
                    + " A.PromotionPlanNumber AS PromotionPlanNumber, "
                    + "A.PromotionTypeCode AS PromotionTypeCode, "
                    + "E.RangeLow AS Qualification, "
                    + "E.PromotionAmount AS PromotionAmount, "
                    + "A.RangeBasis as RangeBasis, "
                    + "A.AmountBasis as AmountBasis, "
                    + " COALESCE(QUOM.FriendlyUOM, '') AS QualificationUOM, "
                    + "COALESCE(AUOM.FriendlyUOM, '') AS AssignmentUOM, "
                    + "COALESCE(QUOM.FriendlyUOMA, '') AS QualificationUOMA, "
                    + " COALESCE(AUOM.FriendlyUOMA, '') AS AssignmentUOMA, "
                    + " F.PromotionImageURL, "
                    + "F.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel, "
                    + "F.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel, "
                    + "A.PromotionCode AS PromotionCode, "
                    + "A.PromotionQuotaCode AS PromotionQuotaCode, "
                    + " E.ForEach, "
                    + "E.RangeHigh, "
                    + " COALESCE(A.ProRata,'') AS ProRata, "
                    + "B.StartDate, "
                    + "B.EndDate "
                    + " FROM "
                    + "RtPromotionControl AS A "
                    + " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
                    + "INNER JOIN xdPromotionControlImage AS F ON A.PromotionQuotaCode = F.PromotionCode "
                    + " INNER JOIN RtPromotionAssignment AS E ON A.PromotionPlanNumber = E.PromotionPlanNumber "
                    + " LEFT OUTER JOIN (RtProductGroup AS C INNER JOIN RtProductINFO AS D ON C.ItemNumber = D.ItemNumber "
                    + " LEFT OUTER JOIN xdUOM AS U ON UPPER(D.UnitsOfMeasure) = UPPER(U.UnitsOfMeasure)) QUOM "
                    + " ON A.QualificationGroup = QUOM.GroupNumber "
                    + " LEFT OUTER JOIN (RtProductGroup AS C1 INNER JOIN RtProductINFO AS D1 ON C1.ItemNumber = D1.ItemNumber "
                    + " LEFT OUTER JOIN xdUOM AS U1 ON UPPER(D1.UnitsOfMeasure) = UPPER(U1.UnitsOfMeasure)) AUOM "
                    + "ON A.AssignmentGroup = AUOM.GroupNumber "
                    + " WHERE  (D.ITEMCODE IS NOT NULL AND strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate) "
                    + " AND A.DistributorId = ?DistributorID AND A.PromotionQuotaCode IS NOT NULL AND ?PromotionTypeCode) "
                    + " ?QualificationCount "
                    + "?DTPromotions "
                    + " Group by A.PromotionPlanNumber, D.ItemCode ";

            //Group By Using PromotionCode (grouping mode 0)
            if(iPromotionGrouping == 0) {
                // In mode 0 the token turns ON ?PromotionCode = F.PromotionCode into ON
                // F.IsPromotionQuotaCode = 0 AND A.PromotionCode = F.PromotionCode, so only images
                // flagged as promotion-code images match.
                cPredicateArgs.put("\\?PromotionCode", " F.IsPromotionQuotaCode = 0 AND A.PromotionCode");

				// The strQuery built below joins four SELECTs with UNION: the quota-code SELECT,
				// the promotion-code SELECT, and two hierarchy SELECTs for plans with and without
				// a quota code. The hierarchy SELECTs omit ?PromotionTypeCode and the IsUpdated
				// test, so they return every promotion type whatever bCheckIsUpdated is. UNION
				// drops rows that are identical across parts.
				String strPromotionCodeQuery;
				// bCheckIsUpdated false restricts the promotion-code SELECT to rows where any
				// joined table still has IsUpdated = 1, and leaves the quota-code SELECT in its
				// default form. This read must run before setUpdatedStatus resets the flags on
				// four of these tables.
				if (!bCheckIsUpdated) {
					// Only promotions with updated rows in any of the joined tables
					strPromotionCodeQuery = "Select D.ItemCode AS ItemCode, "
							+ "CASE WHEN(F.PromotionRichDescription = '' OR F.PromotionRichDescription IS  NULL) "
							+ "THEN CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
							+ "THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
							+ "ELSE  F.PromotionRichDescription  END AS PromotionDescription, "
							+ " CASE WHEN(F.PromotionRichDescriptionA = '' OR F.PromotionRichDescriptionA IS  NULL) "
							+ "THEN CASE WHEN (F.PromotionDescriptionA = '' OR F.PromotionDescriptionA IS NULL) "
							+ "THEN  CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
							+ " THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
							+ "ELSE F.PromotionDescriptionA END ELSE F.PromotionRichDescriptionA END "
							+ "AS PromotionDescriptionA, "
							+ " A.PromotionPlanNumber AS PromotionPlanNumber, "
							+ "A.PromotionTypeCode AS PromotionTypeCode, "
							+ "E.RangeLow AS Qualification, "
							+ "E.PromotionAmount AS PromotionAmount, "
							+ "A.RangeBasis as RangeBasis, "
							+ "A.AmountBasis as AmountBasis, "
							+ " COALESCE(QUOM.FriendlyUOM, '') AS QualificationUOM, "
							+ "COALESCE(AUOM.FriendlyUOM, '') AS AssignmentUOM, "
							+ "COALESCE(QUOM.FriendlyUOMA, '') AS QualificationUOMA, "
							+ " COALESCE(AUOM.FriendlyUOMA, '') AS AssignmentUOMA, "
							+ " F.PromotionImageURL, "
							+ "F.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel, "
							+ "F.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel, "
							+ "A.PromotionCode AS PromotionCode, "
							+ "A.PromotionQuotaCode AS PromotionQuotaCode, "
							+ " E.ForEach, "
							+ "E.RangeHigh, "
							+ " COALESCE(A.ProRata,'') AS ProRata, "
							+ "B.StartDate, "
							+ "B.EndDate "
							+ " FROM "
							+ "RtPromotionControl AS A "
							+ " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
							+ "INNER JOIN xdPromotionControlImage AS F ON A.PromotionCode = F.PromotionCode "
							+ " INNER JOIN RtPromotionAssignment AS E ON A.PromotionPlanNumber = E.PromotionPlanNumber "
							+ " LEFT OUTER JOIN (RtProductGroup AS C INNER JOIN RtProductINFO AS D ON C.ItemNumber = D.ItemNumber "
							+ " LEFT OUTER JOIN xdUOM AS U ON UPPER(D.UnitsOfMeasure) = UPPER(U.UnitsOfMeasure)) QUOM "
							+ " ON A.QualificationGroup = QUOM.GroupNumber "
							+ " LEFT OUTER JOIN (RtProductGroup AS C1 INNER JOIN RtProductINFO AS D1 ON C1.ItemNumber = D1.ItemNumber "
							+ " LEFT OUTER JOIN xdUOM AS U1 ON UPPER(D1.UnitsOfMeasure) = UPPER(U1.UnitsOfMeasure)) AUOM "
							+ "ON A.AssignmentGroup = AUOM.GroupNumber "
							+ " WHERE  (D.ITEMCODE IS NOT NULL AND strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate) "
							+ " AND A.DistributorId = ?DistributorID AND A.PromotionQuotaCode IS NULL AND ?PromotionTypeCode) "
							+ " AND (A.IsUpdated = 1 OR B.IsUpdated = 1 OR F.IsUpdated = 1 OR E.IsUpdated = 1 OR C.IsUpdated = 1 OR D.IsUpdated = 1 OR U.IsUpdated = 1) "
							+ "?QualificationCount "
							+ "?DTPromotions "
							+ " Group by A.PromotionPlanNumber, D.ItemCode ";
				} else
				{
					// With bCheckIsUpdated true, both SELECTs read every active row. The
					// quota-code SELECT is rebuilt to join the image through ?PromotionCode, which
					// in mode 0 means by A.PromotionCode with IsPromotionQuotaCode 0, so
					// quota-code plans show their own promotion-code image.
					strPromotionCodeQuery = "Select D.ItemCode AS ItemCode, "
							+ "CASE WHEN(F.PromotionRichDescription = '' OR F.PromotionRichDescription IS  NULL) "
							+ "THEN CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
							+ "THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
							+ "ELSE  F.PromotionRichDescription  END AS PromotionDescription, "
							+ " CASE WHEN(F.PromotionRichDescriptionA = '' OR F.PromotionRichDescriptionA IS  NULL) "
							+ "THEN CASE WHEN (F.PromotionDescriptionA = '' OR F.PromotionDescriptionA IS NULL) "
							+ "THEN  CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
							+ " THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
							+ "ELSE F.PromotionDescriptionA END ELSE F.PromotionRichDescriptionA END "
							+ "AS PromotionDescriptionA, "
							+ " A.PromotionPlanNumber AS PromotionPlanNumber, "
							+ "A.PromotionTypeCode AS PromotionTypeCode, "
							+ "E.RangeLow AS Qualification, "
							+ "E.PromotionAmount AS PromotionAmount, "
							+ "A.RangeBasis as RangeBasis, "
							+ "A.AmountBasis as AmountBasis, "
							+ " COALESCE(QUOM.FriendlyUOM, '') AS QualificationUOM, "
							+ "COALESCE(AUOM.FriendlyUOM, '') AS AssignmentUOM, "
							+ "COALESCE(QUOM.FriendlyUOMA, '') AS QualificationUOMA, "
							+ " COALESCE(AUOM.FriendlyUOMA, '') AS AssignmentUOMA, "
							+ " F.PromotionImageURL, "
							+ "F.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel , "
							+ "F.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel , "
							+ "A.PromotionCode AS PromotionCode, "
							+ "A.PromotionQuotaCode AS PromotionQuotaCode, "
							+ " E.ForEach, "
							+ "E.RangeHigh, "
							+ " COALESCE(A.ProRata,'') AS ProRata, "
							+ "B.StartDate, "
							+ "B.EndDate "
							+ " FROM "
							+ "RtPromotionControl AS A "
							+ " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
							+ "INNER JOIN xdPromotionControlImage AS F ON A.PromotionCode = F.PromotionCode "
							+ " INNER JOIN RtPromotionAssignment AS E ON A.PromotionPlanNumber = E.PromotionPlanNumber "
							+ " LEFT OUTER JOIN (RtProductGroup AS C INNER JOIN RtProductINFO AS D ON C.ItemNumber = D.ItemNumber "
							+ " LEFT OUTER JOIN xdUOM AS U ON UPPER(D.UnitsOfMeasure) = UPPER(U.UnitsOfMeasure)) QUOM "
							+ " ON A.QualificationGroup = QUOM.GroupNumber "
							+ " LEFT OUTER JOIN (RtProductGroup AS C1 INNER JOIN RtProductINFO AS D1 ON C1.ItemNumber = D1.ItemNumber "
							+ " LEFT OUTER JOIN xdUOM AS U1 ON UPPER(D1.UnitsOfMeasure) = UPPER(U1.UnitsOfMeasure)) AUOM "
							+ "ON A.AssignmentGroup = AUOM.GroupNumber "
							+ " WHERE  (D.ITEMCODE IS NOT NULL AND strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate) "
							+ " AND A.PromotionQuotaCode IS NULL AND A.DistributorId = ?DistributorID AND ?PromotionTypeCode) "
							+ " ?QualificationCount "
							+ "?DTPromotions "
							+ " Group by A.PromotionPlanNumber, D.ItemCode ";

					// Apart from the image join, this matches the default quota-code SELECT:
					// quota-code plans only, the same filters and the same grouping.
					strQuotaCodeQuery = "Select  D.ItemCode AS ItemCode, "
							+ "CASE WHEN(F.PromotionRichDescription = '' OR F.PromotionRichDescription IS  NULL) "
							+ "THEN CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
							+ "THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
							+ "ELSE  F.PromotionRichDescription  END AS PromotionDescription, "
							+ " CASE WHEN(F.PromotionRichDescriptionA = '' OR F.PromotionRichDescriptionA IS  NULL) "
							+ "THEN CASE WHEN (F.PromotionDescriptionA = '' OR F.PromotionDescriptionA IS NULL) "
							+ "THEN  CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
							+ " THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
							+ "ELSE F.PromotionDescriptionA END ELSE F.PromotionRichDescriptionA END "
							+ "AS PromotionDescriptionA, "
							+ " A.PromotionPlanNumber AS PromotionPlanNumber, "
							+ "A.PromotionTypeCode AS PromotionTypeCode, "
							+ "E.RangeLow AS Qualification, "
							+ "E.PromotionAmount AS PromotionAmount, "
							+ "A.RangeBasis as RangeBasis, "
							+ "A.AmountBasis as AmountBasis, "
							+ " COALESCE(QUOM.FriendlyUOM, '') AS QualificationUOM, "
							+ "COALESCE(AUOM.FriendlyUOM, '') AS AssignmentUOM, "
							+ "COALESCE(QUOM.FriendlyUOMA, '') AS QualificationUOMA, "
							+ " COALESCE(AUOM.FriendlyUOMA, '') AS AssignmentUOMA, "
							+ " F.PromotionImageURL, "
							+ "F.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel , "
							+ "F.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel , "
							+ "A.PromotionCode AS PromotionCode, "
							+ "A.PromotionQuotaCode AS PromotionQuotaCode, "
							+ " E.ForEach, "
							+ "E.RangeHigh, "
							+ " COALESCE(A.ProRata,'') AS ProRata, "
							+ "B.StartDate, "
							+ "B.EndDate "
							+ " FROM "
							+ "RtPromotionControl AS A "
							+ " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
							+ "INNER JOIN xdPromotionControlImage AS F ON ?PromotionCode = F.PromotionCode "
							+ " INNER JOIN RtPromotionAssignment AS E ON A.PromotionPlanNumber = E.PromotionPlanNumber "
							+ " LEFT OUTER JOIN (RtProductGroup AS C INNER JOIN RtProductINFO AS D ON C.ItemNumber = D.ItemNumber "
							+ " LEFT OUTER JOIN xdUOM AS U ON UPPER(D.UnitsOfMeasure) = UPPER(U.UnitsOfMeasure)) QUOM "
							+ " ON A.QualificationGroup = QUOM.GroupNumber "
							+ " LEFT OUTER JOIN (RtProductGroup AS C1 INNER JOIN RtProductINFO AS D1 ON C1.ItemNumber = D1.ItemNumber "
							+ " LEFT OUTER JOIN xdUOM AS U1 ON UPPER(D1.UnitsOfMeasure) = UPPER(U1.UnitsOfMeasure)) AUOM "
							+ "ON A.AssignmentGroup = AUOM.GroupNumber "
							+ " WHERE  (D.ITEMCODE IS NOT NULL AND strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate) "
							+ " AND A.PromotionQuotaCode IS NOT NULL AND A.DistributorId = ?DistributorID AND ?PromotionTypeCode) "
							+ " ?QualificationCount "
							+ "?DTPromotions "
							+ " Group by A.PromotionPlanNumber, D.ItemCode ";
				}

				// Product groups matched by hierarchy code, with and without a quota code
				strQuery = strQuotaCodeQuery + " UNION " + strPromotionCodeQuery
						+ " UNION Select  D.ItemCode AS ItemCode, "
						+ "CASE WHEN(F.PromotionRichDescription = '' OR F.PromotionRichDescription IS  NULL) "
						+ "THEN CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
						+ "THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
						+ "ELSE  F.PromotionRichDescription  END AS PromotionDescription, "
						+ " CASE WHEN(F.PromotionRichDescriptionA = '' OR F.PromotionRichDescriptionA IS  NULL) "
						+ "THEN CASE WHEN (F.PromotionDescriptionA = '' OR F.PromotionDescriptionA IS NULL) "
						+ "THEN  CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
						+ " THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
						+ "ELSE F.PromotionDescriptionA END ELSE F.PromotionRichDescriptionA END "
						+ "AS PromotionDescriptionA, "
						+ " A.PromotionPlanNumber AS PromotionPlanNumber, "
						+ "A.PromotionTypeCode AS PromotionTypeCode, "
						+ "E.RangeLow AS Qualification, "
						+ " E.PromotionAmount AS PromotionAmount, "
						+ "A.RangeBasis as RangeBasis, "
						+ "A.AmountBasis as AmountBasis, "
						+ "  COALESCE(QUOM.FriendlyUOM, '') AS QualificationUOM, "
						+ " COALESCE(AUOM.FriendlyUOM, '') AS AssignmentUOM, "
						+ "  COALESCE(QUOM.FriendlyUOMA, '') AS QualificationUOMA, "
						+ " COALESCE(AUOM.FriendlyUOMA, '') AS AssignmentUOMA, "
						+ " F.PromotionImageURL, "
						+ "F.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel , "
						+ "F.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel , "
						+ "A.PromotionCode AS PromotionCode, "
						+ "A.PromotionQuotaCode AS PromotionQuotaCode, "
						+ " E.ForEach, "
						+ "E.RangeHigh, "
						+ "COALESCE(A.ProRata,'') AS ProRata, "
						+ "B.StartDate, "
						+ "B.EndDate "
						+ "FROM "
						+ "RtPromotionControl AS A "
						+ " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
						+ "INNER JOIN xdPromotionControlImage AS F ON A.PromotionCode = F.PromotionCode "
						+ " INNER JOIN RtPromotionAssignment AS E ON A.PromotionPlanNumber = E.PromotionPlanNumber "
						+ " LEFT OUTER JOIN (RtProductGroup AS C INNER JOIN RtProductINFO AS D "
						+ "ON (C.ProductHierarchyCode != '' AND C.ProductHierarchyCode = SUBSTR(D.HierarchyCode, 1, LENGTH(C.ProductHierarchyCode))) "
						+ " LEFT OUTER JOIN xdUOM AS U ON UPPER(D.UnitsOfMeasure) = UPPER(U.UnitsOfMeasure)) QUOM "
						+ " ON A.QualificationGroup = QUOM.GroupNumber "
						+ " LEFT OUTER JOIN (RtProductGroup AS C1 INNER JOIN RtProductINFO AS D1 ON C1.ItemNumber = D1.ItemNumber "
						+ " LEFT OUTER JOIN xdUOM AS U1 ON UPPER(D1.UnitsOfMeasure) = UPPER(U1.UnitsOfMeasure)) AUOM "
						+ "ON A.AssignmentGroup = AUOM.GroupNumber "
						+ " WHERE  (D.ITEMCODE IS NOT NULL AND strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate) "
						+ " AND A.DistributorId = ?DistributorID AND A.PromotionQuotaCode IS NOT NULL ) "
						+ " ?QualificationCount "
						+ "?DTPromotions "
						+ " Group by A.PromotionPlanNumber, D.ItemCode "
						+ " UNION Select D.ItemCode AS ItemCode, "
						+ "CASE WHEN(F.PromotionRichDescription = '' OR F.PromotionRichDescription IS  NULL) "
						+ "THEN CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
						+ "THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
						+ "ELSE  F.PromotionRichDescription  END AS PromotionDescription, "
						+ " CASE WHEN(F.PromotionRichDescriptionA = '' OR F.PromotionRichDescriptionA IS  NULL) "
						+ "THEN CASE WHEN (F.PromotionDescriptionA = '' OR F.PromotionDescriptionA IS NULL) "
						+ "THEN  CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
						+ " THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
						+ "ELSE F.PromotionDescriptionA END ELSE F.PromotionRichDescriptionA END "
						+ "AS PromotionDescriptionA, "
						+ " A.PromotionPlanNumber AS PromotionPlanNumber, "
						+ "A.PromotionTypeCode AS PromotionTypeCode, "
						+ "E.RangeLow AS Qualification, "
						+ " E.PromotionAmount AS PromotionAmount, "
						+ "A.RangeBasis as RangeBasis, "
						+ "A.AmountBasis as AmountBasis, "
						+ "  COALESCE(QUOM.FriendlyUOM, '') AS QualificationUOM, "
						+ " COALESCE(AUOM.FriendlyUOM, '') AS AssignmentUOM, "
						+ "  COALESCE(QUOM.FriendlyUOMA, '') AS QualificationUOMA, "
						+ " COALESCE(AUOM.FriendlyUOMA, '') AS AssignmentUOMA, "
						+ "F.PromotionImageURL, "
						+ "F.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel , "
						+ "F.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel , "
						+ " A.PromotionCode AS PromotionCode, "
						+ "A.PromotionQuotaCode AS PromotionQuotaCode, "
						+ " E.ForEach, "
						+ "E.RangeHigh, "
						+ "COALESCE(A.ProRata,'') AS ProRata, "
						+ "B.StartDate, "
						+ "B.EndDate "
						+ " FROM "
						+ "RtPromotionControl AS A "
						+ " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
						+ "INNER JOIN xdPromotionControlImage AS F ON A.PromotionCode = F.PromotionCode "
						+ " INNER JOIN RtPromotionAssignment AS E ON A.PromotionPlanNumber = E.PromotionPlanNumber "
						+ " LEFT OUTER JOIN (RtProductGroup AS C INNER JOIN RtProductINFO AS D "
						+ "ON (C.ProductHierarchyCode != '' AND C.ProductHierarchyCode = SUBSTR(D.HierarchyCode, 1, LENGTH(C.ProductHierarchyCode))) "
						+ " LEFT OUTER JOIN xdUOM AS U ON UPPER(D.UnitsOfMeasure) = UPPER(U.UnitsOfMeasure)) QUOM "
						+ " ON A.QualificationGroup = QUOM.GroupNumber "
						+ " LEFT OUTER JOIN (RtProductGroup AS C1 INNER JOIN RtProductINFO AS D1 ON C1.ItemNumber = D1.ItemNumber "
						+ " LEFT OUTER JOIN xdUOM AS U1 ON UPPER(D1.UnitsOfMeasure) = UPPER(U1.UnitsOfMeasure)) AUOM "
						+ "ON A.AssignmentGroup = AUOM.GroupNumber "
						+ " WHERE  (D.ITEMCODE IS NOT NULL AND strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate) "
						+ " AND A.DistributorId = ?DistributorID AND A.PromotionQuotaCode IS NULL ) "
						+ " ?QualificationCount "
						+ "?DTPromotions "
						+ " Group by A.PromotionPlanNumber, D.ItemCode ";
            }
            // group by using PromotionQuotaCode (grouping mode 1)
            else if (CommonMethods.getParameterList(XMainRef.getSyncOutletMappingDetails().getDistributorId()).
                    getiPromotionGroupingMode() == 1) {
                // In mode 1 the token yields ON F.IsPromotionQuotaCode = 1 AND
                // A.PromotionQuotaCode = F.PromotionCode. Only quota-code plans are listed, and
                // there are no hierarchy parts.
                cPredicateArgs.put("\\?PromotionCode", " F.IsPromotionQuotaCode = 1 AND A.PromotionQuotaCode");

				// Neither mode-1 variant tests IsUpdated. The false variant joins the image
				// through A.PromotionQuotaCode directly; the true variant goes through the token,
				// which adds the IsPromotionQuotaCode = 1 test.
				if(!bCheckIsUpdated) {
					strQuery = "Select  D.ItemCode AS ItemCode, "
							+ "CASE WHEN(F.PromotionRichDescription = '' OR F.PromotionRichDescription IS  NULL) "
							+ "THEN CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
							+ "THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
							+ "ELSE  F.PromotionRichDescription  END AS PromotionDescription, "
							+ " CASE WHEN(F.PromotionRichDescriptionA = '' OR F.PromotionRichDescriptionA IS  NULL) "
							+ "THEN CASE WHEN (F.PromotionDescriptionA = '' OR F.PromotionDescriptionA IS NULL) "
							+ "THEN  CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
							+ " THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
							+ "ELSE F.PromotionDescriptionA END ELSE F.PromotionRichDescriptionA END "
							+ "AS PromotionDescriptionA, "
							+ " A.PromotionPlanNumber AS PromotionPlanNumber, "
							+ "A.PromotionTypeCode AS PromotionTypeCode, "
							+ "E.RangeLow AS Qualification, "
							+ "E.PromotionAmount AS PromotionAmount, "
							+ "A.RangeBasis as RangeBasis, "
							+ "A.AmountBasis as AmountBasis, "
							+ " COALESCE(QUOM.FriendlyUOM, '') AS QualificationUOM, "
							+ "COALESCE(AUOM.FriendlyUOM, '') AS AssignmentUOM, "
							+ "COALESCE(QUOM.FriendlyUOMA, '') AS QualificationUOMA, "
							+ " COALESCE(AUOM.FriendlyUOMA, '') AS AssignmentUOMA, "
							+ " F.PromotionImageURL, "
							+ "F.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel, "
							+ "F.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel, "
							+ "A.PromotionCode AS PromotionCode, "
							+ "A.PromotionQuotaCode AS PromotionQuotaCode, "
							+ " E.ForEach, "
							+ "E.RangeHigh, "
							+ " COALESCE(A.ProRata,'') AS ProRata, "
							+ "B.StartDate, "
							+ "B.EndDate "
							+ " FROM "
							+ "RtPromotionControl AS A "
							+ " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
							+ "INNER JOIN xdPromotionControlImage AS F ON A.PromotionQuotaCode = F.PromotionCode "
							+ " INNER JOIN RtPromotionAssignment AS E ON A.PromotionPlanNumber = E.PromotionPlanNumber "
							+ " LEFT OUTER JOIN (RtProductGroup AS C INNER JOIN RtProductINFO AS D ON C.ItemNumber = D.ItemNumber "
							+ " LEFT OUTER JOIN xdUOM AS U ON UPPER(D.UnitsOfMeasure) = UPPER(U.UnitsOfMeasure)) QUOM "
							+ " ON A.QualificationGroup = QUOM.GroupNumber "
							+ " LEFT OUTER JOIN (RtProductGroup AS C1 INNER JOIN RtProductINFO AS D1 ON C1.ItemNumber = D1.ItemNumber "
							+ " LEFT OUTER JOIN xdUOM AS U1 ON UPPER(D1.UnitsOfMeasure) = UPPER(U1.UnitsOfMeasure)) AUOM "
							+ "ON A.AssignmentGroup = AUOM.GroupNumber "
							+ " WHERE  (D.ITEMCODE IS NOT NULL AND strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate) "
							+ " AND A.DistributorId = ?DistributorID AND A.PromotionQuotaCode IS NOT NULL AND ?PromotionTypeCode) "
							+ " ?QualificationCount "
							+ "?DTPromotions "
							+ " Group by A.PromotionPlanNumber, D.ItemCode ";
				}else{

					strQuery = "Select  D.ItemCode AS ItemCode, "
							+ "CASE WHEN(F.PromotionRichDescription = '' OR F.PromotionRichDescription IS  NULL) "
							+ "THEN CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
							+ "THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
							+ "ELSE  F.PromotionRichDescription  END AS PromotionDescription, "
							+ " CASE WHEN(F.PromotionRichDescriptionA = '' OR F.PromotionRichDescriptionA IS  NULL) "
							+ "THEN CASE WHEN (F.PromotionDescriptionA = '' OR F.PromotionDescriptionA IS NULL) "
							+ "THEN  CASE WHEN (F.PromotionDescription = '' OR F.PromotionDescription IS NULL) "
							+ " THEN COALESCE(A.PromotionDescription, '') ELSE F.PromotionDescription END "
							+ "ELSE F.PromotionDescriptionA END ELSE F.PromotionRichDescriptionA END "
							+ "AS PromotionDescriptionA, "
							+ " A.PromotionPlanNumber AS PromotionPlanNumber, "
							+ "A.PromotionTypeCode AS PromotionTypeCode, "
							+ "E.RangeLow AS Qualification, "
							+ "E.PromotionAmount AS PromotionAmount, "
							+ "A.RangeBasis as RangeBasis, "
							+ "A.AmountBasis as AmountBasis, "
							+ " COALESCE(QUOM.FriendlyUOM, '') AS QualificationUOM, "
							+ "COALESCE(AUOM.FriendlyUOM, '') AS AssignmentUOM, "
							+ "COALESCE(QUOM.FriendlyUOMA, '') AS QualificationUOMA, "
							+ " COALESCE(AUOM.FriendlyUOMA, '') AS AssignmentUOMA, "
							+ " F.PromotionImageURL, "
							+ "F.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel , "
							+ "F.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel , "
							+ "A.PromotionCode AS PromotionCode, "
							+ "A.PromotionQuotaCode AS PromotionQuotaCode, "
							+ " E.ForEach, "
							+ "E.RangeHigh, "
							+ " COALESCE(A.ProRata,'') AS ProRata, "
							+ "B.StartDate, "
							+ "B.EndDate "
							+ " FROM "
							+ "RtPromotionControl AS A "
							+ " INNER JOIN RtCustomerPromotionMapping AS B ON A.PromotionPlanNumber = B.PromotionPlanNumber "
							+ "INNER JOIN xdPromotionControlImage AS F ON ?PromotionCode = F.PromotionCode "
							+ " INNER JOIN RtPromotionAssignment AS E ON A.PromotionPlanNumber = E.PromotionPlanNumber "
							+ " LEFT OUTER JOIN (RtProductGroup AS C INNER JOIN RtProductINFO AS D ON C.ItemNumber = D.ItemNumber "
							+ " LEFT OUTER JOIN xdUOM AS U ON UPPER(D.UnitsOfMeasure) = UPPER(U.UnitsOfMeasure)) QUOM "
							+ " ON A.QualificationGroup = QUOM.GroupNumber "
							+ " LEFT OUTER JOIN (RtProductGroup AS C1 INNER JOIN RtProductINFO AS D1 ON C1.ItemNumber = D1.ItemNumber "
							+ " LEFT OUTER JOIN xdUOM AS U1 ON UPPER(D1.UnitsOfMeasure) = UPPER(U1.UnitsOfMeasure)) AUOM "
							+ "ON A.AssignmentGroup = AUOM.GroupNumber "
							+ " WHERE  (D.ITEMCODE IS NOT NULL AND strftime('%Y-%m-%d', B.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', B.EndDate) >= strftime('%Y-%m-%d', ?SalesDate) "
							+ " AND A.PromotionQuotaCode IS NOT NULL AND A.DistributorId = ?DistributorID AND ?PromotionTypeCode) "
							+ " ?QualificationCount "
							+ "?DTPromotions "
							+ " Group by A.PromotionPlanNumber, D.ItemCode ";
				}
			}

            // This ORDER BY follows the last GROUP BY and sorts the combined rows by promotion
            // type, then by larger PromotionAmount first.
            strQuery += " Order By A.PromotionTypeCode ASC, E.PromotionAmount DESC" ;

			// The assembled statement is logged at info level before it runs.
			Log.i("DbCustPromotionList","strQuery : "+ strQuery);

            // The cursor is returned open for the caller to close. After an exception, finally
            // still clears the arguments and null is returned.
            return XMainRef.getXSDBAdapter().getRecordsWithRawQuery(strQuery, cPredicateArgs);

        } catch (Exception exception) {
            XnappLog.logException("getItemWisePromotionDetails", exception, "DbPromotionCalculation");
        } finally {
            cPredicateArgs.clear();
        }
        return null;
    }

    /**
     * Reports whether any product group row with this group number, for the current distributor,
     * carries a non-empty ProductHierarchyCode. Returns false when none does or the query fails.
     */
    public static boolean isHierarchyPromotion(String strGroupNumber){
        boolean isHeirPromotion = false;
        XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
        try {

            StringBuilder strQuery = new StringBuilder();
            strQuery.append("SELECT COUNT(*) ");
            strQuery.append("FROM RtProductGroup ");
            strQuery.append("WHERE ");
            strQuery.append("COALESCE(ProductHierarchyCode, '') <> '' ");
            strQuery.append( "AND ");
            strQuery.append("GroupNumber = ");
            // strGroupNumber goes into the SQL text as it is, so it must hold just the digits of a
            // group number.
            strQuery.append(strGroupNumber);
            strQuery.append(" ");
            strQuery.append(" AND ");
            strQuery.append("DistributorID = ");
            strQuery.append(appInstance.getDistributorId());
            // COUNT arrives as a long; any positive count marks the group as hierarchy-based.
            long count = appInstance.getXSDBAdapter().executeScalarLong(strQuery.toString());
            if (count > 0) isHeirPromotion = true;
        } catch (Exception ex) {
            XnappLog.logException("isHierarchyPromotion", ex, "DbPromotionCalculation");
        }
        return isHeirPromotion;
    }

    /**
     * Returns promotions with image rows whose customer mapping covers strCurrentDate by day,
     * whose image QualificationCount is 0, and whose control row has HasQualifyProducts 1, for one
     * distributor. The image row is joined by promotion code alone.
     */
    public static Cursor getAllPromo(String strCurrentDate, int distributorId) {
        LinkedHashMap<String, String> Params_List = new LinkedHashMap<>();
        try {
            XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
            StringBuilder strQuery = new StringBuilder();
            //format StartDate and EndDate so that it looks only at date and ignores the time component for accurate comparison of date ranges
            strQuery.append("SELECT PC.PromotionPlanNumber AS PromotionPlanNumber, PC.PromotionTypeCode AS PromotionTypeCode, PC.PromotionQuotaCode AS PromotionQuotaCode, PC.PromotionCode AS PromotionCode, PCI.PromotionImageURL, PCI.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel, PCI.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel ");
            strQuery.append(" FROM xdPromotionControlImage AS PCI");
            strQuery.append(" INNER JOIN RtPromotionControl AS PC ON PC.PromotionCode = PCI.PromotionCode ");

                strQuery.append("  INNER JOIN RtCustomerPromotionMapping AS PM ON PC.PromotionPlanNumber = PM.PromotionPlanNumber ");
                strQuery.append(" WHERE ");
                strQuery.append("strftime('%Y-%m-%d', PM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', PM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate) ");
                strQuery.append(" AND PCI.QualificationCount = 0 AND PC.HasQualifyProducts = 1 AND PC.DistributorId = ?DistributorID");
                Params_List.put("\\?SalesDate", CommonMethods.checkForNullStrings(strCurrentDate));
                Params_List.put("\\?DistributorID", String.valueOf(distributorId));
                Log.i("DbCustPromotionList", "strQuery : " + strQuery.toString());
                return appInstance.getXSDBAdapter().getRecordsWithRawQuery(strQuery.toString(), Params_List);

        } catch (Exception ex) {
            // Exceptions are logged under the name getVolumePromo, so search the log by that name.
            // The method then returns null.
            XnappLog.logException("getVolumePromo", ex, "DbPromotionCalculation");
        } finally {
            Params_List.clear();
        }
        return null;
    }

    /**
     * Lists group number, item number and item code for one plan's qualification group. When the
     * hierarchy flag is on, it adds base-unit, type-1 items matched by hierarchy prefix; the
     * hierarchy half accepts only groups whose ItemNumber is null. Plan number and distributor id
     * are ints concatenated into the SQL. The cursor is returned open; null is returned after an
     * exception.
     */
    public static Cursor getHeaderPromoProductGroupItemDetails(int PromotionPlanNumber, int distributorId) {
        Cursor cursor = null;
        XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
        String StrQuery = null;

        try {

            StrQuery = "SELECT A.GroupNumber AS GroupNumber,B.ItemNumber AS ItemNumber,B.ItemCode AS ItemCode " +
                    "FROM RtProductGroup AS A " +
                    "INNER JOIN RtProductInfo AS B ON A.ItemNumber = B.ItemNumber " +
                    "INNER JOIN RtPromotionControl AS C ON A.GroupNumber = C.QualificationGroup " +
                    " WHERE C.PromotionPlanNumber = " + PromotionPlanNumber +" AND C.DistributorId = "+distributorId;
            if(appInstance.applyPromotionAtHierarchyLevel) {
                StrQuery += " UNION ";
                StrQuery +="SELECT A.GroupNumber,B.ItemNumber,B.ItemCode " +
                    "FROM RtProductGroup AS A " +
                    "INNER JOIN RtProductInfo AS B ON (A.ProductHierarchyCode = SUBSTR(B.HierarchyCode, 1, LENGTH(A.ProductHierarchyCode)) " +
                    "AND A.ItemNumber IS NULL AND B.IsBUOM = 1  AND B.ItemTypeCode = 1 ) " +
                    "INNER JOIN RtPromotionControl AS C ON A.GroupNumber = C.QualificationGroup " +
                    "WHERE C.PromotionPlanNumber =  " + PromotionPlanNumber +" AND C.DistributorId = "+distributorId;
            }
            if (StrQuery != null && !StrQuery.equals(""))
                cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(StrQuery);
        } catch (Exception ex) {
            XnappLog.logException("getHeaderPromoProductGroupItemDetails", ex, "DbPromotionCalculation");
        }
        return cursor;
    }

    /**
     * Returns the smallest assignment RangeLow among all plans that use this qualification group
     * for the distributor; tiers 5, 10 and 20 return 5. Returns 0 when there is none or the query
     * fails.
     */
    public static double getQualificationItemRangeLow(int qualificationGroup, int distributorId) {
        Cursor cursor = null;
        try {
            XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
            String StrQuery = "SELECT PA.RangeLow " +
                    "FROM  RtPromotionControl AS PC " +
                    " INNER JOIN RtPromotionAssignment AS PA ON PC.PromotionPlanNumber = PA.PromotionPlanNumber AND PC.DistributorId = PA.DistributorId " +
                    "  WHERE PC.QualificationGroup = " + qualificationGroup + " AND PC.DistributorId = " + distributorId +
                    " ORDER BY PA.RangeLow ASC LIMIT 1";
            if (StrQuery != null && !StrQuery.equals(""))
                cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(StrQuery);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getDouble(cursor.getColumnIndex("RangeLow"));
            }
        } catch (Exception ex) {
            XnappLog.logException("getQualificationItemRangeLow", ex, "DbPromotionCalculation");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }


    /**
     * Returns a two-element array holding the product's item number and its HierarchyCode as text.
     * Both elements are null when no row matches or the lookup fails. A null ItemCode becomes the
     * text null through String.valueOf before it enters the SQL.
     */
    public static String[] getPromoItemNumber(String ItemCode, int itemTypeCode, int distributorId) {

        String[] BuomItemNumber = new String[2];
        Cursor cursor = null;
        try {
            XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
            // Single quotes are doubled so the item code stays inside the SQL literal
            String StrQuery = "SELECT ItemNumber, HierarchyCode FROM RtProduct WHERE Itemcode= '" + String.valueOf(ItemCode).replace("'", "''") + "' " +
                    "AND ItemTypeCode = " + itemTypeCode + " AND DistributorId = " + distributorId;
            cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(StrQuery);
            if (cursor != null && cursor.moveToFirst()) {
                BuomItemNumber[0] = cursor.getString(cursor.getColumnIndex("ItemNumber"));
                BuomItemNumber[1] = cursor.getString(cursor.getColumnIndex("HierarchyCode"));
            }
        } catch (Exception ex) {
            XnappLog.logException("getPromoItemNumber", ex, "DbPromotionCalculation");
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return BuomItemNumber;
    }

    /**
     * Scans the plans that share a quota code and returns the first positive ProductAvailability
     * on their image rows, stopping there; rows 0, 0, 5, 2 return 5. When none is positive, the
     * last row's value is returned, and 0 when there are no rows or the query fails.
     */
    public static int getProductAvailabilityCheckByPromotionQuotaCode(String promotionQuotaCode) {
        int productAvailability = 0;
        Cursor cursor = null;
        try {
            StringBuilder strQuery = new StringBuilder();
            XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
            strQuery.append("SELECT PC.PromotionPlanNumber, ");
            strQuery.append("PC.PromotionTypeCode, ");
            strQuery.append("COALESCE(PCI.QualificationCount,0) AS QualificationCount, ");
            strQuery.append("COALESCE(PCI.ProductAvailability ,0) AS ProductAvailability ");
            strQuery.append("FROM RtPromotionControl AS PC ");
            strQuery.append(" LEFT OUTER JOIN xdPromotionControlImage AS PCI ON PC.DistributorId = PCI.DistributorID ");
            strQuery.append(" AND PC.PromotionCode = PCI.PromotionCode ");
            strQuery.append(" WHERE PromotionQuotaCode = ");
            // Single quotes are doubled so the quota code stays inside the SQL literal
            strQuery.append("'" + String.valueOf(promotionQuotaCode).replace("'", "''") + "'");
            // The distributor test on PCI sits in the WHERE clause, so plans without an image row
            // drop out even though the join is written as an outer join.
            strQuery.append(" AND PCI.DistributorID = " + appInstance.getDistributorId());
            cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(strQuery.toString());
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    productAvailability = cursor.getInt(cursor.getColumnIndex("ProductAvailability"));
                    if (productAvailability > 0) break;
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("getProductAvailabilityCheckByPromotionQuotaCode", ex, "DbPromotionCalculation");
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return productAvailability;
    }

    /* loadAll false limits the result to rows flagged as updated */
    public static Cursor getProductGroupBUOMItemDetails(int distributorId, boolean loadAll) {
        // The cursor is not closed here; it is handed to the caller.
        Cursor cursor = null;
        LinkedHashMap<String, String> Params_List = new LinkedHashMap<>();
        try {
            XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
            StringBuilder strQuery = new StringBuilder();
            Params_List.put("\\?DistributorID", Integer.toString(distributorId));
            // loadAll false keeps a mapping row when any of RtProduct, RtProductGroup or
            // RtProductInfo has IsUpdated 1. setUpdatedStatus clears that flag on RtProductGroup
            // but not on the other two tables.
            if (!loadAll) {
                strQuery.append("Select PG.GroupNumber AS GroupNumber, ");
                strQuery.append("PG.ItemNumber AS ItemNumber, ");
                // BUOMItemNumber is the RtProduct row sharing the group item's code and type, so
                // each group item is paired with that product row's item number.
                strQuery.append("P.ItemNumber AS BUOMItemNumber ");
                strQuery.append(" from RtProductGroup As PG ");
                strQuery.append("Inner Join RtProductInfo AS PI ON PG.ItemNumber = PI.ItemNumber ");
                strQuery.append(" INNER JOIN RtProduct AS P ON PI.ItemCode = P.ItemCode and PI.ItemTypeCode = P.ItemTypeCode ");
                strQuery.append("WHERE ");
                strQuery.append("PG.DistributorId = ?DistributorID");
                strQuery.append(" AND (");
                strQuery.append("P.IsUpdated");
                strQuery.append(" = 1");
                strQuery.append(" OR");
                strQuery.append(" PG.IsUpdated");
                strQuery.append(" = 1");
                strQuery.append(" OR");
                strQuery.append(" PI.IsUpdated");
                strQuery.append(" = 1");
                strQuery.append(")");
            } else {
                // The full variant maps every group item of the distributor, whatever its update
                // flags.
                strQuery.append("Select PG.GroupNumber AS GroupNumber, ");
                strQuery.append("PG.ItemNumber AS ItemNumber, ");
                strQuery.append("P.ItemNumber AS BUOMItemNumber ");
                strQuery.append(" from RtProductGroup As PG ");
                strQuery.append("Inner Join RtProductInfo AS PI ON PG.ItemNumber = PI.ItemNumber ");
                strQuery.append(" INNER JOIN RtProduct AS P ON PI.ItemCode = P.ItemCode and PI.ItemTypeCode = P.ItemTypeCode ");
                strQuery.append("WHERE ");
                strQuery.append("PG.DistributorId = ?DistributorID");
            }
            if (!strQuery.equals("")) {
                // The cursor is returned open for the caller to close; null is returned after an
                // exception.
                cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(strQuery.toString(), Params_List);
            }
        } catch (Exception ex) {
            XnappLog.logException("getProductGroupBUOMItemDetails", ex, "DbPromotionCalculation");
        }
        return cursor;
    }

    /**
     * Returns the route's remaining quota for a plan, PromotionQuota minus PromotionAchieved,
     * clamped to 0. Returns -1 when no row exists or the lookup fails. A quota of 30 with 35
     * achieved gives 0.
     */
    public static double getPendingRouteQuota(int PromotionPlanNumber,int RouteNumber, String PromotionQuotaCode, int PromotionTypeCode, int distributorId){
        double dPendingQuota = -1;
        Cursor cursor = null;
        LinkedHashMap<String, String> paramsList = new LinkedHashMap<>();
        try{
            XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
            StringBuilder strQuery = new StringBuilder();
            paramsList.put("\\?DistributorId", String.valueOf(distributorId));
            paramsList.put("\\?PromotionPlanNumber", String.valueOf(PromotionPlanNumber));
            paramsList.put("\\?RouteNumber", String.valueOf(RouteNumber));
            paramsList.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(PromotionQuotaCode));
            // A non-empty quota code selects the row by code, except for promotion type 2, which
            // is always looked up by plan number. The first matching row is used.
            if(PromotionQuotaCode !=null && !PromotionQuotaCode.isEmpty() && PromotionTypeCode != 2) {
                strQuery.append("SELECT PromotionQuota - PromotionAchieved AS RouteQuota ");
                strQuery.append("FROM RtRoutePromotionQuota ");
                strQuery.append("WHERE PromotionQuotaCode = ?PromotionQuotaCode AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorId");
            }else{
                strQuery.append("SELECT PromotionQuota - PromotionAchieved AS RouteQuota ");
                strQuery.append("FROM RtRoutePromotionQuota ");
                strQuery.append("WHERE PromotionPlanNumber = ?PromotionPlanNumber AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorId");
            }
            cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(strQuery.toString(), paramsList);

            if (cursor != null && cursor.moveToFirst()) {
                double quota = cursor.getDouble(cursor.getColumnIndex("RouteQuota"));
                // Negative remainders become 0, matching getPendingCustomerQuota.
                dPendingQuota = quota < 0 ? 0 : quota;
            }
        }catch(Exception ex){
            XnappLog.logException("getPendingRouteQuota", ex, "DbPromotionCalculation");
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            paramsList.clear();
        }
        return dPendingQuota;
    }

    /*To get the Location allotment quota*/
    public static double getPendingLocationQuota(int distributorId, int promotionPlanNumber, String promoQuotaCode, int promotionType){
        double pendingQuota = -1;
        Cursor cursor = null;
        LinkedHashMap<String, String> paramsList = new LinkedHashMap<>();
        try{
            XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
            paramsList.put("\\?DistributorId", String.valueOf(distributorId));
            paramsList.put("\\?PromotionPlanNumber", String.valueOf(promotionPlanNumber));
            // The location comes from the XnappSelfieMain instance, not from an argument.
            paramsList.put("\\?LocationID", String.valueOf(XnappSelfieMain.getInstance().getLocationId()));
            paramsList.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(promoQuotaCode));
            if(promoQuotaCode !=null && !promoQuotaCode.isEmpty()) {
                if(promotionType == 2) {
                   String strQuery = "SELECT PromotionQuota - PromotionAchieved AS LocationQuota FROM xdLocationPromotionQuota " +
                           "WHERE PromotionPlanNumber = ?PromotionPlanNumber AND LocationID = ?LocationID AND DistributorId = ?DistributorId";
                    cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(strQuery, paramsList);
                }else {
                   String strQuery = "SELECT PromotionQuota - PromotionAchieved AS LocationQuota FROM xdLocationPromotionQuota " +
                           "WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorId";
                    cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(strQuery, paramsList);
                }
            }
            if (cursor != null && cursor.moveToFirst()) {
                double quota = cursor.getDouble(cursor.getColumnIndex("LocationQuota"));
                // Only the first row counts, and an overdrawn quota reads as 0.
                pendingQuota = quota < 0 ? 0 : quota;
            }
        }catch(Exception ex){
            XnappLog.logException("getPendingLocationQuota", ex, "DbPromotionCalculation");
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return pendingQuota;
    }

    /**
     * Method to get Cap Quota Value for promotion
     *
     * @param distributorId       Distributor Id
     * @param promoPlanNo         Promotion Plan Number
     * @param promotionQuotaCode  Promotion Quota Code
     * @param iPromotionGroupMode PromotionGroupMode
     * @return CapQuota, or -1 when none is found
     */
    public static double getCapQuotaValue(int distributorId, int promoPlanNo, String promotionQuotaCode, int iPromotionGroupMode) {
        Cursor queryResult = null;
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        double dQuotaValue = -1;
        LinkedHashMap<String, String> valueInput = new LinkedHashMap<>();
        try {
            valueInput.put("\\?DistributorId", String.valueOf(distributorId));
            valueInput.put("\\?PromotionPlanNumber", String.valueOf(promoPlanNo));
            valueInput.put("\\?LocationID", String.valueOf(XnappSelfieMain.getInstance().getLocationId()));
            valueInput.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(promotionQuotaCode));

            // With a null or empty quota code, no query is made and -1 is returned.
            if (promotionQuotaCode != null && !promotionQuotaCode.isEmpty()) {
                String query;
                // Mode 2 looks the quota up by promotion plan, any other mode by quota code
                if (iPromotionGroupMode == 2) {
                    query = "SELECT CapQuota FROM xdLocationPromotionQuota WHERE PromotionPlanNumber = ?PromotionPlanNumber AND LocationID = ?LocationID AND DistributorId = ?DistributorId";
                    queryResult = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, valueInput);
                } else {
                    query = "SELECT CapQuota FROM xdLocationPromotionQuota WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorId";
                    queryResult = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, valueInput);
                }
            }
            if (queryResult != null && queryResult.moveToFirst()) {
                // CapQuota is returned as stored, without the clamping applied to the pending
                // quota lookups. Only the first row is read.
                dQuotaValue = queryResult.getDouble(queryResult.getColumnIndex("CapQuota"));
            }

        } catch (Exception ex) {
            XnappLog.logException("getCapQuotaValue", ex, "DbPromotionCalculation");
        } finally {
            if (queryResult != null && !queryResult.isClosed()) {
                queryResult.close();
            }
        }
        return dQuotaValue;
    }

    /**
     * Method to remove the promotions which is not mapped to the customer
     *
     * @param distributorId Distributor Id
     */
    public static void deleteUnauthorizedPromotions(int distributorId) {
        // There is no try block in this method, so anything thrown by the adapter reaches the
        // caller.
        String dateTime = CommonMethods.getDateTime(Calendar.getInstance(), false);
        dateTime = CommonMethods.checkForNullStrings(dateTime);

        // Step one removes control rows whose plans have no customer mapping for this distributor.
        String query = "DELETE FROM RtPromotionControl WHERE DistributorID = " + distributorId
                + " AND PromotionPlanNumber NOT IN (SELECT CP.PromotionPlanNumber FROM RtCustomerPromotionMapping AS CP  WHERE CP.DistributorID = "
                + distributorId + ")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        // Step two removes those plans' assignment tiers by the same mapping test.
        query = "DELETE FROM RtPromotionAssignment WHERE DistributorID = " + distributorId
                + " AND PromotionPlanNumber NOT IN (SELECT CP.PromotionPlanNumber FROM RtCustomerPromotionMapping AS CP  WHERE CP.DistributorID = "
                + distributorId + ")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        // Groups are removed last, once neither the qualification group nor the assignment group
        // of any remaining control row references them. Running this before step one would keep
        // the groups of plans that are about to be deleted.
        query = "DELETE FROM RtProductGroup WHERE DistributorID = " + distributorId
                + " AND GroupNumber NOT IN (SELECT QualificationGroup FROM RtPromotionControl WHERE DistributorID = "
                + distributorId + ") AND GroupNumber NOT IN (SELECT AssignmentGroup FROM RtPromotionControl WHERE DistributorID = "
                + distributorId + ")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
    }

    /**
     * Method to delete Unnecessary Promotions
     *
     * @param distributorId Distributor Id
     */
    public static void deleteInactivePromotions(int distributorId) {
        // A promotion counts as inactive when its mapping has ActiveIndicator 0 or an EndDate day
        // before the current date-time, which is spliced into each strftime. The order matters:
        // the group and assignment deletes find plans through RtPromotionControl and the mapping,
        // and the control delete finds them through the mapping, so the mapping rows are removed
        // last.
        String dateTime = CommonMethods.getDateTime(Calendar.getInstance(), false);
        dateTime = CommonMethods.checkForNullStrings(dateTime);

        // delete From Qualification Group
        String query = "DELETE FROM RtProductGroup WHERE GroupNumber IN (SELECT PC.QualificationGroup FROM RtPromotionControl AS PC INNER JOIN RtCustomerPromotionMapping AS CP ON PC.PromotionPlanNumber = CP.PromotionPlanNumber WHERE (CP.ActiveIndicator = 0 OR strftime('%Y-%m-%d', CP.EndDate) < strftime('%Y-%m-%d', "
                + dateTime + ")) AND CP.DistributorID = " + distributorId + ")";
        // The outer DELETE matches on GroupNumber alone; the distributor condition applies to the
        // mapping rows inside the subquery.
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);


        // delete from Assignment Group
        query = "DELETE FROM RtProductGroup WHERE GroupNumber IN (SELECT PC.AssignmentGroup FROM RtPromotionControl AS PC INNER JOIN RtCustomerPromotionMapping AS CP ON PC.PromotionPlanNumber = CP.PromotionPlanNumber WHERE (CP.ActiveIndicator = 0 OR strftime('%Y-%m-%d', CP.EndDate) < strftime('%Y-%m-%d', "
                + dateTime + ")) AND CP.DistributorID = " + distributorId + ")";
        // Assignment groups need their own statement because a control row names two separate
        // group numbers, and both group deletes must run while the control rows still exist.
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        // delete from Promotion Assignment
        query = "DELETE FROM RtPromotionAssignment WHERE PromotionPlanNumber IN (SELECT CP.PromotionPlanNumber FROM RtCustomerPromotionMapping AS CP  WHERE (CP.ActiveIndicator = 0 OR strftime('%Y-%m-%d', CP.EndDate) < strftime('%Y-%m-%d', "
                + dateTime + ")) AND CP.DistributorID = " + distributorId + ")";
        // Assignment tiers are matched by plan number directly against the inactive mappings.
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        // delete from PromotionControl
        query = "DELETE FROM RtPromotionControl WHERE PromotionPlanNumber IN (SELECT CP.PromotionPlanNumber FROM RtCustomerPromotionMapping AS CP  WHERE (CP.ActiveIndicator = 0 OR strftime('%Y-%m-%d', CP.EndDate) < strftime('%Y-%m-%d', "
                + dateTime + ")) AND CP.DistributorID = " + distributorId + ")";
        // Control rows are deleted only after both group deletes, which read QualificationGroup
        // and AssignmentGroup from them.
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        //delete from Customer Mapping
        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("(ActiveIndicator = 0 OR strftime('%Y-%m-%d', EndDate) < strftime('%Y-%m-%d', "
                + dateTime + ")) AND DistributorID = " + distributorId, "RtCustomerPromotionMapping");
    }

    /**
     * This method to set IsUpdated flag to 0 for RTPRODUCTGROUP, RTPROMOTIONCONTROL,
     * RTPROMOTIONASSIGNMENT and XDPROMOTIONCONTROLIMAGE
     *
     * @param distributorId Distributor Id
     */
    public static void setUpdatedStatus(int distributorId) {
        // Resets the IsUpdated flag on four promotion tables for one distributor. Readers that
        // select only flagged rows, such as the bCheckIsUpdated false path of
        // getItemWisePromotionDetails, find none of those rows flagged after this runs.
        String query = "UPDATE RTPRODUCTGROUP SET IsUpdated = 0 WHERE IsUpdated = 1 AND DistributorID = " + distributorId;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        query = "UPDATE RTPROMOTIONCONTROL SET IsUpdated = 0 WHERE IsUpdated = 1 AND DistributorID = " + distributorId;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        query = "UPDATE RTPROMOTIONASSIGNMENT SET IsUpdated = 0 WHERE IsUpdated = 1 AND DistributorID = " + distributorId;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        query = "UPDATE XDPROMOTIONCONTROLIMAGE SET IsUpdated = 0 WHERE IsUpdated = 1 AND DistributorID = " + distributorId;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
    }

    /**
     * Returns the plan number of the first control row with this promotion code for the current
     * distributor. Returns 0 when none is found or the query fails.
     */
    public static int getPromoPlanNumber(String promoCode) {
        int iPromoPlanNumber = 0;

        Cursor queryResult = null;
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> valueInput = new LinkedHashMap<>();
        try {
            valueInput.put("\\?DistributorID", Integer.toString(
                    XnappSelfieMain.getInstance().getDistributorId()));
            valueInput.put("\\?PromoCode", CommonMethods.checkForNullStrings(promoCode));
            String query = "SELECT PromotionPlanNumber FROM RtPromotionControl WHERE DistributorID = ?DistributorID AND PromotionCode = ?PromoCode";
            queryResult = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, valueInput);
            if (queryResult != null && queryResult.moveToFirst()) {
                iPromoPlanNumber = queryResult.getInt(queryResult.getColumnIndex("PromotionPlanNumber"));
            }
        } catch (Exception ex) {
            XnappLog.logException("getPromoPlanNumber", ex, "DbPromotionCalculation");
        } finally {
            if (queryResult != null) {
                queryResult.close();
            }
            valueInput.clear();
        }
        return iPromoPlanNumber;
    }

    /**
     * Method to set the qualification count for xdPromotionControlImage
     *
     * @param qualificationCount
     * @param productAvailability
     * @param promotionCode
     * @param qualification
     * @param promotionAmount
     * @param assignmentUOMBD
     */
    public static void setQualificationCount(int qualificationCount, int productAvailability, String promotionBannerImageURL,
                                             String promotionCode, int promotionGroup, int modeTwoValue, int modeOneValue, double qualification,
                                             double promotionAmount, String qualificationUOM, String qualificationUOMBD, String assignmentUOM, String assignmentUOMBD) {
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        try {
            String query = "";
            String promotionBannerColorCode;
            String promotionBannerAssignmentDesc;
            String modifiedDate;
            // query first collects an optional SET fragment for the automated banner. The full
            // UPDATE then overwrites it while embedding it, so the fragment must be built before
            // the UPDATE line.
            AutoPromoBannerDetails imgObj = null;
            // An automated banner is only looked up when no valid banner URL was given
            if (CommonMethods.getParameterList(xnappSelfieMain.getSyncOutletMappingDetails().getDistributorId()).getEnableAutomatedPromoBanner() == 1 && (promotionBannerImageURL == null || promotionBannerImageURL.isEmpty() || !URLUtil.isValidUrl(promotionBannerImageURL))) {
                // With one qualifying item, the banner level mode picks the lookup: mode 0 passes
                // level 2 with modeTwoValue, mode 1 passes level 1 with modeOneValue, and any
                // other mode looks nothing up.
                if (qualificationCount == 1) {
                    if (CommonMethods.getParameterList(xnappSelfieMain.getSyncOutletMappingDetails().getDistributorId()).getPromotionBannerLevelMode() == 0) {
                        imgObj = DbOrderTransaction.getPromotionControlImagePathDetails(promotionCode, xnappSelfieMain.getSyncOutletMappingDetails().getDistributorId(), xnappSelfieMain.getLocationDetails().getPrincipleID(), 2, promotionGroup, modeTwoValue, qualificationCount);
                    } else if (CommonMethods.getParameterList(xnappSelfieMain.getSyncOutletMappingDetails().getDistributorId()).getPromotionBannerLevelMode() == 1) {
                        imgObj = DbOrderTransaction.getPromotionControlImagePathDetails(promotionCode, xnappSelfieMain.getSyncOutletMappingDetails().getDistributorId(), xnappSelfieMain.getLocationDetails().getPrincipleID(), 1, promotionGroup, modeOneValue, qualificationCount);
                    }
                } else if (qualificationCount > 1) {
                    // Several qualifying items always use level 2 with modeTwoValue. A count of 0
                    // or below leaves imgObj null, so no banner columns are set.
                    imgObj = DbOrderTransaction.getPromotionControlImagePathDetails(promotionCode, xnappSelfieMain.getSyncOutletMappingDetails().getDistributorId(), xnappSelfieMain.getLocationDetails().getPrincipleID(), 2, promotionGroup, modeTwoValue, qualificationCount);
                }
                // When a banner is found, its URL, description, colour code, assignment text and
                // modified time go into the AutoBanner columns, each escaped by doubling single
                // quotes. The description and assignment text pass through checkNullStrings first.
                if (imgObj != null) {
                    promotionBannerImageURL = imgObj.getPromotionImageUrl();
                    promotionBannerColorCode = imgObj.getColorCode();
                    promotionBannerAssignmentDesc = imgObj.getAssignmentDesc();
                    modifiedDate = imgObj.getModifiedDateTime();
                    query = ", AutoBannerImg = '" + escapeSqlLiteral(promotionBannerImageURL) + "', AutoBannerDesc = '"
                            + escapeSqlLiteral(CommonMethods.checkNullStrings(imgObj.getPromotionDescription()))
                            + "', AutoBannerColorCode = '" + escapeSqlLiteral(promotionBannerColorCode) + "', AutoBannerAssignDesc = '"
                            + escapeSqlLiteral(CommonMethods.checkNullStrings(promotionBannerAssignmentDesc)) + "', AutoBannerDateTime = '"
                            + escapeSqlLiteral(modifiedDate) + "' ";
                }
            }
            // Numbers are concatenated using Java's double formatting, so 10 becomes 10.0. The row
            // is picked by promotion code and by IsPromotionQuotaCode equal to the current
            // grouping mode: mode 0 updates promotion-code images, mode 1 quota-code images.
            query = "UPDATE xdPromotionControlImage SET Qualification = " + qualification + ", PromotionAmount = " + promotionAmount
                    + ", QualificationUOM = '" + escapeSqlLiteral(qualificationUOM) + "', QualificationUOMA = '" + escapeSqlLiteral(qualificationUOMBD) + "', AssignmentUOM = '" + escapeSqlLiteral(assignmentUOM)
                    + "', AssignmentUOMA = '" + escapeSqlLiteral(assignmentUOMBD) + "' , QualificationCount = " + qualificationCount + " ,ProductAvailability = " + productAvailability
                    + query + " WHERE PromotionCode = '" + escapeSqlLiteral(promotionCode) + "' AND IsPromotionQuotaCode = "
                    + CommonMethods.getParameterList(xnappSelfieMain.getSyncOutletMappingDetails().getDistributorId()).getiPromotionGroupingMode();
            // Any exception from building or running the update is logged and not rethrown, so
            // callers get no signal that the row was left unchanged.
            xnappSelfieMain.getXSDBAdapter().executeNonQuery(query, false);
        } catch (Exception ex) {
            XnappLog.logException("setQualificationCount", ex, "DbPromotionCalculation");
        }
    }

    /**
     * Escapes a value for use inside a single-quoted SQL string literal.
     */
    private static String escapeSqlLiteral(String value) {
        // String.valueOf turns null into the text null, and each single quote is doubled. Kid's
        // becomes Kid''s, which SQLite reads back as Kid's inside quotes.
        return String.valueOf(value).replace("'", "''");
    }

}
