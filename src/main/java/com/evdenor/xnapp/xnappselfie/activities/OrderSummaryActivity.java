/*
 * Runs in one of two modes chosen by the from-order-history extra. In cart mode it shows the live
 * cart, priced through BlOrderTransaction with the applied coupon; in history mode it shows a
 * placed order that can be re-ordered or turned into a PDF. Lines come from the app-wide
 * mainApp.marrListOrderTakenDetails and totals from mblOrderTransaction, and refreshViews pushes
 * both to the screen after each load. Placing an order goes through the placeOrder checks, a
 * confirmation, saveOrder and UploadOrderTask, then the upload broadcast in
 * handleBroadcastedMessages. Quantity edits and deletes return through onAddItemToCartSubmit,
 * which writes to the database and then reloads the cart or closes an empty one.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OrderSummaryAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.comms.PdfGenerationTask;
import com.evdenor.xnapp.xnappselfie.comms.UploadOrderTask;
import com.evdenor.xnapp.xnappselfie.database.DbCoupon;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.dialog.ConfOrdrDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.FeedbackDlgFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.CouponDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * The shopping cart: shows the held order with its promotions, taxes, coupon and free goods,
 * lets the quantities be changed or lines removed and places the order.
 * Opened from the order history it shows a placed order, which can be re-ordered or shared as PDF.
 */
