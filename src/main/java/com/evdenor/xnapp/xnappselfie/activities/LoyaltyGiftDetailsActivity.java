/*
 * Shows a two-column grid of loyalty gifts for the current distributor, read from the wallet
 * database, and lets the user pick quantities and redeem them. Adapter callbacks feed
 * addGiftItems, which keeps one entry per gift ID and recomputes the static dRedeemPoint total.
 * Confirming opens a dialog whose Yes button zips, encodes, signs and posts the selection built by
 * prepareJson. The reply arrives as a broadcast to the receiver that initialize registers and
 * onDestroy unregisters. On the success status it records the redemption locally and shows the
 * reference number, then finishes with RESULT_OK.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.LoyaltyGiftDetailsAdapter;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.common.ZipUtility;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;
import com.evdenor.xnapp.xnappselfie.database.DbWalletTransactions;
import com.evdenor.xnapp.xnappselfie.dialog.ImageViewDlgFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.LoyaltyPointDetails;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * To view All Loyalty Gift catalogue
 */

public class LoyaltyGiftDetailsActivity extends BaseNavigationActivity {
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager mLayoutGrirdManager;
    /**
     * Built in initialize over mLoyaltyGiftCatugCursor and listner, so it shares the cursor this
     * activity closes in onDestroy.
     */
    public LoyaltyGiftDetailsAdapter mLoyaltyDetailsAdapter = null;
    public Interfaces.ICallLoyalyGiftImgClick listner;
    /**
     * Holds one entry per GiftID touched by the user, in the order first touched. An entry set
     * back to quantity 0 stays in the list but is skipped when totaling and when serializing.
     */
    public ArrayList<LoyaltyPointDetails> arrayLstProductDetails = new ArrayList<>();
    /**
     * Static, so every instance shares it; initialize overwrites it from the database on each
     * creation.
     */
    public static double currPoints=0;
    /**
     * Owned by this activity: iterated in initialize, handed to the adapter, read by the item
     * callbacks, and closed in onDestroy.
     */
    public Cursor mLoyaltyGiftCatugCursor = null;
    /**
     * Static total of points for all selected gifts with positive quantity; the receiver passes it
     * to updateLoyaltyPoints after a successful redemption.
     */
    public static double dRedeemPoint;
    public XnappSelfieMain mainApp;
    /**
     * Becomes true once any gift costs no more than currPoints; while false the bottom confirm bar
     * is hidden.
     */
    public boolean isEnable = false;

