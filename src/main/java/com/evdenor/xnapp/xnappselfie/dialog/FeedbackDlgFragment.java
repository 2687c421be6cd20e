/*
 * Shows a non-cancellable dialog asking the customer to rate an order, then sends the rating, or a
 * skip, to the REST service and records the outcome locally. The order shown comes either from the
 * strings passed to newInstance (when opened from an order summary) or from a local database query
 * for the latest order with OrderStatus 1. onCreateView must run initVariables before the summary
 * check, because that is where isFromOrderSummary is read from the arguments; initSetData then
 * renders whichever source was chosen. The reply arrives as a broadcast caught by
 * broadcastReceiverFeedBack, which updates RTORDERHISTORY, notifies the host activity and
 * dismisses the dialog on success.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.BaseNavigationActivity;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Works together with the host activity's IFeedBackOnSuccess callback and an in-app broadcast from
 * RestServiceTask; the receiver lives from onCreateView until onDestroyView.
 */
public class FeedbackDlgFragment extends DialogFragment {

    public TextView tvOrderNumValue, tvOrderDated, tvDeliveryDated, tvTotalItems, tvTotalAmount;
    public View feedBackDlgView;

    public RatingBar ratingBar;

    public Button btnFeedBackSubmit;
    public ImageButton ivBtnFeedBackSkip;
    public EditText etFeedBackMessage;
    public ProgressBar pbFeedBackSubmit;

    /**
     * Filled only by initLoadData; when no order row is found they keep their default of 0, and
     * the item-count query then runs with document number 0.
     */
    public int iDocumentNo, iInternalDocumentNo;
    public Date dateTransactionDateTime;
    public Date dateDeliveryDateTime;
    public double dBalanceDueAmount;
    /**
     * strHHTOrderNo is set from either the arguments or the query and is the key used both in the
     * server request and in the local RTORDERHISTORY update.
     */
    public String strDocumentPrefix;
    public String strHHTOrderNo;
    public int iItemCount;

    /**
     * Whole-star rating taken from the RatingBar at submit time; it is sent only when the user
     * rates, and stored as 0 locally when the order is skipped.
     */
    public int iFeedBackScore;
    public int iFeedbackStatus; //  1 for Skipped 2 - Rated

    public LinearLayout llFeedBackFrgHeader;

    /**
     * Read from the arguments in initVariables; it selects between the argument strings and the
     * database fields for every label.
     */
    public boolean isFromOrderSummary;

    public String strOrderNumber, strOrderTotalItem, strOrderDate, strOrderDeliveryDate, strTotalAmount;
    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Set in onAttach only if the host implements the interface and cleared in onDetach, so it
     * must be null-checked before use.
     */
    public Interfaces.IFeedBackOnSuccess iFeedBackOnSuccess = null;

