/*
 * An Android screen on which the user divides the free quantity of each free-goods promotion among
 * the items of that promotion's assignment group, typing with an on-screen numeric keypad. On
 * creation it keeps one promotion per plan number from the list held on BlPromotionCalculation. It
 * then reads every group's items from the database once into a flat list and shows the promotions
 * one at a time, selected by miPromoIndex. Typed digits reach the row's text watcher, which writes
 * the quantity into the shared row objects and refreshes the footer. On the last promotion, saving
 * checks every row, copies the quantities back to the shared list, feeds each entered item to the
 * promotion calculation and finishes with RESULT_OK.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.structure.FreeGoodPromotionsDetails;
import com.evdenor.xnapp.xnappselfie.structure.ProductGroupDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;

import java.util.ArrayList;

/**
 * The activity is also the one click listener for all twelve keypad buttons, so onClick must tell
 * them apart by identity.
 */
public class FreeGoodsAdjustmentActivity extends BaseNavigationActivity implements View.OnClickListener {

    @Override
    public int getContentViewId() {
        return R.layout.activity_free_goods_adjustment;
    }

    /**
     * Returns 0 rather than a menu item id.
     */
    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    /**
     * The promotion's assignment group, stored at the same index as its plan number in
     * arrFreeGoodPromoPlanNumber and its row in arrListFreeGoodPromotions, so index i of all three
     * lists describes one promotion.
     */
    public ArrayList<Integer> arrAllFreeGoodPromoAssignmentNumber = new ArrayList<>();
    public ArrayList<Integer> arrFreeGoodPromoPlanNumber = new ArrayList<>();
    public ArrayList<FreeGoodPromotionsDetails> arrListFreeGoodPromotions = new ArrayList<>();
    /**
     * -1 means no promotion is shown yet. loadNextPromotion increments before reading, so its
     * first call shows index 0.
     */
    public int miPromoIndex = -1;
    public ImageView imgPromoDescDemo, ivGoToPrevious;
    public TextView tvPromoDate, tvPromDescription, tvFreeGoodQty, tvFreeGoodQtyText, tvNextPromtion;
    public RecyclerView mRecyclerView;
    public StaggeredGridLayoutManager mStaggeredLayoutManager;
    public FreeGoodAdjustmentAdapter mFreeGoodAdjustmentAdapter;
    public FreeGoodPromotionsDetails mSelectedPromotionDetails;
    /**
     * One row per group item across all promotions, built once in onCreate. The selected list
     * below holds references to these same objects, not copies.
     */
    public ArrayList<FreeGoodPromotionsDetails> arrlistAllfreeGoodPromoAssignmentItems = new ArrayList<>();
    /**
     * Rows of the promotion on screen, rebuilt by loadSelectedFreeGoodAssignmentItems on every
     * move forward or back. The adapter reads its rows from this list.
     */
    public ArrayList<FreeGoodPromotionsDetails> arrlistSelectedfreeGoodPromoAssignmentItems = new ArrayList<>();