    /**
     * Method is overridden which helps to re-produce the previous state of the activity
     * during 'runtime configuration changes of the device' like change in orientation
     * of the device.
     * <p>
     * This API is overridden for the following:-
     * 1. Initialize instances related to singleton.
     * 2. To initialize the activity and other foundation components of the activity
     * 3. Initializing the common activity configuration applicable to all the activity derived
     * from 'BaseNavigationActivity'.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "LoyaltyGiftCatalogue", 1, "NAV", false);
            initialize();
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.LoyaltyGiftDetailsActivity";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());

            super.initActivity("LoyaltyGiftCatalogue");
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "LoyaltyGiftCatalogue");
        }
    }//End of onCreate

    /**
     * To initialize instances
     */
    public final void initialize() {
        try {
            mainApp = XnappSelfieMain.getInstance();
            dRedeemPoint = 0;
            // Registered as not exported, so only broadcasts from this app reach it; the action
            // string must match the one given to RestServiceTask and the receiver's check.
            ContextCompat.registerReceiver(this, receiver, new IntentFilter("com.evdenor.xnappselfie.intentaction.loyaltyGiftCatug"), ContextCompat.RECEIVER_NOT_EXPORTED);
            setActionBar(false, null, true, null, false, getString(R.string.LblText_Loyalty_Catlogu), null, null);
            recyclerView = findViewById(R.id.rvLoyaltyGiftCatalogue);
            isEnable = false;
            mLayoutGrirdManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(mLayoutGrirdManager);
            // Gift rows for the distributor; the loop below walks this same cursor before it is
            // given to the adapter.
            mLoyaltyGiftCatugCursor = DbWalletTransactions.getLoyaltyGiftCatugData(mainApp.getDistributorId());
            listner = new Interfaces.ICallLoyalyGiftImgClick() {
                @Override
                public void onItemClick(Cursor cursor, int qty, int positon) {
                    try {
                        // Each callback positions the shared cursor at the tapped row before
                        // reading columns; an out-of-range position makes moveToPosition return
                        // false and the tap is ignored.
                        if (cursor.moveToPosition(positon)) {
                            addGiftItems(cursor, qty);
                        }
                    } catch (Exception e) {
                        XnappLog.logException("onItemValue", e, "LoyaltyGiftCatalogue");
                    }//End of Catch
                }//End of onItemClick

                @Override
                public void onImageClick(Cursor cursor, int positon) {
                    try {
                        if (cursor.moveToPosition(positon)) {
                            // Wraps the single thumbnail URL in an array for the image dialog,
                            // alongside the gift description.
                            enlargeImage(new String[]{cursor.getString(cursor.getColumnIndex("Thumbnail_GiftImageURL"))}, cursor.getString(cursor.getColumnIndex("GiftDescription")));
                        }
                    } catch (Exception e) {
                        XnappLog.logException("onImageClickClick", e, "LoyaltyGiftCatalogue");
                    }//End of Catch
                }
            };


            currPoints = DbWalletTransactions.getCurrentAvailPoints(mainApp.getDistributorId());
            try {

                // Stops at the first affordable gift, e.g. currPoints 300 with gifts of 500 then
                // 250 sets isEnable at the second row; an empty cursor leaves it false.
                if (mLoyaltyGiftCatugCursor.moveToFirst()) {
                    do {
                        if (mLoyaltyGiftCatugCursor.getDouble(mLoyaltyGiftCatugCursor.getColumnIndex("GiftPoints")) <= currPoints) {
                            isEnable = true;
                            break;
                        }
                    } while (mLoyaltyGiftCatugCursor.moveToNext());
                }
            } catch (Exception e) {
                XnappLog.logException("mLoyaltyGiftCatugCursor", e, "LoyaltyGiftCatalogue");
            }
            ((TextView) findViewById(R.id.tvPoints)).setText(String.valueOf((long) currPoints));
            mLoyaltyDetailsAdapter = new LoyaltyGiftDetailsAdapter(this, mLoyaltyGiftCatugCursor, listner, 0);
            // A missing list view returns before the adapter, the confirm listener and the
            // bottom-bar check are set up.
            if (recyclerView == null) {
                return;
            }
            recyclerView.setAdapter(mLoyaltyDetailsAdapter);
            findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Size counts every gift touched, including ones set back to zero, so only
                        // a list with no touches shows the quantity message.
                        if (arrayLstProductDetails.size() == 0) {
                            Toast.makeText(LoyaltyGiftDetailsActivity.this, getResources().getString(R.string.LblText_UpdateQty), Toast.LENGTH_LONG).show();
                        } else {
                            ConfirmDialog();
                        }
                    } catch (Exception e) {
                        XnappLog.logException("btnConfirm", e, "LoyaltyGiftCatalogue");
                    }
                }
            });
            if(!isEnable){
                findViewById(R.id.llbottom).setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            XnappLog.logException("initialize", e, "LoyaltyGiftCatalogue");
        }//End of Catch
    }//End of initalize

    /**
     * Shows the gift image enlarged in a dialog.
     */
    public final void enlargeImage(String[] imgUrl, String description) {
        FragmentManager fm = getSupportFragmentManager();
        // The dialog also receives the current time formatted as yyyy-MM-dd HH:mm:ss.
        DialogFragment newFragment = ImageViewDlgFragment.newInstance(imgUrl, description, CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
        newFragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        newFragment.show(fm, "ImageViewDlg");
    }

    /**
     * Sends the selection without waiting; the result is handled later by the receiver on the
     * loyaltyGiftCatug action.
     */
    public final void WebCallXoRedeemLoyaltyPointsForGift() {
        try {
            ZipUtility mZipUtility = new ZipUtility();

            // The hand-built JSON is zipped to bytes, then Base64-encoded with DEFAULT flags,
            // which wraps lines, so it can travel as the sync_data string.
            byte[] btImgbytearray = mZipUtility.zipToByteArray(prepareJson());
            String SyncRequesetMsg = Base64.encodeToString(btImgbytearray, Base64.DEFAULT);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Location_id", mainApp.getLocationId());
            jsonObj.put("customer_id", mainApp.getCustomerId());
            jsonObj.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());
            jsonObj.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            jsonObj.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            jsonObj.put("sync_data", SyncRequesetMsg);
            //hash and sign the request payload
            byte[] digest = Encryption.hashJson(jsonObj.toString()).getBytes();
            String signedDigest = Encryption.signData(digest);
            jsonObj.put("signature", signedDigest);

            // The envelope carries the signed object, which now includes the signature, and
            // repeats the signature at the top level.
            String strRequestBody = "{\"data\":" + jsonObj + ",\"signature\":\"" + signedDigest + "\"}";

            XnappLog.logWrite("WebCallRedeemLoyaltyPointsForGiftInfo  ", "RedeemLoyaltyPointsForGift");
            // Arguments are base URL, service method, HTTP verb, the broadcast action for the
            // reply, and the request body.
            new RestServiceTask(this, true, "Upload").execute(mainApp.getRSBaseUrl(), "RedeemLoyaltyPointsForGift", "POST", "com.evdenor.xnappselfie.intentaction.loyaltyGiftCatug", strRequestBody);


        } catch (Exception e) {
            // Any failure while building the request is only logged, so nothing is sent and the
            // user sees no message.
            XnappLog.logException("WebCallRedeemLoyaltyPointsForGiftInfo", e, "LoyaltyGiftCatalogue");
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The cursor is closed and the receiver removed inside a try, so super.onDestroy still
            // runs if unregistering throws.
            if (mLoyaltyGiftCatugCursor != null)
                mLoyaltyGiftCatugCursor.close();
            unregisterReceiver(receiver);

        } catch (Exception e) {
            XnappLog.logException("onDestroy", e, "LoyaltyGiftCatalogue");
        }//End of callback for device destroy event
        super.onDestroy();
    }

    /**
     * Expects the cursor already positioned on the chosen row, as the item callback does. It
     * replaces or appends the gift's entry, then rebuilds dRedeemPoint from zero. Example: gift A
     * at 100 points with quantity 2 and gift B at 50 with quantity 1 gives 250; setting A to 0
     * later gives 50.
     */
    public void addGiftItems(Cursor cursor, int qty) {
        try {
            dRedeemPoint = 0;
            int iGiftID = cursor.getInt(cursor.getColumnIndex("GiftID"));
            double dGiftPoint = cursor.getDouble(cursor.getColumnIndex("GiftPoints"));
            int arrpos = -1;
            for (int i = 0; i < arrayLstProductDetails.size(); i++) {
                if (arrayLstProductDetails.get(i).getGiftID() == iGiftID) {
                    arrpos = i;
                    break;
                }
            }

            // A new gift is appended; an existing one is replaced by a fresh entry, so the latest
            // quantity wins rather than adding to the old one.
            if (arrpos == -1) {
                LoyaltyPointDetails mLoyaltyPointDetails = new LoyaltyPointDetails();
                mLoyaltyPointDetails.setGiftID(iGiftID);
                mLoyaltyPointDetails.setGiftPoints(dGiftPoint);
                mLoyaltyPointDetails.setQty(qty);
                arrayLstProductDetails.add(mLoyaltyPointDetails);
            } else {
                LoyaltyPointDetails mLoyaltyPointDetails = new LoyaltyPointDetails();
                mLoyaltyPointDetails.setGiftID(iGiftID);
                mLoyaltyPointDetails.setGiftPoints(dGiftPoint);
                mLoyaltyPointDetails.setQty(qty);
                arrayLstProductDetails.set(arrpos, mLoyaltyPointDetails);
            }
            // Only positive quantities add to the total; entries left at zero contribute nothing.
            for (LoyaltyPointDetails Point : arrayLstProductDetails) {
                if (Point.getQty() > 0) {
                    dRedeemPoint = dRedeemPoint + (Point.getGiftPoints() * Point.getQty());
                }
            }
            ((TextView) findViewById(R.id.tvItemSelePnts)).setText(String.valueOf(dRedeemPoint));
        } catch (Exception e) {
            XnappLog.logException("addGiftItems", e, LoyaltyGiftDetailsActivity.class.getSimpleName());
        }
    }

    /**
     * Each value is wrapped in a one-element array. One gift (ID 7, 100.0 points, quantity 2)
     * yields { "NewDataSet": [ {"GiftData":[{"GiftID": [ 7],"GiftPoint": [ 100.0],"GiftQty": [
     * 2]}]}]}. With no positive quantities, GiftData is an empty array.
     */
    public final String prepareJson() {
        StringBuilder sbJson = new StringBuilder();
        String Json = "";
        try {


            sbJson.append("{ " +
                    "\"NewDataSet\": [ {");
            sbJson.append("\"GiftData\":[");
            for (LoyaltyPointDetails loyaltyPointDetails : arrayLstProductDetails) {
                if (loyaltyPointDetails.getQty() > 0) {
                    sbJson.append("{");
                    sbJson.append("\"").append("GiftID").append("\"").append(": [ ").append(loyaltyPointDetails.getGiftID()).append("],");
                    sbJson.append("\"").append("GiftPoint").append("\"").append(": [ ").append(loyaltyPointDetails.getGiftPoints()).append("],");
                    sbJson.append("\"").append("GiftQty").append("\"").append(": [ ").append(loyaltyPointDetails.getQty()).append("]");
                    sbJson.append("},");
                }
            }

            Json = sbJson.toString();
            // strip the trailing comma after the last gift entry
            if (Json.endsWith(",")) {
                Json = Json.substring(0, Json.length() - 1);
            }
            // Closes the GiftData array, the dataset object, the NewDataSet array and the root
            // object, in that order.
            Json = Json + "]}]}";
        } catch (Exception e) {
            XnappLog.logException("prepareJson", e, LoyaltyGiftDetailsActivity.class.getSimpleName());
        }
        // If an exception occurs before the string is assembled, the empty initial value is
        // returned.
        return Json;
    }


    /**
     * Shown only when at least one gift has been touched; the user must answer, since the dialog
     * cannot be cancelled.
     */
    public final void ConfirmDialog() {
        try {
            LayoutInflater li = LayoutInflater.from(this);
            //Inflating the Popup using xml file
            View popupView = li.inflate(R.layout.dlg_frag_conf_loyalty, null);
            TextView title = popupView.findViewById(R.id.tvTitle);
            title.setText(getString(R.string.LblText_Confirm_Loyalty));
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            popupView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            // Yes starts the upload and closes the dialog at once; success or failure is reported
            // later through the receiver.
            popupView.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //upload
                    WebCallXoRedeemLoyaltyPointsForGift();
                    if (alertDialog != null)
                        alertDialog.dismiss();
                }
            });
            alertDialog.setView(popupView);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
            XnappLog.logException("ConfirmDialog: ", e, "LoyaltyGiftCatalogue");
        }
    }

    /**
     * Shows the server's reference number after a successful redemption. OK sets RESULT_OK and
     * finishes, which makes LoyaltyPointActivity rebuild its list and point count.
     */
    public final void showDialog(String refNumber) {
        try {
            LayoutInflater li = LayoutInflater.from(this);
            //Inflating the Popup using xml file
            View popupView = li.inflate(R.layout.dlg_conf_popup, null);
            TextView title = popupView.findViewById(R.id.tvTitle);
            // Builds the message as confirmation text, a space, the reference number, a period,
            // then the thanks text.
            title.setText(getResources().getString(R.string.LblText_Confirm_registaration) + " " + refNumber + "." + getResources().getString(R.string.LblText_Confirm_thanksMsg));
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            popupView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
            popupView.findViewById(R.id.btnOk).setBackgroundColor(resources.getColor(R.color.btn_bg_postive));
            alertDialog.setView(popupView);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
            XnappLog.logException("showDialog: ", e, "LoyaltyGiftCatalogue");
        }
    }

    /**
     * Handles the RestServiceTask reply for the redemption request sent by
     * WebCallXoRedeemLoyaltyPointsForGift.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.loyaltyGiftCatug")) {
                try {

                    // Reads the response body and the HTTP status from the intent extras under the
                    // rest-service keys.
                    String strResponse = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                    int responseStatus = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");
                    // A non-200 status or an empty body is dropped without any message to the
                    // user.
                    if (responseStatus == HttpURLConnection.HTTP_OK) {
                        if (strResponse != null && !strResponse.isEmpty()) {
                            JSONObject Jobject = new JSONObject(strResponse);
                            int iStatusId = Jobject.optInt("status_id");
                            // Status 49 shows the upload-success toast, passes the total to
                            // updateLoyaltyPoints, stores the transaction key, reference and
                            // selection, then shows the reference dialog. Status 50 shows the
                            // insufficient-points toast. Any other status does nothing.
                            if (iStatusId == 49) {
                                Toast.makeText(LoyaltyGiftDetailsActivity.this, getResources().getString(R.string.Msg_Upload_success), Toast.LENGTH_LONG).show();
                                // dRedeemPoint reflects the last addGiftItems call, so it matches
                                // the selection that prepareJson serialized.
                                DbWalletTransactions.updateLoyaltyPoints(dRedeemPoint);
                                String refNo = Jobject.optString("transaction_referenceno");
                                DbWalletTransactions.insertLoyaltyTransaction(Jobject.optString("loyalty_transactionKey"), refNo, arrayLstProductDetails);
                                showDialog(refNo);
                            } else if (iStatusId == 50) {
                                Toast.makeText(LoyaltyGiftDetailsActivity.this, getResources().getString(R.string.LblText_Insufficient_Points), Toast.LENGTH_LONG).show();
                            }


                        }
                    }
                } catch (Exception e) {
                    XnappLog.logException("broadcast receiver with action:" + "com.evdenor.xnappselfie.intentaction.loyaltyGiftCatug", e, "LoyaltyGiftCatalogue");
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "LoyaltyGiftCatalogue", 2, "NAV", false);
            CommonMethods.recordScreenView("Loyalty Gift Details", LoyaltyGiftDetailsActivity.this);

        } catch (Exception e) {
            XnappLog.logException("onResume", e, "LoyaltyGiftCatalogue");
        }
    }


    @Override
    public int getContentViewId() {
        // Layout supplied to the base class, which is expected to hold rvLoyaltyGiftCatalogue,
        // tvPoints, tvItemSelePnts, btnConfirm and llbottom looked up in initialize.
        return R.layout.activity_loyalty_gift_catulog_list;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

}
