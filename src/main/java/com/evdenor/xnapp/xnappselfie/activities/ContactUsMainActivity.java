/*
 * Serves as the contact screen, with three parts: a WhatsApp button for a configured number, a
 * link to ContactusActivity for a new request, and a history list. initialize binds the views and
 * prepares the WhatsApp label and both click handlers. onResume calls getContactUsDetails to read
 * the past month of xoServiceRequest rows from the local database. When there are any, it shows
 * them in a RecyclerView through ContactusAdapter. mainApp is assigned in initialize during
 * onCreate and is also used later by getContactUsDetails.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.ContactusAdapter;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.ContactUsDetails;

import java.util.ArrayList;

public class ContactUsMainActivity extends BaseNavigationActivity
{
    public LinearLayout llHistory;
    public Button btnWhatsApp;
    public TextView  tvNewRequest;
    public RecyclerView rvContctUs;
    public ArrayList<ContactUsDetails> marrArrayLstContactUs;
    public ContactusAdapter contactusAdapter;
    public String strWhatsAppContact;
    public RelativeLayout rlWhatsApp;
    @Override
    public int getContentViewId() {
        return R.layout.activity_contact_us_main;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            setActionBar(true,
                    new int[]{R.id.action_cart, R.id.action_chat},
                    true,
                    null,
                    true,
                    getString(R.string.title_contactus),
                    new int[] {R.id.nav_help}, null);
            initialize();
            XnappLog.logWrite("onCreate", "ContactUsMain", 2, "NAV", false);
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.ContactUsMainActivity";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            String strAnalyticsSnName="ContactUsMain";
            super.initActivity(strAnalyticsSnName);
        }
        catch(Exception e)
        {
            XnappLog.logException("onCreate", e, "ContactUsMain");
        }
    }

    public final void initialize()
    {
        try
        {
            // mainApp is the shared application instance, and its principle parameters supply the
            // WhatsApp number and default text used below.
            mainApp = XnappSelfieMain.getInstance();
            btnWhatsApp = (Button) findViewById(R.id.btnWhatsApp);
            rlWhatsApp = (RelativeLayout) findViewById(R.id.rlWhatsApp);
            tvNewRequest = (TextView) findViewById(R.id.tvNewRequest);
            llHistory = (LinearLayout) findViewById(R.id.llHistory);

            strWhatsAppContact = mainApp.getPrincipleParameters().getStrWhatsAppContact();

            // An empty number leaves rlWhatsApp at whatever visibility the layout gives it, and
            // the button label is not rewritten.
            if(!strWhatsAppContact.isEmpty()) {
                rlWhatsApp.setVisibility(View.VISIBLE);
                // Builds a three-line label: first the button's own text in bold, with the
                // txt_black colour inserted as its integer value; then the click prompt with the
                // number in brackets; then the configured default text.
                btnWhatsApp.setText(Html.fromHtml("<b> <font color="+  getResources().getColor(R.color.txt_black)+ ">" + btnWhatsApp.getText().toString() + "</font></b><br>" + getResources().getString(R.string.LblTxt_whatsAppClick) + "(" + strWhatsAppContact + ")<br>" + mainApp.getPrincipleParameters().getStrWhatsAppDefaultTxt()));
            }
            // The click listener is attached whether or not the WhatsApp row was made visible.
            btnWhatsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(ContactUsMainActivity.this) + " -btnWhatsApp onclick", "ContactUs", 1, "NAV", false);
                        // Throws NameNotFoundException when WhatsApp is not installed
                        getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                        Intent WhatApp = new Intent(Intent.ACTION_MAIN);
                        // An explicit component sends the intent straight to the Conversation
                        // activity of the com.whatsapp package.
                        WhatApp.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                        WhatApp.putExtra("jid", PhoneNumberUtils.stripSeparators(strWhatsAppContact) + "@s.whatsapp.net");
                        startActivity(WhatApp);
                    } catch (PackageManager.NameNotFoundException e) {
                        // Reached when getPackageInfo finds no com.whatsapp package, so the user
                        // is asked to install it and no launch is attempted.
                        Toast.makeText(ContactUsMainActivity.this, (getResources().getString(R.string.TxtMsg_Install_whatsApp)),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        XnappLog.logException("btnWhatsApp - onClick", e, "ContactUs");
                    }
                }
            });

            tvNewRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens ContactusActivity, where a new support message is written and
                    // submitted.
                    Intent intent = new Intent(ContactUsMainActivity.this, ContactusActivity.class);
                    startActivity(intent);
                }
            });
        }
        catch(Exception e)
        {
            XnappLog.logException("initialize", e, "ContactUsMain");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            XnappLog.logWrite("onResume", "ContactUs", 2, "NAV", false);

            CommonMethods.recordScreenView("Contact Us", this);
            // Reloaded on every resume rather than once in onCreate, so the list reflects rows
            // written while another screen was in front.
            marrArrayLstContactUs = getContactUsDetails();
            // With no rows, the history block and list are left untouched, so llHistory keeps
            // whatever visibility it already had.
            if(marrArrayLstContactUs.size() > 0) {
                llHistory.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                rvContctUs = (RecyclerView) findViewById(R.id.rvContactUs);
                rvContctUs.setLayoutManager(layoutManager);
                // A new adapter is built from the freshly loaded list on each resume instead of
                // updating the previous one.
                contactusAdapter = new ContactusAdapter(this, marrArrayLstContactUs);
                rvContctUs.setAdapter(contactusAdapter);
            }
        }
        catch(Exception e)
        {
            XnappLog.logException("onResume", e, "Notification");
        }
    }

    /**
     * Rebuilds marrArrayLstContactUs from the xoServiceRequest table, adding one ContactUsDetails
     * per row with its message and posting time. The field is replaced before the query runs, so
     * if an exception occurs the caller gets the rows added up to that point, or an empty list.
     */
    public ArrayList<ContactUsDetails> getContactUsDetails() {

        ContactUsDetails objaddtovalue;
        try {
            marrArrayLstContactUs = new ArrayList<ContactUsDetails>();
            Cursor cursor;
            // Keeps rows whose PostingDateTime lies between one month before now (SQLite's 'now'
            // is UTC) and the current local time. The comparison is on text, so it orders
            // correctly for values stored in the same yyyy-MM-dd HH:mm:ss form that datetime()
            // returns.
            String strquery = "SELECT MessageText, PostingDateTime FROM xoServiceRequest WHERE PostingDateTime BETWEEN datetime('now', '-1 months') AND datetime('now', 'localtime')";
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strquery);
            // A null cursor, or one with no rows, leaves the list empty.
            if ((cursor != null) && (cursor.moveToFirst())) {
                do {
                    objaddtovalue = new ContactUsDetails();
                    objaddtovalue.setStrDate(cursor.getString(cursor.getColumnIndex("PostingDateTime")));
                    objaddtovalue.setStrMessage(cursor.getString(cursor.getColumnIndex("MessageText")));
                    marrArrayLstContactUs.add(objaddtovalue);
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            XnappLog.logException("getNotificationDetails", e, ContactUsMainActivity.class.getSimpleName());
        }
        return marrArrayLstContactUs;
    }
}