    /**
     * The quantity field the keypad types into. enableKeyboard sets it when a row's field is
     * tapped, and it is null until then.
     */
    public EditText edtTxt;
    public Button mBdone, mBack;
    public LinearLayout linKeypad;
    /**
     * isFirst makes the next digit replace the field's text instead of appending to it. isItemQty
     * records whether any row of the current promotion has a quantity above zero.
     */
    public boolean isFirst, isItemQty;
    /**
     * The ten digit keys. Each key's tag holds the text that addText appends.
     */
    public Button[] btnKeys = new Button[10];
    /**
     * Adapter position of the row being edited, or -1 for none. The adapter tints this row's field
     * orange and all other rows' fields blue.
     */
    public int intPosition=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite("onCreate", "FreeGoodAdjustment", 2, "NAV", false);

            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate",
                    "FreeGoodAdjustment", 1, "NAV", false);

            setActionBar(false, null, false, null, false, getString(R.string.freegoodadjustment_promotion_header),
                    null, null);

            // The order matters: the views must be found before the keypad and loaders use them.
            // loadFreeGoodPromotions fills the group list that loadAllFreeGoodAssignmentItems
            // iterates, and loadNextPromotion needs both lists to fill the screen.
            initialize();
            initializeCustomKeyboard();
            // Reset so that the increment in loadNextPromotion lands on the first promotion.
            miPromoIndex = -1;
            loadFreeGoodPromotions();
            loadAllFreeGoodAssignmentItems();
            loadNextPromotion();

            // Both base-class fields are assigned before initActivity is called with this screen's
            // name.
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction"
                    + ".previnstance.FreeGoodsAdjustmentActivity";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("FreeGoodAdjustment");
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "FreeGoodAdjustment");
        }
    }

    public final void initializeCustomKeyboard() {
        try {
            // To prevent keyboard auto-popup
            if (this.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }

            linKeypad = (LinearLayout) findViewById(R.id.linKeypad);
            btnKeys[0] = (Button) findViewById(R.id.btnKeyPad1);
            btnKeys[1] = (Button) findViewById(R.id.btnKeyPad2);
            btnKeys[2] = (Button) findViewById(R.id.btnKeyPad3);
            btnKeys[3] = (Button) findViewById(R.id.btnKeyPad4);
            btnKeys[4] = (Button) findViewById(R.id.btnKeyPad5);
            btnKeys[5] = (Button) findViewById(R.id.btnKeyPad6);
            btnKeys[6] = (Button) findViewById(R.id.btnKeyPad7);
            btnKeys[7] = (Button) findViewById(R.id.btnKeyPad8);
            btnKeys[8] = (Button) findViewById(R.id.btnKeyPad9);
            btnKeys[9] = (Button) findViewById(R.id.btnKeyPad0);
            mBdone = (Button) findViewById(R.id.btnKeyDone);
            mBack = (Button) findViewById(R.id.btnKeyPadBackSpace);

            // Every digit key shares this activity as its listener, so a new key added to btnKeys
            // needs no further wiring.
            for (int i = 0; i < btnKeys.length; i++) {
                btnKeys[i].setOnClickListener(this);
            }
            mBdone.setOnClickListener(this);
            mBack.setOnClickListener(this);
        } catch (Exception e) {
            XnappLog.logException("initializeCustomKeyboard", e, "FreeGoodAdjustment");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v != mBdone && v != mBack) {
                addText(v);
            } else if (v == mBdone) {
                disableKeyboard();
            } else if (v == mBack) {
                isBack(v);
            }
        } catch (Exception e) {
            XnappLog.logException("onClick", e, "FreeGoodAdjustment");
        }
    }

    /**
     * Removes the last character by clearing the field and appending the remaining prefix, which
     * leaves the cursor at the end. For "125", the watcher first sees "" (quantity 0) and then
     * "12", so the quantity ends at 12. If no field has been tapped yet, edtTxt is null and the
     * exception is logged.
     */
    public final void isBack(View v) {
        try {
            Editable editable = edtTxt.getText();
            if (editable != null) {
                String selection = editable.toString();
                int charCount = editable.length();
                // An empty field is left as it is.
                if (charCount > 0) {
                    edtTxt.setText("");
                    edtTxt.append(selection.subSequence(0, charCount - 1));
                }
            }
            XnappLog.logWrite("isBack",
                    "FreeGoodAdjustment", 2, "TRACE", false);
        } catch (Exception e) {
            XnappLog.logException("isBack", e, "FreeGoodAdjustment");
        }
    }

    /**
     * If the keypad is hidden, the tap only shows it again and the digit is dropped. Otherwise the
     * digit from the button's tag is appended.
     */
    public final void addText(View v) {
        try {
            XnappLog.logWrite("addText",
                    "FreeGoodAdjustment", 2, "TRACE", false);
            if (linKeypad.getVisibility() == View.GONE) {
                linKeypad.setVisibility(View.VISIBLE);
            } else {
                // The first digit after a field is tapped replaces the old value. Tapping 7 on a
                // field showing "12" gives "7", not "127".
                if (isFirst) {
                    edtTxt.setText("");
                    isFirst = false;
                }
                String strAddText = (String) v.getTag();
                if (strAddText != null) {
                    // Caps the entry at five characters, so the largest quantity that can be typed
                    // is 99999. A sixth digit shows the quantity message instead.
                    if (edtTxt.getText().length() < 5) {
                        edtTxt.append(strAddText);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.TextMsg_QtyEnter),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("addText", e, "FreeGoodAdjustment");
        }
    }

    /**
     * Points the keypad at the tapped field and remembers its row. The adapter is refreshed so the
     * row's field turns orange and the previously edited one turns blue.
     */
    public final void enableKeyboard(View view, int position) {
        try {
            edtTxt = (EditText) view;
            intPosition = position;
            // Arms the replace-on-first-digit rule that addText uses.
            isFirst = true;
            mFreeGoodAdjustmentAdapter.notifyDataSetChanged();
            if (linKeypad.getVisibility() == View.GONE) {
                linKeypad.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            XnappLog.logException("enableKeyboard", e, "FreeGoodAdjustment");
        }
    }

    /**
     * Clears the edit target and refreshes the row tints. If the keypad was showing, it is only
     * hidden. If it was already hidden, as on a second press of Done or Back, it checks whether
     * the current promotion has any quantity above zero and shows a prompt when none does.
     */
    public final void disableKeyboard() {
        try {
            intPosition = -1;
            // Reset on each call so a value left from an earlier check cannot hide the prompt.
            isItemQty = false;
            mFreeGoodAdjustmentAdapter.notifyDataSetChanged();
            if (linKeypad.getVisibility() == View.VISIBLE) {
                linKeypad.setVisibility(View.GONE);
            }else{
                for(FreeGoodPromotionsDetails details: arrlistSelectedfreeGoodPromoAssignmentItems){
                    if(details.getItemQuantity() > 0 ){
                        isItemQty = true;
                    }
                }
                if(!isItemQty) {
                    Toast.makeText(this, getString(R.string.TextMsg_EnterFreeGoodQty), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            XnappLog.logException("disableKeyboard", e, "FreeGoodAdjustment");
        }
    }

    /**
     * Logs the screen and records a screen view each time the activity comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "FreeGoodAdjustment", 2, "NAV", false);

            CommonMethods.recordScreenView("Free Good Adjustment Screen", this);
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "FreeGoodAdjustment");
        }
    }

    /**
     * Initialize All the fields in this class
     */
    public final void initialize() {
        try {
            imgPromoDescDemo = (ImageView) findViewById(R.id.imgPromoDesc);
            tvPromoDate = (TextView) findViewById(R.id.tvPromoDate);
            tvPromDescription = (TextView) findViewById(R.id.tvPromDescription);
            tvFreeGoodQty = (TextView) findViewById(R.id.tvFreeGoodQty);
            tvFreeGoodQtyText = (TextView) findViewById(R.id.tvFreeGoodQtyText);
            tvNextPromtion = (TextView) findViewById(R.id.tvNextPromtion);
            ivGoToPrevious = (ImageView) findViewById(R.id.ivGoToPrevious);
            mRecyclerView = (RecyclerView) findViewById(R.id.rv_promoDetails);
            // Stays null until loadNextPromotion picks the first promotion. setFooter and the
            // adapter both read it.
            mSelectedPromotionDetails = null;
        } catch (Exception e) {
            XnappLog.logException("initialize", e, "FreeGoodAdjustment");
        }
    }

    /**
     * This method will update the details to the footer in FreeGoods Adjustment
     * page
     */
    public final void setFooter() {
        // Remaining quantity is the promotion's total free quantity minus the sum typed for its
        // rows. With a total of 10 and entries of 3 and 4, it shows 3 left and "7/10". The int
        // casts drop any fraction.
        try {
            double leftFreeQty = mSelectedPromotionDetails.getTotalFreeQty() - getTotalEnteredFreeQty();
            tvFreeGoodQtyText.setText(getResources().getString(R.string.Msg_freegood_left, (int) leftFreeQty));
            tvFreeGoodQty.setText((int) getTotalEnteredFreeQty() + "/" + (int) mSelectedPromotionDetails.getTotalFreeQty());

            // The footer label doubles as control state, because GotoNext compares it with the
            // proceed text to choose between saving and advancing. With a single promotion, the
            // proceed label shows and the previous arrow is hidden.
            if (arrListFreeGoodPromotions.size() == 1) {
                tvNextPromtion.setText(getString(R.string.LblText_proceed_to_shoppingcart));
                ivGoToPrevious.setVisibility(View.INVISIBLE);
            } else {
                // Only the last index gets the proceed label. For three promotions, index 2 does,
                // and indexes 0 and 1 get the next-promotion label.
                if ((arrListFreeGoodPromotions.size() - 1) == miPromoIndex) {
                    tvNextPromtion.setText(getString(R.string.LblText_proceed_to_shoppingcart));
                } else {
                    tvNextPromtion.setText(getString(R.string.LblText_goto_next_promotion));
                }
            }
        } catch (Exception e) {
            XnappLog.logException("setFooter", e, "FreeGoodAdjustment");
        }
    }


    /**
     * This method will load the distinct FreeGood Promotions
     */
    public final void loadFreeGoodPromotions() {
        try {
            // The shared list may hold several rows for one plan. Only the first row seen for each
            // plan number is kept, and it becomes that promotion's parent row.
            for (FreeGoodPromotionsDetails freeGoodPromoDetails : BlPromotionCalculation.marrListFreeGoodPromotions) {
                if (!arrFreeGoodPromoPlanNumber.contains(freeGoodPromoDetails.getPromotionPlanNumber())) {
                    arrFreeGoodPromoPlanNumber.add(freeGoodPromoDetails.getPromotionPlanNumber());
                    arrAllFreeGoodPromoAssignmentNumber.add(freeGoodPromoDetails.getAssignmentGroup());
                    arrListFreeGoodPromotions.add(freeGoodPromoDetails);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("loadFreeGoodPromotions", e, "FreeGoodAdjustment");
        }
    }

    /**
     * For each kept promotion's group, this queries that group's items and builds one child row
     * per cursor row. Each child copies promotion-level values from its parent and starts with a
     * quantity of 0. An exception here, such as a non-numeric value in a column parsed with
     * Integer.valueOf, ends the load for all remaining groups.
     */
    public final void loadAllFreeGoodAssignmentItems() {
        Cursor mCursor = null;
        try {
            FreeGoodPromotionsDetails mFreeGoodPromotionsDetails;
            for (Integer intPromoAssignmentNumber : arrAllFreeGoodPromoAssignmentNumber) {
                //Get Product group details for each Promo assignment
                mCursor = DbPromotionCalculation.getProductGroupItemDetails(intPromoAssignmentNumber,
                        mainApp.getDistributorId());

                if (mCursor != null && mCursor.moveToFirst()) {
                    do {
                        // Reset per cursor row so a row with no matching parent is skipped instead
                        // of being attached to the previous parent.
                        mFreeGoodPromotionsDetails = null;
                        //Find the parent free good promotion
                        for (FreeGoodPromotionsDetails freeGoodsPromoDetails : arrListFreeGoodPromotions) {
                            if (freeGoodsPromoDetails.getAssignmentGroup() == intPromoAssignmentNumber) {
                                mFreeGoodPromotionsDetails = freeGoodsPromoDetails;
                                break;
                            }
                        }
                        if (mFreeGoodPromotionsDetails != null) {
                            //Create a new FreeGoodPromotionsDetails Object
                            FreeGoodPromotionsDetails mChildFreeGoodPromotionsDetails = new FreeGoodPromotionsDetails();
                            //Item Code for Item
                            mChildFreeGoodPromotionsDetails.setItemCode(mCursor.getString(mCursor.getColumnIndex("ItemCode")));
                            //Item Quantity for the particular Item
                            mChildFreeGoodPromotionsDetails.setItemQuantity(0);
                            //Min Item Quantity
                            mChildFreeGoodPromotionsDetails.setMinItemQuantity(mFreeGoodPromotionsDetails.getMinItemQuantity());
                            //Get Item number for each Item
                            mChildFreeGoodPromotionsDetails.setItemNumber(Integer.valueOf(mCursor.getString(mCursor.getColumnIndex("ItemNumber"))));
                            //get Free qty for Item
                            mChildFreeGoodPromotionsDetails.setFreeQuantity(mFreeGoodPromotionsDetails.getTotalFreeQty());
                            // set Transcation Code for the Promotion
                            mChildFreeGoodPromotionsDetails.setTranscType(mFreeGoodPromotionsDetails.getTransType());
                            //set Item type for particular item
                            mChildFreeGoodPromotionsDetails.setItemType(mFreeGoodPromotionsDetails.getItemType());
                            //Get Numerator for UOM
                            mChildFreeGoodPromotionsDetails.setNumerator(mCursor.getString(mCursor.getColumnIndex("Numerator")));
                            //Get Denominator for UOM
                            mChildFreeGoodPromotionsDetails.setDenominator(mCursor.getString(mCursor.getColumnIndex("Denominator")));
                            //Get item type code
                            mChildFreeGoodPromotionsDetails.setItemTypeCode(Integer.valueOf(mCursor.getString(mCursor.getColumnIndex("ItemTypeCode"))));
                            //set the promotion plan number
                            mChildFreeGoodPromotionsDetails.setPromotionPlanNumber(mFreeGoodPromotionsDetails.getPromotionPlanNumber());
                            //set Item Image URL for Free goods Item
                            mChildFreeGoodPromotionsDetails.setProductImageURL(mCursor.getString(mCursor.getColumnIndex("Thumbnail_ProductImageURL")));
                            mChildFreeGoodPromotionsDetails.setModifiedDateAndTime(mCursor.getString(mCursor.getColumnIndex("ModifiedDateTime")));
                            //Get Assignment Group number
                            mChildFreeGoodPromotionsDetails.setAssignmentGroup(Integer.valueOf(mCursor.getString(mCursor.getColumnIndex("GroupNumber"))));
                            //Get Free goods Item description
                            String strItemDescriptionColumnName = "ItemDescription";
                            String strFriendlyUOM = "FriendlyUOM";
                            // When a language other than English is configured, the description
                            // and unit are read from the alternate columns. A null or empty
                            // language keeps the default columns.
                            if (null != AppConfig.language && !AppConfig.language.isEmpty() &&
                                    !AppConfig.language.equalsIgnoreCase("English")) {
                                strItemDescriptionColumnName = "ItemDescriptionA";
                                strFriendlyUOM = "FriendlyUOMA";
                            }

                            mChildFreeGoodPromotionsDetails.setUnitsOfMeasure(mCursor.getString(mCursor.getColumnIndex(strFriendlyUOM)));

                            mChildFreeGoodPromotionsDetails.setItemDescription
                                    (mCursor.getString(mCursor.getColumnIndex(strItemDescriptionColumnName)));

                            //Get pack size for free goods Item
                            mChildFreeGoodPromotionsDetails.setPackSize(mCursor.getString(mCursor.getColumnIndex("Packsize")));

                            arrlistAllfreeGoodPromoAssignmentItems.add(mChildFreeGoodPromotionsDetails);
                        }
                    } while (mCursor.moveToNext());
                }
                // Each group's cursor is closed before the next query replaces the reference.
                if (mCursor != null && !mCursor.isClosed()) {
                    mCursor.close();
                }
            }

        } catch (Exception e) {
            XnappLog.logException("loadAllFreeGoodAssignmentItems", e, "FreeGoodAdjustment");
        } finally {
            // Closes the cursor that was open when an exception left the loop.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
    }

    /**
     * Filters the flat list down to rows whose group matches the selected promotion. It then
     * builds a new one-row horizontal layout and a new adapter, so every row is bound from scratch
     * for the new promotion.
     */
    public final void loadSelectedFreeGoodAssignmentItems() {
        try {
            arrlistSelectedfreeGoodPromoAssignmentItems.clear();
            for (FreeGoodPromotionsDetails freeGoodDetailsChild : arrlistAllfreeGoodPromoAssignmentItems) {
                if (freeGoodDetailsChild.getAssignmentGroup() == mSelectedPromotionDetails.getAssignmentGroup()) {
                    arrlistSelectedfreeGoodPromoAssignmentItems.add(freeGoodDetailsChild);
                }
            }
            mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(mStaggeredLayoutManager);
            mFreeGoodAdjustmentAdapter = new FreeGoodAdjustmentAdapter(this);
            mRecyclerView.setAdapter(mFreeGoodAdjustmentAdapter);
        } catch (Exception e) {
            XnappLog.logException("loadselectedFreeGoodAssignmentItems", e, "FreeGoodAdjustment");
        }
    }

    /**
     * This method will change the promotion details to the next promotion
     */
    public final void loadNextPromotion() {
        try {
            // change the selected Promotion details object
            miPromoIndex++;
            mSelectedPromotionDetails = arrListFreeGoodPromotions.get(miPromoIndex);

            // Get Promotion Image Url
            String strPromoImgUrl = mSelectedPromotionDetails.getPromotionImageURL();

            if ((strPromoImgUrl != null) && !strPromoImgUrl.isEmpty()) {
                RequestOptions mRequestOptions = new RequestOptions();
                mRequestOptions.placeholder(R.drawable.ic_default_banner);
                // The modified time is the Glide cache signature, so a changed time loads a fresh
                // image instead of a cached one.
                mRequestOptions.signature(new ObjectKey(mSelectedPromotionDetails.getModifiedDateAndTime()));
                Glide.with(this).load(strPromoImgUrl).apply(mRequestOptions).into(imgPromoDescDemo);
            } else {
                // With no image URL, the banner view is hidden.
                imgPromoDescDemo.setVisibility(View.GONE);
            }

            // Setting promotion valid date
            tvPromoDate.setText(CommonMethods.convertDateFormat(
                    mSelectedPromotionDetails.getPromoEndDate(),
                    "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));

            //Setting Promotion Description
            tvPromDescription.setText(mSelectedPromotionDetails.getPromotionDescription());

            //Set Free goods adjustment item details in recycler view
            loadSelectedFreeGoodAssignmentItems();
            setFooter();
        } catch (Exception e) {
            XnappLog.logException("loadNextPromotion", e, "FreeGoodAdjustment");
        }
    }

    /**
     * This method will be called when Goto Next button is clicked
     */
    public void GotoNext(View v) {
        try {
            // This condition will be checked on the Last Promotion available
            if (tvNextPromtion.getText().equals(getString(R.string.LblText_proceed_to_shoppingcart))) {
                saveQty();
            } else {
                loadNextPromotion();
            }
        } catch (Exception e) {
            XnappLog.logException("GotoNext", e, "FreeGoodAdjustment");
        }
    }

    /**
     * this method will b called when previous button is clicked
     */
    public void GotoPrevious(View view) {
        try {
            if (miPromoIndex != 0)
                loadPreviousPromotion();
        } catch (Exception e) {
            XnappLog.logException("GotoPrevious", e, "FreeGoodAdjustment");
        }
    }

    /**
     * This method will move on the previous promotion details
     */
    public final void loadPreviousPromotion() {
        try {
            // change the selected Promotion details object
            miPromoIndex--;
            mSelectedPromotionDetails = arrListFreeGoodPromotions.get(miPromoIndex);

            // Get Promotion Image Url
            String strPromoImgUrl = mSelectedPromotionDetails.getPromotionImageURL();
            if ((strPromoImgUrl != null) && !strPromoImgUrl.equals("")) {
                RequestOptions mRequestOptions = new RequestOptions();
                mRequestOptions.placeholder(R.drawable.category_default);
                mRequestOptions.signature(new ObjectKey(mSelectedPromotionDetails.getModifiedDateAndTime()));
                Glide.with(this).load(strPromoImgUrl).apply(mRequestOptions).into(imgPromoDescDemo);
            } else {
                imgPromoDescDemo.setImageDrawable(getResources().getDrawable(R.drawable.category_default));
            }

            // Setting promotion valid date
            tvPromoDate.setText(CommonMethods.convertDateFormat(
                    mSelectedPromotionDetails.getPromoEndDate(),
                    "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));

            //Setting Promotion Description
            tvPromDescription.setText(mSelectedPromotionDetails.getPromotionDescription());

            //Set Free goods adjustment item details in recycler view
            loadSelectedFreeGoodAssignmentItems();
            setFooter();
        } catch (Exception e) {
            XnappLog.logException("loadPreviousPromotion", e, "FreeGoodAdjustment");
        }
    }

    /**
     * Validates every row of every promotion, not just the one on screen, and stops at the first
     * failure with a message. Each row must reach its minimum quantity, and its group's total must
     * equal the promotion's free quantity exactly. With a free quantity of 10, entries of 6 and 4
     * pass, while 6 and 3 give 9 and show the message containing 10.
     */
    public final void saveQty() {
        boolean isTrue = true;
        try {

            double sumFreeQty = 0.0;
            for (FreeGoodPromotionsDetails freeGoodPromotionsDetails :
                    arrlistAllfreeGoodPromoAssignmentItems) {
                if (freeGoodPromotionsDetails.getItemQuantity() < freeGoodPromotionsDetails.getMinItemQuantity()) {
                    Toast.makeText(this, getString(R.string.Msg_FreeGoodsItemQty_1), Toast.LENGTH_SHORT).show();
                    isTrue = false;
                    break;
                }
                // The group total is added once per row, so sumFreeQty can exceed the true total.
                // It is only compared with zero below.
                double freeQty = getTotalEnteredFreeQtyForSaveQty(freeGoodPromotionsDetails.getAssignmentGroup());
                sumFreeQty = sumFreeQty + freeQty;

                if (freeQty > freeGoodPromotionsDetails.getFreeQuantity()) {
                    Toast.makeText(this, getString(R.string.Msg_FreeGoodsItemQty_3),
                            Toast.LENGTH_SHORT).show();
                    isTrue = false;
                    break;
                } else if (freeQty < freeGoodPromotionsDetails.getFreeQuantity()) {
                    Toast.makeText(this, getString(R.string.Msg_FreeGoodsItemQty_1) + " " +
                            freeGoodPromotionsDetails.getFreeQuantity() + " " +
                            getString(R.string.Msg_FreeGoodsItemQty_2), Toast.LENGTH_SHORT).show();
                    isTrue = false;
                    break;
                }
            }

            // On success, quantities are copied onto the shared rows with the same item code and
            // plan number, the first match for each shared row. The free goods are then applied,
            // and the activity returns RESULT_OK and closes.
            if (isTrue && sumFreeQty > 0) {
                for (FreeGoodPromotionsDetails freeGoodPromotionsDetails_Main :
                        BlPromotionCalculation.marrListFreeGoodPromotions) {
                    for (FreeGoodPromotionsDetails freeGoodPromotionsDetails_Adjustment :
                            arrlistAllfreeGoodPromoAssignmentItems) {
                        if (freeGoodPromotionsDetails_Main.getItemCode().equals(freeGoodPromotionsDetails_Adjustment.getItemCode())
                                && freeGoodPromotionsDetails_Main.getPromotionPlanNumber() ==
                                freeGoodPromotionsDetails_Adjustment.getPromotionPlanNumber()) {
                            freeGoodPromotionsDetails_Main.setItemQuantity(freeGoodPromotionsDetails_Adjustment.getItemQuantity());
                            break;
                        }
                    }
                }

                freeGoodAdjustment();
                Toast.makeText(this, getString(R.string.LblText_Done), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }else if(sumFreeQty == 0.0){
                Toast.makeText(this, getString(R.string.TextMsg_EnterFreeGoodQty), Toast.LENGTH_SHORT).show();
            } else {
                // On any other failure, the rows and footer are redrawn and the screen stays open.
                mFreeGoodAdjustmentAdapter.notifyDataSetChanged();
                setFooter();
            }
        } catch (Exception e) {
            XnappLog.logException("saveQty", e, "FreeGoodAdjustment");
        }
    }


    /**
     * Applies the adjusted free good quantities to the promotion calculation.
     */
    public final void freeGoodAdjustment() {
        try {
            FreeGoodPromotionsDetails mChildPromotionQtyDetailsForPromoItem = null;
            FreeGoodPromotionsDetails mChildPromotionQtyDetailsForFreeGoodItem = null;
            BlPromotionCalculation blPromotionCalculation = new BlPromotionCalculation(this);
            for (FreeGoodPromotionsDetails freeGoodPromotionsDetailsForPromoItem :
                    arrlistAllfreeGoodPromoAssignmentItems) {
                if (freeGoodPromotionsDetailsForPromoItem.getItemQuantity() > 0) {
                    mChildPromotionQtyDetailsForPromoItem = freeGoodPromotionsDetailsForPromoItem;

                    // Reset per row so a match found for an earlier row is not reused.
                    mChildPromotionQtyDetailsForFreeGoodItem = null;
                    for (FreeGoodPromotionsDetails freeGoodPromotionsDetailsForFreeGood :
                            BlPromotionCalculation.marrListFreeGoodPromotions) {
                        if (freeGoodPromotionsDetailsForFreeGood.getItemNumber() ==
                                mChildPromotionQtyDetailsForPromoItem.getItemNumber() &&
                                freeGoodPromotionsDetailsForFreeGood.getItemQuantity() > 0 &&
                                freeGoodPromotionsDetailsForFreeGood.getPromotionPlanNumber() ==
                                        mChildPromotionQtyDetailsForPromoItem.getPromotionPlanNumber()) {
                            mChildPromotionQtyDetailsForFreeGoodItem = freeGoodPromotionsDetailsForFreeGood;
                            break;
                        }
                    }
                    if (mChildPromotionQtyDetailsForFreeGoodItem != null) {
                        for (ProductGroupDetails productGroupDetails :
                                BlPromotionCalculation.marrListProductGroup) {
                            if (productGroupDetails.getItemNumber() ==
                                    mChildPromotionQtyDetailsForFreeGoodItem.getItemNumber() &&
                                    productGroupDetails.getGroupNumber().equals
                                            (String.valueOf(mChildPromotionQtyDetailsForFreeGoodItem.getAssignmentGroup()))) {

                                PromotionDetails mPromotionDetailsForItem = new PromotionDetails();
                                // Fixed values of -1 for the amount basis and 4 for the promotion
                                // type code. The remaining fields are copied from the matched
                                // shared row.
                                mPromotionDetailsForItem.setAmountBasis(-1);
                                mPromotionDetailsForItem.setPromotionPlanNumber(mChildPromotionQtyDetailsForFreeGoodItem.getPromotionPlanNumber());
                                mPromotionDetailsForItem.setPromotionTypeCode(4);
                                mPromotionDetailsForItem.setPromotionIndicator(mChildPromotionQtyDetailsForFreeGoodItem.getPromotionIndicator());
                                mPromotionDetailsForItem.setPromoQuotaCode(mChildPromotionQtyDetailsForFreeGoodItem.getPromotionQuotaCode());
                                mPromotionDetailsForItem.setConditionType(mChildPromotionQtyDetailsForFreeGoodItem.getConditionType());
                                mPromotionDetailsForItem.setPromotionCode(mChildPromotionQtyDetailsForFreeGoodItem.getPromotionCode());
                                mPromotionDetailsForItem.setPromotionDescription(mChildPromotionQtyDetailsForFreeGoodItem.getPromotionDescription());
                                mPromotionDetailsForItem.setAllowPromotionQuota(mChildPromotionQtyDetailsForFreeGoodItem.getAllowPromotionquota());
                                mPromotionDetailsForItem.setDisplayType(mChildPromotionQtyDetailsForFreeGoodItem.getDisplayType());
                                mPromotionDetailsForItem.setItemCode(mChildPromotionQtyDetailsForFreeGoodItem.getItemCode());
                                mPromotionDetailsForItem.setActualPromoQty(mChildPromotionQtyDetailsForFreeGoodItem.getItemQuantity());
                                blPromotionCalculation.freeGoodsPromotion(productGroupDetails, mPromotionDetailsForItem, mChildPromotionQtyDetailsForFreeGoodItem.getItemQuantity(), false);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("freeGoodAdjustment", e, "FreeGoodAdjustment");
        }
    }

    /**
     * This method will return the total entered FreeQty of the selected promotion
     */
    public final double getTotalEnteredFreeQty() {
        double intTotalEnteredFreeQty = 0;
        try {
            for (int i = 0; i < arrlistSelectedfreeGoodPromoAssignmentItems.size(); i++) {
                intTotalEnteredFreeQty = intTotalEnteredFreeQty + arrlistSelectedfreeGoodPromoAssignmentItems.get(i).getItemQuantity();
            }
        } catch (Exception e) {
            XnappLog.logException("getTotalEnteredFreeQty", e, "FreeGoodAdjustment");
        }
        return intTotalEnteredFreeQty;
    }

    /**
     * Sums the typed quantities of every row in the given assignment group across all promotions.
     * saveQty compares this total with a promotion's free quantity.
     */
    public final double getTotalEnteredFreeQtyForSaveQty(Integer assignmentGroup) {
        double intTotalEnteredFreeQty = 0;
        try {
            ArrayList<FreeGoodPromotionsDetails> arrlistGroupItems = new ArrayList<>();
            for (FreeGoodPromotionsDetails freeGoodDetailsChild : arrlistAllfreeGoodPromoAssignmentItems) {
                if (freeGoodDetailsChild.getAssignmentGroup() == assignmentGroup) {
                    arrlistGroupItems.add(freeGoodDetailsChild);
                }
            }

            for (int i = 0; i < arrlistGroupItems.size(); i++) {
                intTotalEnteredFreeQty = intTotalEnteredFreeQty + arrlistGroupItems.get(i).getItemQuantity();
            }
        } catch (Exception e) {
            XnappLog.logException("getTotalEnteredFreeQtyForSaveQty", e, "FreeGoodAdjustment");
        }
        return intTotalEnteredFreeQty;
    }

    /**
     * this method is for key listener
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                disableKeyboard();
                return false;
            }
            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            XnappLog.logException("onKeyDown", e, "FreeGoodAdjustment");
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the rows of arrlistSelectedfreeGoodPromoAssignmentItems. Each view holder owns one
     * text watcher that stays attached across bindings and is pointed at the bound row by
     * updatePosition.
     */
    public class FreeGoodAdjustmentAdapter extends RecyclerView.Adapter<FreeGoodAdjustmentAdapter.ViewHolder> {

        public Context mContext;

        public FreeGoodAdjustmentAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_recycler_row_freegoodadjustment, parent, false);
            // A new watcher is created per holder, so a recycled holder keeps its own watcher
            // instead of adding another.
            return new ViewHolder(view, new CustomEditTextListener());
        }

        // Set while binding so the text watcher ignores programmatic text changes
        public boolean blnManuallySetTextForPromoQty = false;

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The watcher's position is updated before the field text is set, so any later typing
            // in this field writes to this row.
            holder.customEditTextListener.updatePosition(holder.getAdapterPosition());
            FreeGoodPromotionsDetails freeGoodAsignmentItemDetails =
                    arrlistSelectedfreeGoodPromoAssignmentItems.get(holder.getAdapterPosition());

            holder.tvFreeGoodPromoAssignmentItemDesc.setText(freeGoodAsignmentItemDetails.getItemDescription());
            // The unit shown comes from the selected promotion's parent row, not from the item
            // row.
            holder.tvFreeGoodPromoAsignmentUnit.setText(mSelectedPromotionDetails.getUnitsOfMeasure());

            // Without this flag, setting the text below would make the watcher write the displayed
            // value back, with a blank field written as 0.
            blnManuallySetTextForPromoQty = true;
            double dbFreeQty = freeGoodAsignmentItemDetails.getItemQuantity();
            // A quantity of zero or less shows an empty field. Otherwise the whole-number part is
            // shown, so 3.0 shows as "3".
            if (dbFreeQty <= 0) {
                holder.edtFreeGoodPromoAsignmentQty.setText("");
            } else {
                holder.edtFreeGoodPromoAsignmentQty.setText(String.valueOf((int) dbFreeQty));
            }
            blnManuallySetTextForPromoQty = false;

            // A Glide load needs both the URL and the modified time, because the time is the cache
            // signature. If either is missing, the default drawable is shown.
            if (freeGoodAsignmentItemDetails.getProductImageURL() != null &&
                    !freeGoodAsignmentItemDetails.getProductImageURL().equalsIgnoreCase("") &&
                    freeGoodAsignmentItemDetails.getModifiedDateAndTime() != null &&
                    !freeGoodAsignmentItemDetails.getModifiedDateAndTime().equalsIgnoreCase("")) {
                RequestOptions mRequestOptions = new RequestOptions();
                mRequestOptions.placeholder(R.drawable.category_default);
                mRequestOptions.signature(new ObjectKey(freeGoodAsignmentItemDetails.getModifiedDateAndTime()));
                Glide.with(FreeGoodsAdjustmentActivity.this).load(freeGoodAsignmentItemDetails.getProductImageURL()).
                        apply(mRequestOptions).into(holder.ivFreeGoodPromoAssignmentItemImage);
            } else {
                holder.ivFreeGoodPromoAssignmentItemImage.
                        setImageDrawable(mContext.getResources().getDrawable(R.drawable.category_default));
            }

            // Compares the row being edited with the position captured at bind time, so refreshing
            // the adapter after a tap moves the orange tint to the tapped row.
            if(intPosition == position){
                holder.edtFreeGoodPromoAsignmentQty.getBackground().
                        setColorFilter(mContext.getResources().getColor(R.color.bg_orange),
                                PorterDuff.Mode.SRC_IN);
            }else{
                holder.edtFreeGoodPromoAsignmentQty.getBackground().
                        setColorFilter(mContext.getResources().getColor(R.color.clr_blue),
                                PorterDuff.Mode.SRC_IN);
            }
            // The listener passes the position captured at this binding to enableKeyboard.
            holder.edtFreeGoodPromoAsignmentQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enableKeyboard(v, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 if the list is null instead of failing.
            return arrlistSelectedfreeGoodPromoAssignmentItems == null ? 0 :
                    arrlistSelectedfreeGoodPromoAssignmentItems.size();
        }

        /**
         * The quantity field gets its watcher once, when the holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivFreeGoodPromoAssignmentItemImage;
            public TextView tvFreeGoodPromoAssignmentItemDesc;
            public TextView tvFreeGoodPromoAsignmentUnit;
            public EditText edtFreeGoodPromoAsignmentQty;
            public LinearLayout llItemEnter;
            public CustomEditTextListener customEditTextListener;

            public ViewHolder(View itemView,
                              CustomEditTextListener customEditTextListener) {
                super(itemView);
                edtFreeGoodPromoAsignmentQty = (EditText) itemView.findViewById(R.id.edtqty);
                this.customEditTextListener = customEditTextListener;
                edtFreeGoodPromoAsignmentQty.addTextChangedListener(customEditTextListener);

                ivFreeGoodPromoAssignmentItemImage = (ImageView) itemView.findViewById(R.id.iv_freegoodpromotion);
                tvFreeGoodPromoAssignmentItemDesc = (TextView) itemView.findViewById(R.id.tv_freegood_promo_desc);
                tvFreeGoodPromoAsignmentUnit = (TextView) itemView.findViewById(R.id.tvUnit);

                llItemEnter = (LinearLayout) itemView.findViewById(R.id.llItemEnter);
            }
        }

        public class CustomEditTextListener implements TextWatcher {
            /**
             * -1 until the first binding. The watcher ignores changes while no row is assigned.
             */
            public int position = -1;

            public void updatePosition(int position) {
                this.position = position;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // no op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parses the field as a quantity, with empty text meaning 0, and stores it on the
                // bound row. It also stores it on every flat-list row with the same item number
                // and plan number, then refreshes the footer. Typing 1 then 2 fires twice, with 1
                // and then 12, so the stored quantity ends at 12.
                try {
                    // Only react to user input, not to text set while binding
                    if (!blnManuallySetTextForPromoQty && position != -1) {
                        double inputQty = 0.0;
                        if (s.toString().equals("")) {
                            inputQty = 0;
                        } else {
                            // The keypad only appends digits, but any text that cannot be parsed
                            // makes Double.valueOf throw, and the exception is logged.
                            inputQty = Double.valueOf(s.toString());
                        }
                        arrlistSelectedfreeGoodPromoAssignmentItems.get(position).setItemQuantity(inputQty);

                        // The selected list holds the same objects as the flat list, so this loop
                        // also keeps any other flat-list rows with this item and plan number in
                        // step.
                        for(FreeGoodPromotionsDetails details:arrlistAllfreeGoodPromoAssignmentItems){
                            if(details.getItemNumber() == arrlistSelectedfreeGoodPromoAssignmentItems.get
                                    (position).getItemNumber()
                                    && details.getPromotionPlanNumber() == arrlistSelectedfreeGoodPromoAssignmentItems.get(position).getPromotionPlanNumber()
                                    ){
                                details.setItemQuantity(inputQty);
                            }
                        }
                        // The remaining count and "entered/total" in the footer change on every
                        // keystroke.
                        setFooter();
                    }
                } catch (Exception e) {
                    XnappLog.logException("CustomEditTextListener - onTextChanged", e, "FreeGoodAdjustment");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // no op
            }
        }
    }
}