    /**
     * All values are stored as display-ready strings in the arguments Bundle so they survive
     * recreation of the fragment; the style is applied here so the dialog never gets a title bar.
     */
    public static FeedbackDlgFragment newInstance(boolean isFromOrderSummary, String orderNumber, String orderTotalItem,String orderDate, String orderDeliveryDate, String orderTotalAmount, String orderhhtno)
    {
        FeedbackDlgFragment feedbackDlgFragment = new FeedbackDlgFragment();
        try {

            // The try block only guards logging and Bundle setup, so a fragment is returned even
            // if one of these steps fails.
            XnappLog.logWrite("FeedbackDlgFragment-newInstance ::isFromOrderSummary::"+isFromOrderSummary, "FeedbackDlgFragment", 2, "NAV", false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOrderSummary", isFromOrderSummary);
            bundle.putString("orderNumber", orderNumber);
            bundle.putString("OrderTotalItem", orderTotalItem);
            bundle.putString("Orderdate", orderDate);
            bundle.putString("OrderDeliveryDate", orderDeliveryDate);
            bundle.putString("OrderTotalAmount", orderTotalAmount);
            bundle.putString("orderhhtno", orderhhtno);
            feedbackDlgFragment.setArguments(bundle);
            feedbackDlgFragment.setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle);
        } catch (Exception e) {
            XnappLog.logException("FeedbackDlgFragment-newInstance", e, "FeedbackDlgFragment");
        }
        return feedbackDlgFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement IFeedBackOnSuccess, the cast throws, the exception is
            // logged, and the callback stays null; feedback still works, only the host is not
            // told.
            iFeedBackOnSuccess = (Interfaces.IFeedBackOnSuccess) context;
        } catch (Exception e) {
            XnappLog.logException("onAttach", e, "FeedbackDlgFragment");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be closed by back press or an outside tap; it closes only through
        // dismiss calls in the broadcast receiver.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            XnappLog.logWrite("onCreateView ", "FeedbackDlgFragment", 2, "NAV", false);
            // Inflating with the container but without an attach flag uses that container as
            // parent.
            feedBackDlgView = inflater.inflate(R.layout.dlg_frag_feedback, container);
            initVariables();
            // The order details are queried from the database only when no argument strings were
            // supplied.
            if (!isFromOrderSummary)
                /* db query for latest feedback to be submitted */
                initLoadData();

            initSetData();
            eventHandler();
        } catch (Exception e) {
            XnappLog.logException("onCreateView", e, "FeedbackDlgFragment");
        }
        return feedBackDlgView;
    }

    public final void initVariables() {
        try {
            XnappLog.logWrite("initVariables ", "FeedbackDlgFragment", 2, "NAV", false);
            // The broadcast receiver is registered here and unregistered in onDestroyView, so the
            // two calls pair up for each created view. Being non-exported, it only gets broadcasts
            // sent from inside the app.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            //register for broadcast
            ContextCompat.registerReceiver(getActivity(), broadcastReceiverFeedBack,
                    new IntentFilter("com.evdenor.xnappselfie.intentaction.orderfeedback"), ContextCompat.RECEIVER_NOT_EXPORTED);

            ratingBar = feedBackDlgView.findViewById(R.id.ratingBar);
            btnFeedBackSubmit = feedBackDlgView.findViewById(R.id.btnFeedBackSubmit);
            btnFeedBackSubmit.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_postive));
            etFeedBackMessage = feedBackDlgView.findViewById(R.id.etFeedBackMessage);
            ivBtnFeedBackSkip = feedBackDlgView.findViewById(R.id.ivBtnFeedBackSkip);
            pbFeedBackSubmit = feedBackDlgView.findViewById(R.id.pbFeedBackSubmit);

            tvOrderNumValue = feedBackDlgView.findViewById(R.id.tvOrderNumValue);
            tvOrderDated = feedBackDlgView.findViewById(R.id.tvOrderDated);
            tvDeliveryDated = feedBackDlgView.findViewById(R.id.tvDeliveryDated);
            tvTotalItems = feedBackDlgView.findViewById(R.id.tvTotalItems);
            tvTotalAmount = feedBackDlgView.findViewById(R.id.tvTotalAmount);

            llFeedBackFrgHeader=(LinearLayout)feedBackDlgView.findViewById(R.id.llFeedBackFrgHeader);

            llFeedBackFrgHeader.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.ul_theme_background));
            etFeedBackMessage.setHintTextColor(getResources().getColor(R.color.txt_grey_dark));

            // Defaults to false when the flag is absent, which sends the dialog down the database
            // path.
            isFromOrderSummary = getArguments().getBoolean("isOrderSummary", false);
            if (isFromOrderSummary) {
                strOrderNumber = getArguments().getString("orderNumber");
                strOrderTotalItem = getArguments().getString("OrderTotalItem");
                strOrderDate = getArguments().getString("Orderdate");
                strOrderDeliveryDate = getArguments().getString("OrderDeliveryDate");
                strTotalAmount = getArguments().getString("OrderTotalAmount");
                strHHTOrderNo = getArguments().getString("orderhhtno");
            }
        } catch (Exception e) {
            XnappLog.logException("initVariables", e, "FeedbackDlgFragment");
        }
    }

    public final void initLoadData() {
        Cursor cursor = null;
        LinkedHashMap<String, String> hTParameters = new LinkedHashMap<String, String>();
        try {
            XnappLog.logWrite("initLoadData ", "FeedbackDlgFragment", 2, "NAV", false);
            // Picks the single order with OrderStatus 1 that has the latest DeliveryDate. The join
            // matches prefix and number concatenated with no separator, so prefix "SO" and number
            // 125 match HHTOrderNo "SO125".
            String strSQu = "SELECT HSH.DocumentPrefix,HSH.DocumentNumber, HSH.InternalDocumentNo, HSH.BalanceDueAmount, " +
                    "HSH.TransactionDateTime, OH.HHTOrderNo, OH.DeliveryDate FROM XoHstSOHeader AS HSH " +
                    "INNER JOIN RTORDERHISTORY AS OH ON HSH.DocumentPrefix || HSH.DocumentNumber = OH.HHTOrderNo  " +
                    "WHERE OH.OrderStatus = 1 ORDER BY DeliveryDate DESC LIMIT 1";
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSQu);
            // If no row matches, every order field keeps its default and the labels are built from
            // nulls and zeros.
            if (cursor != null && cursor.moveToFirst()) {
                iDocumentNo = cursor.getInt(cursor.getColumnIndex("DocumentNumber"));
                strDocumentPrefix = cursor.getString(cursor.getColumnIndex("DocumentPrefix"));

                dateTransactionDateTime = CommonMethods.convertStrToDate(cursor.getString(cursor.getColumnIndex("TransactionDateTime")),
                        "yyyy-MM-dd HH:mm:ss");
                dateDeliveryDateTime = CommonMethods.convertStrToDate(cursor.getString(cursor.getColumnIndex("DeliveryDate")),
                        "yyyy-MM-dd HH:mm:ss");
                dBalanceDueAmount = cursor.getDouble(cursor.getColumnIndex("BalanceDueAmount"));
                strHHTOrderNo = cursor.getString(cursor.getColumnIndex("HHTOrderNo"));
                iInternalDocumentNo = cursor.getInt(cursor.getColumnIndex("InternalDocumentNo"));
            }
            //close cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            //get item count
            hTParameters.put("\\?InternalDocumentNo", String.valueOf(iInternalDocumentNo));
            // Counts detail lines, not quantities, for the selected internal document number.
            String strSQuery="SELECT COUNT(*) AS ItemCount FROM xoHstSODetail AS HSD INNER JOIN XoHstSOHeader AS HOSH ON HSD.InternalDocumentNo"+
                    " = HOSH.InternalDocumentNo WHERE HOSH.InternalDocumentNo = ?InternalDocumentNo";
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSQuery,hTParameters);
            if (cursor != null && cursor.moveToFirst()) {
                iItemCount = cursor.getInt(cursor.getColumnIndex("ItemCount"));
            }

        } catch (Exception e) {
            XnappLog.logException("initLoadData", e, "FeedbackDlgFragment");
        } finally {
            // The parameter map is cleared only when a cursor was left open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                hTParameters.clear();
            }
        }
    }

    public final void initSetData() {
        try {
            XnappLog.logWrite("initSetData ", "FeedbackDlgFragment", 2, "NAV", false);
            // Without a document number only the prefix is shown; otherwise they are joined with a
            // dash, e.g. prefix "SO" and 125 give "SO-125", while summary mode shows the passed
            // string as is.
            tvOrderNumValue.setText(isFromOrderSummary ? strOrderNumber :
                    (iDocumentNo == 0) ? strDocumentPrefix : strDocumentPrefix + "-" + iDocumentNo);

            // Html.fromHtml is used so the value after the label is bold; dates from the database
            // are reformatted to "dd MMM yyyy", while summary mode uses the passed text unchanged.
            tvOrderDated.setText(Html.fromHtml(getResources().getString(R.string.LblText_Dated) + " \t<b> " + (isFromOrderSummary ? strOrderDate
                    : CommonMethods.convertDateToStr(dateTransactionDateTime, "dd MMM yyyy")) + "</b>"));
            tvDeliveryDated.setText(Html.fromHtml(getResources().getString(R.string.LblText_Delivery) + "\t<b> " + (isFromOrderSummary ? strOrderDeliveryDate
                    : CommonMethods.convertDateToStr(dateDeliveryDateTime, "dd MMM yyyy")) + "</b>"));
            // The amount is placed in a font tag coloured from a resource. In database mode it is
            // the location's currency symbol followed by the balance due, formatted to the
            // principal's configured decimal places.
            tvTotalAmount.setText(Html.fromHtml(getResources().getString(R.string.LblText_Amount) + "\t<b> <font color=" + getResources().getColor(R.color.lightgreen2) + ">"
                    + (isFromOrderSummary ? strTotalAmount :
                    XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol()
                            + CommonMethods.formatDoubleToString(dBalanceDueAmount, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces())) + "</font></b>"));
            // Database mode appends the localized "items" label to the count; summary mode shows
            // the passed string unchanged.
            tvTotalItems.setText(isFromOrderSummary ? strOrderTotalItem : iItemCount + "  " + getResources().getString(R.string.LblText_Items));
        } catch (Exception e) {
            XnappLog.logException("initSetData", e, "FeedbackDlgFragment");
        }
    }

    public final void eventHandler() {
        try {
            XnappLog.logWrite("eventHandler ", "FeedbackDlgFragment", 2, "NAV", false);
            btnFeedBackSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The cast truncates: a rating of 3.5 becomes 3 and 0.5 becomes 0, which is
                    // treated as no rating.
                    iFeedBackScore = (int) ratingBar.getRating();
                    if (iFeedBackScore == 0) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.Msg_feedback_rating_missing_alert), Toast.LENGTH_LONG).show();
                    } else {
                        // The progress bar is shown before the request is sent and is hidden again
                        // only when the response broadcast arrives.
                        showProgress(true);
                        mSubmitFeedBackToServer(true);
                    }

                }
            });

            ivBtnFeedBackSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping also goes to the server, with a status and no score, so the order
                    // is not asked about again once the reply succeeds.
                    showProgress(true);
                    mSubmitFeedBackToServer(false);
                }
            });

        } catch (Exception e) {
            XnappLog.logException("eventHandler", e, "FeedbackDlgFragment");
        }
    }

    /**
     * Builds the request from session values held by XnappSelfieMain and sends it signed and
     * asynchronously; the result is not returned here but arrives later as a broadcast.
     */
    public void mSubmitFeedBackToServer(boolean isSubmit) {
        try {
            XnappLog.logWrite("mSubmitFeedBackToServer webCall", "FeedbackDlgFragment", 2, "NAV", false);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("connection_name", XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getSQLConnection());
            jsonObject.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            jsonObject.put("customer_id", XnappSelfieMain.getInstance().getCustomerId());
            jsonObject.put("location_id", XnappSelfieMain.getInstance().getLocationId());
            jsonObject.put("feedback_type", 1);

            // The status is kept in a field so that mUpdateRtOrderHistory writes the same value
            // locally once the server confirms it.
            iFeedbackStatus = (isSubmit) ? 2 : 1;
            jsonObject.put("feedback_status", iFeedbackStatus);
            // Score and comments are sent only when rating; a skip sends neither key.
            if (isSubmit) {
                jsonObject.put("feedback_score", iFeedBackScore);
                jsonObject.put("feedback_comments", etFeedBackMessage.getText().toString().trim());
            }
            jsonObject.put("hht_order_no", strHHTOrderNo);
            jsonObject.put("order_status", 1);
            jsonObject.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));

            // The signature covers the exact string of the data object at this point, so any field
            // added to jsonObject after this line would not be signed.
            String dataSign = Encryption.signData(Encryption.hashJson(jsonObject.toString()));

            JSONObject sendData = new JSONObject();
            sendData.put("data", jsonObject);
            sendData.put("signature", dataSign);

            // call async task
            new RestServiceTask(getActivity()).execute(XnappSelfieMain.getInstance().getRSBaseUrl(), "updateOrderFeedback"
                    , "POST", "com.evdenor.xnappselfie.intentaction.orderfeedback", sendData.toString());
        } catch (Exception e) {
            XnappLog.logException("mSubmitFeedBackToServer", e, "FeedbackDlgFragment");
        }
    }

    /**
     * Handles the reply to mSubmitFeedBackToServer. A status of 200 with status_id 1 updates the
     * local history, notifies the host and dismisses the dialog. Any other status_id shows its
     * mapped message and dismisses the dialog. A non-200 status shows the server's code and reason
     * and leaves the dialog open for another try.
     */
    public BroadcastReceiver broadcastReceiverFeedBack = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strResponse = null;
            JSONObject jsonObject = null;
            try {
                switch (intent.getAction()) {
                    case "com.evdenor.xnappselfie.intentaction.orderfeedback":
                        // The progress bar is hidden first, so it is hidden for every outcome that
                        // reaches this case.
                        showProgress(false);

                        strResponse = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                        int intResponseStatus = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");

                        if (intResponseStatus == 200) {
                            XnappLog.logWrite(" broadcastReceiverFeedBack :INTENT_ACTION_ORDER_FEED_BACK : result OK", "FeedbackDlgFragment", 2, "TRACE", false);
                            // With status 200 but an empty body, nothing else happens and the
                            // dialog stays open.
                            if (strResponse != null && !strResponse.isEmpty()) {
                                jsonObject = new JSONObject(strResponse);

                                int iStatusId = jsonObject.optInt("status_id");
                                if (iStatusId == 1) { //Success
                                    //firebase
                                    Bundle params = new Bundle();
                                    // An empty parameter Bundle is logged, so the event carries
                                    // only its name.
                                    mFirebaseAnalytics.logEvent("FeedBack", params);

                                    // DB changes for feedback
                                    XnappLog.logWrite("broadcastReceiverFeedBack : Success", "FeedbackDlgFragment", 2, "TRACE", false);
                                    // The local row is updated before the host is notified, so the
                                    // host sees the new feedback status when it reacts.
                                    mUpdateRtOrderHistory();

                                    if (iFeedBackOnSuccess != null)
                                        iFeedBackOnSuccess.FeedBackSuccess();
                                    dismiss();
                                } else {
                                    String strMsg = CommonMethods.getRSResponseErrMsg(iStatusId);
                                    XnappLog.logWrite("broadcastReceiverFeedBack  Failed Error " + strMsg + ":"
                                            + iStatusId, "FeedbackDlgFragment");
                                    Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();
                                    dismiss();
                                }
                            }
                        } else {
                            XnappLog.logWrite(" broadcastReceiverFeedBack : INTENT_ACTION_ORDER_FEED_BACK : result error", "FeedbackDlgFragment", 2, "TRACE", false);
                            // A null or non-JSON body makes this throw, which the catch block
                            // turns into an error toast and a dismiss.
                            jsonObject = new JSONObject(strResponse);
                            Toast.makeText(getActivity(), jsonObject.optString("status_code") + ": " + jsonObject.optString("status_reason"), Toast.LENGTH_SHORT).show();
                        }

                        break;
                }
            } catch (Exception e) {
                // Any failure while handling the reply closes the dialog, so the user is never
                // left stuck in a dialog that cannot be cancelled.
                dismiss();
                Toast.makeText(getActivity(), getResources().getString(R.string.Msg_FeedBack_error), Toast.LENGTH_LONG).show();
                XnappLog.logException("broadcastReceiverFeedBack-Exception" + intent.getAction(), e, "FeedbackDlgFragment");
            }
        }
    };

    /**
     * Stores the confirmed feedback on the RTORDERHISTORY row for strHHTOrderNo; it runs only
     * after a successful server reply.
     */
    public final void mUpdateRtOrderHistory() {
        LinkedHashMap<String, String> hTParameters = new LinkedHashMap<String, String>();
        try {
            XnappLog.logWrite("mUpdateRtOrderHistory", "FeedbackDlgFragment", 2, "NAV", false);
            hTParameters.put("\\?FeedbackStatus", String.valueOf(iFeedbackStatus));
            // A skip (status 1) stores score 0, so a partial rating from before the skip is never
            // saved.
            hTParameters.put("\\?FeedbackScore", String.valueOf(iFeedbackStatus == 2 ? iFeedBackScore : 0));
            hTParameters.put("\\?HHTOrderNo", strHHTOrderNo);
            //region query to update pending feed back status

            String strSQuery="UPDATE RTORDERHISTORY SET FeedbackStatus =?FeedbackStatus, FeedbackScore" +
                            " =?FeedbackScore WHERE HHTOrderNo = '?HHTOrderNo'";
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strSQuery, hTParameters);
            //endregion
        } catch (Exception e) {
            XnappLog.logException("mUpdateRtOrderHistory", e, "FeedbackDlgFragment");
        }
    }

    /**
     * Sets visibility at once and also after a fade of the system short-animation length, so the
     * final state holds even when the animation is cut short.
     */
    public final void showProgress(final boolean show) {
        try {
            XnappLog.logWrite("showProgress", "FeedbackDlgFragment", 2, "TRACE", false);
            // Below this API level the fade is skipped and only visibility changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                pbFeedBackSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
                pbFeedBackSubmit.animate().setDuration(shortAnimTime).alpha(
                        show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pbFeedBackSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
            } else {
                pbFeedBackSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            XnappLog.logException("showProgress", e, "FeedbackDlgFragment");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Matches the registration in initVariables; once the view is gone, any reply that
            // arrives later is no longer delivered to this fragment.
            getActivity().unregisterReceiver(broadcastReceiverFeedBack);
            XnappLog.logWrite("unregisterReceiver", "FeedbackDlgFragment", 2, "TRACE", false);
        } catch (Exception e) {
            XnappLog.logException("onDestroyView", e, "FeedbackDlgFragment");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so the callback is not used after the fragment leaves
        // its activity.
        iFeedBackOnSuccess = null;
    }
}
