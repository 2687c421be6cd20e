/*
 * Runs a two-step order-cancellation dialog: a yes/no prompt, then a reason list read from the
 * local database, then a signed cancel request sent through a REST task. The reply comes back as a
 * broadcast that this fragment registers for while its view exists; on success it marks the order
 * void in two local header tables and notifies the host activity through its listener. The
 * selected reason in ListID and the document fields read in onCreate are shared by the submit,
 * request and local update paths. The lifecycle order matters: onCreate reads the arguments,
 * onCreateView registers the receiver, and onDestroyView unregisters it.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OrderCancelReasonAdapter;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.CancelOrderType;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class CancelOrderDlgFragment extends DialogFragment {
    public static final String INTENT_DATA_DOCUMENT_PREFIX = "com.evdenor.xnappselfie.intentdata.documentprefix";
    public static final String INTENT_DATA_DOCUMENT_NO = "com.evdenor.xnappselfie.intentdata.documentnumber";
    public static final String INTENT_DATA_TRANSACTIONKEY = "com.evdenor.xnappselfie.intentdata.transactionKey";
    public Button btnNo,btnYes,tvSubmit;
    public RecyclerView mRecyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public OrderCancelReasonAdapter mOrderCancelAdapter;
    public View mView;
    public XnappSelfieMain mainApp;
    public LinearLayout llFirstAlert,llSecondAlert;
    public TextView tvTitle;
    public ArrayList<CancelOrderType> marrOrderCanceldetails;
    /**
     * Sentinel -1 means no reason has been picked yet; it is set from the adapter's item click and
     * sent as the void reason code both to the server and to the local tables.
     */
    public int ListID=-1;
    public int iDocNo,TransactionKey;
    public String strDocPrefix;
    public Interfaces.ICancelOrderSubmitListener mCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            iDocNo = getArguments().getInt(INTENT_DATA_DOCUMENT_NO,0);
            // When no arguments are present, none of these assignments run, so iDocNo and
            // TransactionKey stay 0 and strDocPrefix stays null rather than the empty-string
            // default used here.
            strDocPrefix = getArguments().getString(INTENT_DATA_DOCUMENT_PREFIX,"");
            TransactionKey = getArguments().getInt(INTENT_DATA_TRANSACTIONKEY,0);
        }
        setCancelable(false);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dlg_frag_ordr_cancel,container);
        try{
            intialize();
            clickListners();
            // A host activity that does not implement the listener makes this cast throw; the
            // exception is logged and mCallback stays null, so the success path in the receiver
            // would then throw inside its own catch.
            mCallback = (Interfaces.ICancelOrderSubmitListener) getActivity();
        }catch (Exception e){
            XnappLog.logException("onCreateView",e,"OrderHistoryList");
        }
        return mView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This dialog subclass handles back by calling dismiss directly, so back still closes the
        // dialog even though setCancelable(false) was called in onCreate.
        return new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
    }
    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }
    @Override
    public void onDestroyView() {
        try {
            // Balances the registration in intialize; if onCreateView failed before registering,
            // unregisterReceiver throws and the exception is only logged.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            XnappLog.logException("onDestroyView",e,"CancelOrderDlgFragment");
        }
        super.onDestroyView();
    }
    /**
     * Attaches no arguments, so the caller has to supply the document prefix, number and
     * transaction key under the INTENT_DATA keys before the dialog is created, or the defaults
     * from onCreate are used.
     */
    public static CancelOrderDlgFragment newInstance() {
        CancelOrderDlgFragment frag = new CancelOrderDlgFragment();

        frag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return frag;
    }
    /**
     * method for Initialisation
     */
    public final void intialize(){
        btnNo = (Button) mView.findViewById(R.id.btnNo);
        btnYes = (Button) mView.findViewById(R.id.btnYes);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        tvSubmit = (Button) mView.findViewById(R.id.tvSubmit);
        llFirstAlert = (LinearLayout) mView.findViewById(R.id.llFirstAlert);
        llSecondAlert = (LinearLayout) mView.findViewById(R.id.llSecondAlert);
        tvTitle = (TextView) mView.findViewById(R.id.tvTitle);

        // Registered as not exported, so only broadcasts from this app with the cancel-order
        // action reach the receiver; the same action string is passed to the REST task in
        // updateOrderCancelRequest.
        ContextCompat.registerReceiver(getActivity(), receiver, new IntentFilter("com.evdenor.xnappselfie.intentaction.cancelorder"), ContextCompat.RECEIVER_NOT_EXPORTED);
        mainApp= XnappSelfieMain.getInstance();
        tvTitle.setText(getResources().getText(R.string.LblText_alert));
    }

    /**
     * click Listener
     */
    public final void clickListners(){

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reasons are loaded only when the user confirms, and each Yes press builds a
                // new list and adapter.
                loadRecyclerView();
                llFirstAlert.setVisibility(View.GONE);
                llSecondAlert.setVisibility(View.VISIBLE);
                tvTitle.setText(getResources().getText(R.string.LblReasonCancelation));
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no network the dialog is closed and the cancellation is abandoned; with a
                // network but ListID still -1, only a message is shown and the dialog stays open
                // so a reason can be chosen.
                if(!isNetworkAvailable()){
                    Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.Text_Msg_NetWorkAvailability),Toast.LENGTH_LONG).show();
                    dismiss();
                }else
                {
                    if(ListID==-1){
                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.LblReasonCodeMandatory),Toast.LENGTH_LONG).show();
                    }else{
                        updateOrderCancelRequest();
                    }

                }
            }
        });

    }

    public final void loadRecyclerView(){

        try{
            marrOrderCanceldetails = new ArrayList<>();
            marrOrderCanceldetails= getIssuesList();
            layoutManager = new LinearLayoutManager(getActivity());

            mRecyclerView.setLayoutManager(layoutManager);
            mOrderCancelAdapter = new OrderCancelReasonAdapter(marrOrderCanceldetails,new Interfaces.IRecyclerViewItemClickOrderCancelRadioButton(){

                @Override
                public void onItemClick(CancelOrderType str) {
                    ListID =str.getListIDCode();
                }
            });

            mRecyclerView.setAdapter(mOrderCancelAdapter);
        }catch (Exception e){
            XnappLog.logException("loadRecyclerView",e,"OrderHistoryList");
        }

    }
    /**
     * Handles the REST reply for the cancel request; the JSON body is read from the extras under
     * the response key.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.cancelorder")) {
                    try{
                        String jsonData = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");

                        if (jsonData != null && !jsonData.isEmpty()) {
                            JSONObject jsonResponse = new JSONObject(jsonData);

                            // A missing status_id yields an empty string, which makes parseInt
                            // throw; the catch logs it and the dialog stays open with no message.
                            int nStatusId = Integer.parseInt(jsonResponse.optString("status_id"));
                            if (nStatusId == 1) {
                                // On success the local rows are marked void before onMyEvent runs,
                                // so the listener is called only after the database update has
                                // been attempted.
                                dismiss();
                                updateOrderCancelVoidIndicator();
                                mCallback.onMyEvent();
                            }else{

                                dismiss();
                                // Any status other than 1 shows the server's status_code text to
                                // the user after the dialog closes.
                                Toast.makeText(getActivity(),""+jsonResponse.optString("status_code"),Toast.LENGTH_LONG).show();
                            }
                        }else {
                            dismiss();
                            Toast.makeText(getActivity(),getString(R.string.LbText_submiterror),Toast.LENGTH_LONG).show();
                            XnappLog.logWrite("cancel order "+"Error Empty Response: Unable to connect to server","OrderHistoryList");
                        }
                    }catch (Exception e){
                        XnappLog.logException("broadcast receiver with action:"+"com.evdenor.xnappselfie.intentaction.cancelorder",e,"OrderHistoryList");
                    }

                }
            }
        };

    public ArrayList<CancelOrderType> getIssuesList(){

        LinkedHashMap<String, String> mParams = new LinkedHashMap<>();
        Cursor mCursor=null;
        String str = null;
        ArrayList<CancelOrderType> listType=new ArrayList<>();
        try{
            mParams.clear();
            // The keys carry a backslash-escaped question mark to match the ?Name placeholders in
            // the statement; LinkedHashMap keeps them in insertion order, and list type 3 selects
            // the cancellation reasons.
            mParams.put("\\?ListTypeCode",String.valueOf(3));
            mParams.put("\\?DistributorID",String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            String strSqlStatement = "SELECT ListIDCode, Description, DescriptionA  FROM xoListSelection WHERE " +
                    "DistributorID = ?DistributorID AND ListTypeCode = ?ListTypeCode Order By Description";
            mCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSqlStatement, mParams);

            // A null or empty language, or "English" in any case, uses the Description column; any
            // other non-empty value switches to DescriptionA.
            if (AppConfig.language!=null && AppConfig.language.length()!=0
                    && !AppConfig.language.equalsIgnoreCase("English")) {
                str = "DescriptionA";
            }else{
                str = "Description";
            }
            if (mCursor != null && mCursor.moveToFirst()){
                do {
                    CancelOrderType type=new CancelOrderType();
                    // If a column is missing, getColumnIndex returns -1 and the read throws; the
                    // rows added so far are still returned, and the finally block closes the
                    // cursor.
                    type.setListIDCode(mCursor.getInt(mCursor.getColumnIndex("ListIDCode")));
                    type.setDescription(mCursor.getString(mCursor.getColumnIndex(str)));
                    listType.add(type);
                }while (mCursor.moveToNext());
            }
        }catch (Exception e){
            XnappLog.logException("getIssuesList",e,"OrderHistoryList");
        }finally {
            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
        }
        return listType;
    }

    public final void updateOrderCancelRequest(){
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());
            jsonRequest.put("registration_key", mainApp.getRegistrationkey());
            jsonRequest.put("location_id", mainApp.getLocationId());
            jsonRequest.put("customer_id", mainApp.getCustomerId());
            jsonRequest.put("document_no", iDocNo);
            jsonRequest.put("document_prefix", strDocPrefix);
            jsonRequest.put("void_reason_code", ListID);
            // The request time is formatted as year-month-day and 24-hour time.
            jsonRequest.put("request_time", CommonMethods.getCurrentDateTime
                    ("yyyy-MM-dd HH:mm:ss", true));
            jsonRequest.put("token_id", mainApp.getTokenId());

            // Sign the hashed JSON data.
            String strDigestValue = Encryption.signData(Encryption.hashJson(jsonRequest.toString()));
            JSONObject jsonRequestWithSign = new JSONObject();
            jsonRequestWithSign.put("data", jsonRequest);
            jsonRequestWithSign.put("signature", strDigestValue);

            XnappLog.logWrite("updateOrderCancelRequest " , "OrderHistoryList");

            // Start Rest Service Task
            RestServiceTask asyncTask0 = new RestServiceTask(getActivity(), true, getString(R.string.LbText_submitingqueries));
            // Arguments are the base URL, the ordercancelrequest endpoint, the POST method, the
            // broadcast action the receiver listens for, and the signed body.
            asyncTask0.execute(mainApp.getRSBaseUrl(), "ordercancelrequest",
                    "POST", "com.evdenor.xnappselfie.intentaction.cancelorder",
                    jsonRequestWithSign.toString());

        }catch (Exception e){
            XnappLog.logException("updateOrderCancelRequest",e,"OrderHistoryList");
        }
    }
    public void updateOrderCancelVoidIndicator() {

        LinkedHashMap<String, String> hmParams = new LinkedHashMap<>();
        try {
            hmParams.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
            hmParams.put("\\?TransactionKey", String.valueOf(TransactionKey));
            hmParams.put("\\?VoidReasonCode", String.valueOf(ListID));
            hmParams.put("\\?DocumentPrefix", strDocPrefix);
            hmParams.put("\\?DocumentNumber", String.valueOf(iDocNo));

            // The prefix placeholder is wrapped in quotes because it is compared as text, while
            // the numeric placeholders are left bare.
            String strUpdateSOHeader = "UPDATE XoSOHeader SET VoidIndicator = 1, " +
                    "VoidReasonCode = ?VoidReasonCode WHERE TransactionKey = ?TransactionKey AND " +
                    "DistributorId = ?DistributorID AND DocumentPrefix = '?DocumentPrefix' AND " +
                    "DocumentNumber = ?DocumentNumber";

            strUpdateSOHeader = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(strUpdateSOHeader, hmParams);

            // The history table statement has no TransactionKey condition, so it matches on
            // distributor, prefix and number alone.
            String strUpdateHstSOHeader = "UPDATE XoHstSOHeader SET VoidIndicator = 1, " +
                    "VoidReasonCode = ?VoidReasonCode WHERE " +
                    "DistributorId = ?DistributorID AND DocumentPrefix = '?DocumentPrefix' AND " +
                    "DocumentNumber = ?DocumentNumber";

            strUpdateHstSOHeader = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(strUpdateHstSOHeader, hmParams);

            // The two statements run one after the other; if the first throws, the second is
            // skipped and only the exception is logged.
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strUpdateSOHeader);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strUpdateHstSOHeader);

        } catch (Exception e) {
            XnappLog.logException("updateOrderCancelVoidIndicator : ",e, "OrderHistoryList");
        }finally {
            hmParams.clear();
        }
    }
    public final boolean isNetworkAvailable() {
            boolean blnNWAvailability = false;

            try {
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                // The result is true only when there is an active network and it reports
                // connected; a null active network or any exception gives false.
                blnNWAvailability = (activeNetworkInfo != null && activeNetworkInfo.isConnected());
            } catch (Exception e) {
                XnappLog.logException("isNetworkAvailable",e,"OrderHistoryList");
            }

            return blnNWAvailability;
        }
    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "OrderHistoryList", Log.VERBOSE, "NAV", false);
            CommonMethods.recordScreenView("Cancel Order Dialog",getActivity());
        } catch (Exception e) {
            XnappLog.logException("onResume",e,"OrderHistoryList");
        }
    }

}