public class OrderSummaryActivity extends BaseNavigationActivity implements Interfaces.IRecyclerViewArrayListItemClick,
        Interfaces.IItemSearch, Interfaces.IInputQtyListener, Interfaces.IFeedBackOnSuccess {

    /**
     * Set true by a cart-mode onCreate, and set false by a history-mode onCreate or a cart-mode
     * onDestroy.
     */
    public static boolean isShoppingCartOpen = false;
    /**
     * Number of the applied coupon, -1 for none; it is static, so the choice outlives this screen
     * and is read by every loadShoppingCart.
     */
    public static int appliedCouponNumber = -1;
    /**
     * Shown as a long toast after each cart load whenever it is not empty.
     */
    public static String strCoupanMsg = "";

    public RecyclerView rvOrderSummary;
    public OrderSummaryAdapter mOrderSummaryAdapter;
    public TextView tvOrderNo, tvOrderDate, tvDeliveryDate, tvTotalGross, tvTotalDiscount, tvTotalTax, tvCouponAmount, tvTotalAmount, tvCoupon;
    public Button btnFreeGoods, btnPlaceOrder;

    public BlOrderTransaction mblOrderTransaction;
    public CouponDetails mCouponDetails;
    /**
     * bIsReorder marks that the first re-order tap has happened; bFreeGoodsAdjusted is cleared by
     * every cart load and set by a successful free goods adjustment; bSharePdf tells mGetPdfPath
     * whether to share or to view.
     */
    public boolean bFromOrderHistory, bIsReorder, bFreeGoodsAdjusted, bSharePdf;
    public int miOrderStatus, miDocumentSource;
    public String mstrSapNo = "", mstrHHTOrderNo = "", mstrOrderNo = "", mstrOrderDate = "";
    /**
     * Request codes matched in onActivityResult; a RESULT_OK for REQ_CODE_HELP switches the
     * adapter to its help demo.
     */
    public final int REQ_CODE_EDIT_QTY = 11, REQ_CODE_COUPON = 12, REQ_CODE_FREE_GOODS = 13, REQ_CODE_HELP = 5;
    /**
     * Handed to UploadOrderTask and added to the filter in onCreate, so handleBroadcastedMessages
     * receives the upload outcome.
     */
    public final String INTENT_ACTION_UPLOAD_ORDER = "com.evdenor.xnappselfie.intentaction.uploadorder";

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_summary;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "OrderSummary", 1, "NAV", false);
            // With no extras an empty Bundle is used, so each getter returns its default: cart
            // mode, order status -1 and document source 0.
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            bFromOrderHistory = extras.getBoolean("com.evdenor.xnappselfie.intentdata.fromorderhistory", false);
            miOrderStatus = extras.getInt("com.evdenor.xnappselfie.intentdata.orderstatus", -1);
            miDocumentSource = extras.getInt("com.evdenor.xnappselfie.intentdata.documentsource", 0);
            if (extras.getString("com.evdenor.xnappselfie.intentdata.sapno") != null)
                mstrSapNo = extras.getString("com.evdenor.xnappselfie.intentdata.sapno");
            if (extras.getString("com.evdenor.xnappselfie.intentdata.hhtOrderNo") != null)
                mstrHHTOrderNo = extras.getString("com.evdenor.xnappselfie.intentdata.hhtOrderNo");

            // Set from the mode on every creation, so opening the history clears it.
            isShoppingCartOpen = !bFromOrderHistory;
            mainApp.setIsFromOrderHistory(bFromOrderHistory);
            mblOrderTransaction = new BlOrderTransaction(this);

            setActionBar(true, bFromOrderHistory ?
                            new int[]{R.id.action_help, R.id.action_share_pdf, R.id.action_comparison, R.id.action_feedback} :
                            new int[]{R.id.action_help, R.id.action_promo_details}, false, null, true,
                    getString(bFromOrderHistory ? R.string.title_activity_Order_History : R.string.LblMenu_item_Shopping_Cart), null, null);
            initialize();

            // History mode gives BlOrderTransaction the document number and transaction key before
            // loading; the cart needs neither.
            if (bFromOrderHistory) {
                mblOrderTransaction.setInternalDocNo(extras.getInt("com.evdenor.xnappselfie.intentdata.internaldocno", 0));
                mblOrderTransaction.setRefTransactionKey(extras.getInt("com.evdenor.xnappselfie.intentdata.transactionkey", 0));
                loadOrderHistory();
            } else {
                loadShoppingCart();
            }

            // Both actions are handled in handleBroadcastedMessages; the data download action only
            // reloads the cart.
            intentFilter.addAction(INTENT_ACTION_UPLOAD_ORDER);
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.datadownloaded");
            super.initActivity("OrderSummary");
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "OrderSummary");
        }
    }

    /**
     * Initialize Variables
     */
    public final void initialize() {
        try {
            rvOrderSummary = (RecyclerView) findViewById(R.id.rvOrderSummary);
            tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
            tvOrderDate = (TextView) findViewById(R.id.tvOrderDate);
            tvDeliveryDate = (TextView) findViewById(R.id.tvDeliveryDate);
            tvTotalGross = (TextView) findViewById(R.id.tvTotalGross);
            tvTotalDiscount = (TextView) findViewById(R.id.tvTotalDiscount);
            tvTotalTax = (TextView) findViewById(R.id.tvTotalTax);
            tvCouponAmount = (TextView) findViewById(R.id.tvCouponAmount);
            tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
            tvCoupon = (TextView) findViewById(R.id.tvCoupon);
            btnFreeGoods = (Button) findViewById(R.id.btnFreeGoods);
            btnPlaceOrder = (Button) findViewById(R.id.btnPlaceOrder);
            btnPlaceOrder.setBackgroundColor(resources.getColor(R.color.btn_bg_postive));
            // The one button serves both modes; its click handler below picks reorder or
            // placeOrder by the same flag.
            btnPlaceOrder.setText(getString(bFromOrderHistory ? R.string.BtnTxt_Reorder : R.string.BtnTxt_PlaceOrder));

            rvOrderSummary.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            // The adapter starts with the shared mainApp line list, and refreshViews passes that
            // list again after each load.
            mOrderSummaryAdapter = new OrderSummaryAdapter(this, R.layout.ordersummary_row, this, null,
                    mainApp.marrListOrderTakenDetails, false, bFromOrderHistory, this, miOrderStatus, mainApp.getDistributorId());
            rvOrderSummary.setAdapter(mOrderSummaryAdapter);

            btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bFromOrderHistory)
                        reorder();
                    else
                        placeOrder();
                }
            });
            btnFreeGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(OrderSummaryActivity.this, FreeGoodsAdjustmentActivity.class), REQ_CODE_FREE_GOODS);
                }
            });
            tvCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The coupon text works as a toggle: with a coupon applied, a tap drops it and
                    // reloads the totals at once; with none, it opens the coupon list, and a
                    // RESULT_OK from there reloads the cart.
                    if (appliedCouponNumber != -1) {
                        XnappLog.logWrite("Coupon removed:" + appliedCouponNumber, "OrderSummary");
                        appliedCouponNumber = -1;
                        loadShoppingCart();
                    } else {
                        startActivityForResult(new Intent(OrderSummaryActivity.this, CouponsListActivity.class), REQ_CODE_COUPON);
                    }
                }
            });
        } catch (Exception e) {
            XnappLog.logException("initialize", e, "OrderSummary");
        }
    }

    /**
     * Loads the held order with its promotions, taxes and applied coupon
     */
    public final void loadShoppingCart() {
        try {
            XnappLog.logWrite("loadShoppingCart with coupon:" + appliedCouponNumber, "OrderSummary");
            // Coupon details are read first because processLoadShoppingCart prices the cart with
            // them; null means no coupon.
            mCouponDetails = getAppliedCouponDetails();
            mblOrderTransaction.processLoadShoppingCart(mCouponDetails, mainApp.getDistributorId());
            // Every reload drops an earlier free goods adjustment, so placeOrder asks for it again
            // while free good promotions exist.
            bFreeGoodsAdjusted = false;
            if (!strCoupanMsg.isEmpty()) {
                Toast.makeText(this, strCoupanMsg, Toast.LENGTH_LONG).show();
            }
            // Unlike loadOrderHistory, the dash is always added: prefix SO with number 15 gives
            // SO-15.
            mstrOrderNo = mblOrderTransaction.getDocumentPrefix() + "-" + mblOrderTransaction.getDocumentNo();
            mstrOrderDate = CommonMethods.convertDateToStr(mblOrderTransaction.getTransactionDateTime(), "dd/MM/yyyy HH:mm:ss");
            refreshViews();
        } catch (Exception e) {
            XnappLog.logException("loadShoppingCart", e, "OrderSummary");
        }
    }

    /**
     * Loads a placed order, from the sales (SAP) document when invoiced
     */
    public final void loadOrderHistory() {
        try {
            XnappLog.logWrite("loadOrderHistory for SapNo:" + mstrSapNo + " status:" + miOrderStatus, "OrderSummary");
            mblOrderTransaction.loadOrderHistoryDetails(mstrSapNo, miDocumentSource, miOrderStatus, mainApp.getDistributorId());
            // The dash and number appear only for a positive number: SO with 15 gives SO-15, while
            // SO with 0 gives just SO.
            mstrOrderNo = mblOrderTransaction.getDocumentPrefix() + (mblOrderTransaction.getDocumentNo() > 0 ? "-" + mblOrderTransaction.getDocumentNo() : "");
            mstrOrderDate = CommonMethods.convertDateToStr(mblOrderTransaction.getTransactionDateTime(), "dd/MM/yyyy HH:mm:ss");
            refreshViews();

            // the comparison with the invoice needs the sales document
            setMenuItemVisible(R.id.action_comparison, !mstrSapNo.isEmpty());
            // feedback is asked once an order is delivered
            setMenuItemVisible(R.id.action_feedback, miOrderStatus == 1
                    && CommonMethods.getOrderSummaryFeedBackStatus(mstrHHTOrderNo) == 0);
        } catch (Exception e) {
            XnappLog.logException("loadOrderHistory", e, "OrderSummary");
        }
    }

    public final void setMenuItemVisible(int iMenuItemId, boolean bVisible) {
        // findItem returns null when the current menu has no item with that id, as the cart menu
        // lacks the comparison and feedback items; the call then does nothing.
        MenuItem item = toolbarHeader.getMenu().findItem(iMenuItemId);
        if (item != null)
            item.setVisible(bVisible);
    }

    public final CouponDetails getAppliedCouponDetails() {
        // Returns null when no coupon is applied or no row matches; the cursor is closed in
        // finally on every path.
        CouponDetails couponDetails = null;
        Cursor cursor = null;
        try {
            if (appliedCouponNumber != -1) {
                cursor = DbCoupon.getCouponByCouponNumber(appliedCouponNumber);
                if (cursor != null && cursor.moveToFirst()) {
                    couponDetails = new CouponDetails();
                    couponDetails.setCouponNumber(cursor.getInt(cursor.getColumnIndex("CouponNumber")));
                    couponDetails.setCouponTypeCode(cursor.getInt(cursor.getColumnIndex("CouponTypeCode")));
                    couponDetails.setCouponCode(cursor.getString(cursor.getColumnIndex("CouponCode")));
                    couponDetails.setCouponAmount(cursor.getDouble(cursor.getColumnIndex("CouponAmount")));
                    couponDetails.setBalance(cursor.getDouble(cursor.getColumnIndex("Balance")));
                    couponDetails.setQualificationValue(cursor.getDouble(cursor.getColumnIndex("QualificationValue")));
                    couponDetails.setMaxCouponAmount(cursor.getDouble(cursor.getColumnIndex("MaxCouponAmount")));
                    couponDetails.setQuotaCountAchieved(cursor.getDouble(cursor.getColumnIndex("QuotaCountAchieved")));
                    couponDetails.setQuotaValueAchieved(cursor.getDouble(cursor.getColumnIndex("QuotaValueAchieved")));
                }
            }
        } catch (Exception e) {
            XnappLog.logException("getAppliedCouponDetails", e, "OrderSummary");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return couponDetails;
    }

    /**
     * Shows the order lines and totals
     */
    public final void refreshViews() {
        try {
            // Passing the current re-order state keeps the ticks shown after a reload; the last
            // argument is the search flag, false here.
            mOrderSummaryAdapter.updateArrayList(mainApp.marrListOrderTakenDetails, bIsReorder, false);

            tvOrderNo.setText(mstrOrderNo + " ( " + mblOrderTransaction.getTotalLineCount() + " " + getString(R.string.Text_Items) + " )");
            tvOrderDate.setText(mstrOrderDate);
            // History shows the scheduled date of the placed order and the cart shows its computed
            // delivery date. Either date appears only when the display parameter is 1 and the date
            // is not empty, and it is reformatted to day/month/year.
            String strDeliveryDate = bFromOrderHistory ? mblOrderTransaction.getScheduledDeliveryDate() : mblOrderTransaction.deliveryDate;
            if (mainApp.getPrincipleParameters().getDisplayDeliveryDate() == 1 && strDeliveryDate != null && !strDeliveryDate.isEmpty()) {
                tvDeliveryDate.setVisibility(View.VISIBLE);
                tvDeliveryDate.setText(getString(R.string.LblText_Delivery) + " " + CommonMethods.convertDateFormat(strDeliveryDate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
            } else {
                tvDeliveryDate.setVisibility(View.GONE);
            }

            tvTotalGross.setText(getString(R.string.LbTxtPdf_TotalGross) + ": " + formatAmount(mblOrderTransaction.getTotalGrossAmt()));
            // The discount adds line discounts to the transaction-level amount off: 5.00 plus 2.00
            // shows a total of 7.
            tvTotalDiscount.setText(getString(R.string.LbTxtPdf_TotalDiscount) + ": " +
                    formatAmount(mblOrderTransaction.getTotalLineDiscount() + mblOrderTransaction.getAmountOffTransaction()));
            // Tax likewise adds line tax and transaction taxes.
            tvTotalTax.setText(getString(R.string.LbTxtPdf_TotalTax) + ": " +
                    formatAmount(mblOrderTransaction.getTotalLineTax() + mblOrderTransaction.getTotalTaxes()));
            tvCouponAmount.setVisibility(mblOrderTransaction.getCouponAmount() > 0 ? View.VISIBLE : View.GONE);
            tvCouponAmount.setText(getString(R.string.LblText_CouponsApplied) + " " + mblOrderTransaction.getCouponCode() + ": " +
                    formatAmount(mblOrderTransaction.getCouponAmount()));
            tvTotalAmount.setText(getString(R.string.LbTxtPdf_TotalAmount) + ": " + formatAmount(mblOrderTransaction.getBalanceDueAmount()));

            if (bFromOrderHistory) {
                tvCoupon.setVisibility(View.GONE);
                btnFreeGoods.setVisibility(View.GONE);
            } else {
                // a free good promotion with a choice of items waits for the adjustment
                btnFreeGoods.setVisibility(BlPromotionCalculation.marrListFreeGoodPromotions.size() > 0 ? View.VISIBLE : View.GONE);
                // With a coupon applied, the label offers removal. Otherwise it offers applying
                // one only when a coupon is available at the current time, and the number passed
                // is always -1 in that branch.
                if (appliedCouponNumber != -1) {
                    tvCoupon.setVisibility(View.VISIBLE);
                    tvCoupon.setText(getString(R.string.LblText_RemoveCoupon));
                } else if (DbCoupon.isCouponAvailable(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true), appliedCouponNumber)) {
                    tvCoupon.setVisibility(View.VISIBLE);
                    tvCoupon.setText(getString(R.string.LblText_ApplyCoupon));
                } else {
                    tvCoupon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("refreshViews", e, "OrderSummary");
        }
    }

    /**
     * The location's currency symbol, a space, then the amount rounded to the decimal places from
     * getPrincipleParameters.
     */
    public final String formatAmount(double dAmount) {
        return mainApp.getLocationDetails().getCurrencySymbol() + " " +
                CommonMethods.formatDoubleToString(dAmount, mainApp.getPrincipleParameters().getDecimalPlaces());
    }

    /**
     * Checks the cart and asks for the confirmation of the order
     */
    public final void placeOrder() {
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -placeOrder", "OrderSummary", 1, "NAV", false);
            // Checks run in this order and each one stops the placing: guest mode, empty cart,
            // pending free goods choice, minimum value, out of stock lines and a stale coupon.
            // Only a cart that passes all of them reaches the confirmation.
            if (mainApp.getIsExploreMode() == 1) {
                Toast.makeText(this, getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();
                return;
            }
            if (mblOrderTransaction.getTotalLineCount() == 0) {
                Toast.makeText(this, getString(R.string.TextMsg_cartEmpty), Toast.LENGTH_SHORT).show();
                return;
            }
            // Opens the adjustment instead of placing; its RESULT_OK sets bFreeGoodsAdjusted, so
            // the next tap passes this check.
            if (!bFreeGoodsAdjusted && BlPromotionCalculation.marrListFreeGoodPromotions.size() > 0) {
                startActivityForResult(new Intent(this, FreeGoodsAdjustmentActivity.class), REQ_CODE_FREE_GOODS);
                return;
            }
            double dMinimumOrderValue = DbOrderTransaction.getMinimumXOOrderValueForCart(mainApp.getDistributorId());
            // Example: a balance due of 45 against a minimum of 50 stops the order and shows the
            // minimum.
            if (mblOrderTransaction.getBalanceDueAmount() < dMinimumOrderValue) {
                Toast.makeText(this, getString(R.string.LBTxt_Minimum_order) + " " + formatAmount(dMinimumOrderValue), Toast.LENGTH_LONG).show();
                return;
            }
            final ArrayList<TransactionDetails> arrOutOfStockItems = getOutOfStockItems();
            if (arrOutOfStockItems.size() > 0) {
                // Confirming removes the lines and reloads the cart but does not place the order;
                // a further tap runs all the checks again.
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.MsgText_Remove_OOS_Items))
                        .setPositiveButton(R.string.LblText_remove, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeOutOfStockItems(arrOutOfStockItems);
                            }
                        })
                        .setNegativeButton(R.string.Msg_Cancel, null)
                        .show();
                return;
            }
            // A coupon that is no longer valid for its amount at the current time is dropped and
            // the cart reloaded, again without placing the order.
            if (mblOrderTransaction.getCouponNumber() > 0 && !DbCoupon.isCouponValid(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true),
                    mblOrderTransaction.getCouponNumber(), mblOrderTransaction.getCouponAmount())) {
                Toast.makeText(this, getString(R.string.LblText_CouponsRemoved), Toast.LENGTH_LONG).show();
                appliedCouponNumber = -1;
                loadShoppingCart();
                return;
            }

            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.LblText_Confirm))
                    .setMessage(getString(R.string.MsgText_Place_Order, formatAmount(mblOrderTransaction.getBalanceDueAmount())))
                    .setPositiveButton(R.string.LblText_Yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only Yes saves; No just closes the dialog.
                            saveOrder();
                        }
                    })
                    .setNegativeButton(R.string.Msg_No, null)
                    .show();
        } catch (Exception e) {
            XnappLog.logException("placeOrder", e, "OrderSummary");
        }
    }

    public final ArrayList<TransactionDetails> getOutOfStockItems() {
        ArrayList<TransactionDetails> arrOutOfStockItems = new ArrayList<>();
        // With the stock check disabled the list stays empty, so placeOrder never asks.
        if (mainApp.getPrincipleParameters().getEnableOOStockCheck() == 1) {
            // Example: a threshold of 10 and an index of 0.5 give a limit of 5, so stock 4 is out
            // of stock and stock 5 is not; stock 0 always counts, and free good lines are never
            // listed.
            for (TransactionDetails itemDetails : mainApp.marrListOrderTakenDetails) {
                // same rule as the out of stock label of the cart lines
                if (itemDetails.getIsFreeGood() == 0 && (itemDetails.getInventoryStock() == 0.0
                        || itemDetails.getInventoryStock() < itemDetails.getOosIndex() * itemDetails.getInventoryThreshold())) {
                    arrOutOfStockItems.add(itemDetails);
                }
            }
        }
        return arrOutOfStockItems;
    }

    /**
     * Removes the out of stock lines from the held order, logging them for the upload
     */
    public final void removeOutOfStockItems(ArrayList<TransactionDetails> arrOutOfStockItems) {
        try {
            String strItemNumbers = "";
            for (TransactionDetails itemDetails : arrOutOfStockItems) {
                // Each line is recorded for upload before the delete below takes it out of the
                // cart.
                DbOrderTransaction.updateHeldOrderUpload(itemDetails);
                // Builds a comma list such as 101,205 with no leading comma, which
                // deleteOOSItemsFromCart receives.
                strItemNumbers += (strItemNumbers.isEmpty() ? "" : ",") + itemDetails.getItemNumber();
            }
            XnappLog.logWrite("removeOutOfStockItems:" + strItemNumbers, "OrderSummary");
            DbOrderTransaction.deleteOOSItemsFromCart(strItemNumbers);
            // Set after each cart change in this class: this removal, a quantity edit and the
            // re-order copy.
            mainApp.getSyncResetEvent().set();
            reloadOrFinish();
        } catch (Exception e) {
            XnappLog.logException("removeOutOfStockItems", e, "OrderSummary");
        }
    }

    /**
     * Saves the order with its coupon and uploads it
     */
    public final void saveOrder() {
        try {
            // When saving fails, nothing is uploaded and only the generic error is shown.
            if (mblOrderTransaction.saveOrder()) {
                XnappLog.logWrite("Order saved:" + mstrOrderNo, "OrderSummary");
                // The coupon is marked used only when the saved order has one and its details were
                // loaded; the document number is passed as a string.
                if (mblOrderTransaction.getCouponNumber() > 0 && mCouponDetails != null) {
                    DbCoupon.updateCouponApplied(mblOrderTransaction.getCouponNumber(), mblOrderTransaction.getCouponAmount(),
                            String.valueOf(mblOrderTransaction.getDocumentNo()), mCouponDetails, mblOrderTransaction.getiTransactionKey());
                }
                // Runs with a wait message; the outcome arrives as the INTENT_ACTION_UPLOAD_ORDER
                // broadcast.
                new UploadOrderTask(this, true, getString(R.string.MsgTxt_Please_Wait), mblOrderTransaction.getDocumentPrefix(),
                        mblOrderTransaction.getDocumentNo(), 0, INTENT_ACTION_UPLOAD_ORDER).execute();
            } else {
                Toast.makeText(this, getString(R.string.erroToast_msg), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            XnappLog.logException("saveOrder", e, "OrderSummary");
        }
    }

    /**
     * Adds the checked lines of the placed order to the cart, which the order history opens next
     */
    public final void reorder() {
        try {
            // The first tap only enters selection: each non-free active line is ticked, the list
            // redraws and the button label changes, and nothing is copied yet.
            if (!bIsReorder) {
                bIsReorder = true;
                for (TransactionDetails itemDetails : mainApp.marrListOrderTakenDetails) {
                    itemDetails.setItemChecked(itemDetails.getIsFreeGood() == 0 && itemDetails.getIsActive() > 0);
                }
                mOrderSummaryAdapter.updateArrayList(mainApp.marrListOrderTakenDetails, true, false);
                btnPlaceOrder.setText(getString(R.string.BtnTxt_AddToCart));
                return;
            }
            boolean bIsChecked = false;
            for (TransactionDetails itemDetails : mainApp.marrListOrderTakenDetails) {
                // Becomes true once any line is ticked; the loop always runs to the end.
                bIsChecked = bIsChecked || itemDetails.getItemChecked();
            }
            if (!bIsChecked) {
                Toast.makeText(this, getString(R.string.Txt_Msg_Noproduct), Toast.LENGTH_SHORT).show();
                return;
            }
            mblOrderTransaction.copyItemsToCartFromReorder(mainApp.marrListOrderTakenDetails);
            mainApp.getSyncResetEvent().set();
            // The caller gets the sales number back together with RESULT_OK.
            setResult(RESULT_OK, new Intent().putExtra("SAPNO", mstrSapNo));
            finish();
        } catch (Exception e) {
            XnappLog.logException("reorder", e, "OrderSummary");
        }
    }

    public final void reloadOrFinish() {
        // Counts the cart again from the database; an empty cart closes the screen instead of
        // showing zero lines.
        if (DbOrderTransaction.getCartItemCount(mainApp.getDistributorId(), 1) == 0) {
            Toast.makeText(this, getString(R.string.TextMsg_cartEmpty), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            loadShoppingCart();
        }
    }

    /**
     * Called by PdfGenerationTask with the generated file: views or shares it
     */
    public void mGetPdfPath(String strPdfPath) {
        try {
            XnappLog.logWrite("mGetPdfPath:" + strPdfPath + " share:" + bSharePdf, "OrderSummary");
            // The authority must match a FileProvider declared by the app; getUriForFile throws
            // for a path outside its configured roots, and the general catch logs that.
            Uri pdfUri = FileProvider.getUriForFile(this, "com.evdenor.xnapp.ezeeshop.provider", new File(strPdfPath));
            Intent intent;
            // Share goes through a chooser with a send intent, while view opens the file directly;
            // both grant read access to the content URI.
            if (bSharePdf) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, pdfUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent = Intent.createChooser(intent, getString(R.string.LbTxt_view_sharepdf));
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(pdfUri, "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can handle the PDF intent, so a toast is shown instead of a log entry.
            Toast.makeText(this, getString(R.string.erroToast_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            XnappLog.logException("mGetPdfPath", e, "OrderSummary");
        }
    }

    @Override
    public boolean onToolBarMenuItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.action_view:
                case R.id.action_share:
                    // Set before the task runs, so mGetPdfPath, called back when the file is
                    // ready, knows which item was picked.
                    bSharePdf = item.getItemId() == R.id.action_share;
                    new PdfGenerationTask(this, mainApp.marrListOrderTakenDetails, mblOrderTransaction, mstrOrderNo, mstrSapNo).execute();
                    return true;

                case R.id.action_comparison:
                    Intent comparisonIntent = new Intent(this, OrderComparisonActivity.class);
                    // Copies every extra this screen was opened with, then adds the header texts
                    // shown here.
                    comparisonIntent.putExtras(getIntent());
                    comparisonIntent.putExtra("com.evdenor.xnappselfie.intentdata.orderNo", mstrOrderNo);
                    comparisonIntent.putExtra("com.evdenor.xnappselfie.intentdata.orderLines", " ( " + mblOrderTransaction.getTotalLineCount() + " " + getString(R.string.Text_Items) + " )");
                    comparisonIntent.putExtra("com.evdenor.xnappselfie.intentdata.orderDate", mstrOrderDate);
                    startActivity(comparisonIntent);
                    return true;

                case R.id.action_promo_details:
                    Intent promoIntent = new Intent(this, PromotionAppliedDetailsActivity.class);
                    promoIntent.putExtra("com.evdenor.xnappselfie.intentdata.orderNo", mstrOrderNo);
                    promoIntent.putExtra("com.evdenor.xnappselfie.intentdata.orderLines", " ( " + mblOrderTransaction.getTotalLineCount() + " " + getString(R.string.Text_Items) + " )");
                    promoIntent.putExtra("com.evdenor.xnappselfie.intentdata.orderDate", mstrOrderDate);
                    startActivity(promoIntent);
                    return true;

                case R.id.action_feedback:
                    FeedbackDlgFragment.newInstance(true, mstrOrderNo, String.valueOf(mblOrderTransaction.getTotalLineCount()), mstrOrderDate,
                            mblOrderTransaction.getScheduledDeliveryDate(), formatAmount(mblOrderTransaction.getBalanceDueAmount()), mstrHHTOrderNo)
                            .show(getSupportFragmentManager(), "fragment_feedback");
                    return true;

                default:
                    // Other items go to the base class; false is returned only after an exception
                    // was logged.
                    return super.onToolBarMenuItemSelected(item);
            }
        } catch (Exception e) {
            XnappLog.logException("onToolBarMenuItemSelected", e, "OrderSummary");
        }
        return false;
    }

    @Override
    public void onBtnSearch(String strQuery) {
        try {
            mainApp.marrListOrderTakenDetailsSearch.clear();
            for (TransactionDetails itemDetails : mainApp.marrListOrderTakenDetails) {
                // Case-insensitive substring match by upper-casing both sides; an empty query
                // matches every line, and the search flag passed is then false, so no empty-result
                // toast appears.
                if (itemDetails.getItemDescription().toUpperCase().contains(strQuery.toUpperCase())) {
                    mainApp.marrListOrderTakenDetailsSearch.add(itemDetails);
                }
            }
            mOrderSummaryAdapter.updateArrayList(mainApp.marrListOrderTakenDetailsSearch, bIsReorder, !strQuery.isEmpty());
        } catch (Exception e) {
            XnappLog.logException("onBtnSearch", e, "OrderSummary");
        }
    }

    @Override
    public void itemSearch(int iResultCount, boolean bIsSearch) {
        // Toast only for a real search with zero hits.
        if (iResultCount == 0 && bIsSearch) {
            Toast.makeText(this, getString(R.string.Txt_Msg_Noproduct), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A tap on a line: edit its quantity in the cart, tick it for the re-order in the history
     */
    @Override
    public void onItemClick(ArrayList<TransactionDetails> arrOrderLines, int position) {
        try {
            TransactionDetails itemDetails = arrOrderLines.get(position);
            // Re-order mode toggles ticks on lines that can be re-ordered, and the cart opens the
            // quantity screen for paid lines. A placed order outside re-order mode ignores taps,
            // and free goods can never be edited or ticked.
            if (bIsReorder) {
                if (itemDetails.getIsFreeGood() == 0 && itemDetails.getIsActive() > 0) {
                    itemDetails.setItemChecked(!itemDetails.getItemChecked());
                    mOrderSummaryAdapter.notifyItemChanged(position);
                }
            } else if (!bFromOrderHistory && itemDetails.getIsFreeGood() == 0) {
                // The distributor id is set on the line before the line is put in the intent
                // extra.
                itemDetails.setDistributorID(mainApp.getDistributorId());
                Intent intent = new Intent(this, InputQtyActivity.class);
                intent.putExtra("com.evdenor.xnappselfie.intentdata.inputqty", itemDetails);
                intent.putExtra("com.evdenor.xnappselfie.intentdata.fromordersummary", true);
                startActivityForResult(intent, REQ_CODE_EDIT_QTY);
            }
        } catch (Exception e) {
            XnappLog.logException("onItemClick", e, "OrderSummary");
        }
    }

    @Override
    public void onItemButtonClick(ArrayList<TransactionDetails> arrOrderLines, int position) {
        // The adapter shows the delete confirmation; a confirmed delete returns through
        // onAddItemToCartSubmit.
        mOrderSummaryAdapter.showDeleteDialog(position);
    }

    /**
     * A changed or removed line (from the quantity screen or the delete of a line)
     */
    @Override
    public void onAddItemToCartSubmit(AddToCartParameters parameters) {
        try {
            XnappLog.logWrite("onAddItemToCartSubmit with itemNumber : " + parameters.getItemNumber()
                    + " totalQty : " + parameters.getTotalQty(), "OrderSummary", 1, "TRACE", false);
            // Writes the new quantity straight to the database, with 0 as the second argument,
            // then reloads from it; removing the last line closes the screen through
            // reloadOrFinish.
            DbOrderTransaction.updateItemQty(parameters, 0);
            mainApp.getSyncResetEvent().set();
            reloadOrFinish();
        } catch (Exception e) {
            XnappLog.logException("onAddItemToCartSubmit", e, "OrderSummary");
        }
    }

    @Override
    public void FeedBackSuccess() {
        // Hides the item after a successful feedback, so it is not offered again on this screen.
        setMenuItemVisible(R.id.action_feedback, false);
    }

    @Override
    public void handleBroadcastedMessages(Context context, Intent intent) {
        // The base class handles its own actions first.
        super.handleBroadcastedMessages(context, intent);
        try {
            if (intent.getAction().equals(INTENT_ACTION_UPLOAD_ORDER)) {
                int iUploadStatus = intent.getIntExtra("com.evdenor.latitude247.myride247.intentdata.restservice.status", 0);
                XnappLog.logWrite("Order upload status:" + iUploadStatus, "OrderSummary");
                // 1 uploaded, 25 kept to be uploaded by the sync, otherwise the order went back to the cart
                if (iUploadStatus == 1 || iUploadStatus == 25) {
                    // The analytics purchase event carries the cart lines, the balance due, the
                    // promotion codes and the coupon code, and is sent before the confirmation
                    // dialog.
                    Map<String, Object> purchaseParams = CommonMethods.getCartItemParamsList(mainApp.marrListOrderTakenDetails,
                            mblOrderTransaction.getBalanceDueAmount());
                    purchaseParams.put("promotion_codes", mblOrderTransaction.getAppliedPromoCodes());
                    purchaseParams.put("coupon_code", mblOrderTransaction.getCouponCode());
                    CommonMethods.logAnalyticsEvent(purchaseParams, "purchase", true, false);
                    // For status 1 the dialog shows the document number the app holds after the
                    // upload, and for 25 the local order number. The dialog is not cancelable, so
                    // only its own controls close it.
                    ConfOrdrDlgFragment confOrdrDlgFragment = ConfOrdrDlgFragment.newInstance(
                            iUploadStatus == 1 ? mainApp.getOrderDocumentNo() : mstrOrderNo, mstrOrderDate,
                            mblOrderTransaction.deliveryDate, formatAmount(mblOrderTransaction.getBalanceDueAmount()),
                            mblOrderTransaction.getTotalLineCount());
                    confOrdrDlgFragment.setCancelable(false);
                    confOrdrDlgFragment.show(getSupportFragmentManager(), "fragment_conf_order");
                } else {
                    // For any other status the order number is reported as failed, and the cart is
                    // reloaded, or the screen closes if the cart is empty.
                    Toast.makeText(this, getString(R.string.MenuBtnText_Order) + " " + mstrOrderNo + " " +
                            getString(R.string.LblText_Order_Status_Failed), Toast.LENGTH_LONG).show();
                    reloadOrFinish();
                }
            } else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.datadownloaded") && !bFromOrderHistory) {
                // Only cart mode reloads on new data.
                loadShoppingCart();
            }
        } catch (Exception e) {
            XnappLog.logException("handleBroadcastedMessages", e, "OrderSummary");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == REQ_CODE_COUPON && resultCode == RESULT_OK) {
                loadShoppingCart();
            } else if (requestCode == REQ_CODE_FREE_GOODS && resultCode == RESULT_OK) {
                // the chosen free goods are in the order lines now
                bFreeGoodsAdjusted = true;
                // Recomputes the header totals with the same coupon and updates the display values
                // without a full reload, which would clear bFreeGoodsAdjusted.
                mblOrderTransaction.setHeaderProperties(mCouponDetails, mainApp.getDistributorId());
                mblOrderTransaction.updateCartDisplayValues();
                refreshViews();
                // Hidden after refreshViews, which would show it again while free good promotions
                // are still listed.
                btnFreeGoods.setVisibility(View.GONE);
            } else if (requestCode == REQ_CODE_HELP && resultCode == RESULT_OK) {
                mOrderSummaryAdapter.helpDemo = true;
                mOrderSummaryAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            XnappLog.logException("onActivityResult", e, "OrderSummary");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "OrderSummary", 2, "NAV", false);
            // Set on every resume, so quantity edits report to the instance in front.
            OnAddItemToCartSubmitModel.getInstance().setListener(this);
            AppConfig.updateSharedPreference(this, "HELP_KEY", "XS_SHOPCART");
            String strScreenName = getIntent().getStringExtra("firebase_event_screen");
            // A screen name passed in the intent overrides the default name.
            CommonMethods.recordScreenView(strScreenName != null ? strScreenName : "Shopping Cart", this);
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "OrderSummary");
        }
    }

    @Override
    public void onDestroy() {
        try {
            // History mode clears the app-wide history flag it set in onCreate, and cart mode
            // clears isShoppingCartOpen.
            if (bFromOrderHistory)
                mainApp.setIsFromOrderHistory(false);
            else
                isShoppingCartOpen = false;
        } catch (Exception e) {
            XnappLog.logException("onDestroy", e, "OrderSummary");
        }
        super.onDestroy();
    }
}
