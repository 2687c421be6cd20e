/*
 * Builds the help screen as a vertical list of labels that depends on app configuration, then
 * sends each tapped label to a matching screen or action. onCreate sets up the action bar and
 * calls initialize, which asks getMainHelpList for the labels; that method also fills strValidURL,
 * which the click listener later forwards to the privacy policy screen. Clicks are matched by
 * comparing the tapped label, case-insensitively, against the same string resources used to build
 * the list, so the two must stay in step. The on-screen help entry closes this screen with
 * RESULT_OK when saved help data is counted, otherwise it shows an error dialog.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.HelpMainAdapter;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbHelp;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

import java.util.ArrayList;

public class HelpMainActivity extends BaseNavigationActivity{
    /**
     * Labels shown in the list, in display order; the position given to onItemClick indexes into
     * this list.
     */
    public ArrayList<String> strArrayListHelpList;
    public RecyclerView rvHelpmain;
    public RecyclerView.LayoutManager mLayoutManager;
    public HelpMainAdapter helpMainAdapter;
    public Interfaces.IRecyclerViewItemClickListener itemClickListener;
    /**
     * Privacy policy address picked in getMainHelpList; it is set to an empty string first, so it
     * holds that value if the parameter lookup throws before assignment.
     */
    public String strValidURL;

    @Override
    public int getContentViewId() {
        return R.layout.activity_help_main;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.nav_footer_help;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "Helpmain", 1, "NAV", false);
            XnappLog.logWrite("onCreate", "Helpmain", Log.VERBOSE, "NAV", false);
            setActionBar(true,new int[]{R.id.action_cart,R.id.action_chat},true,null,true,getString(R.string.LblMenu_item_help), new int[]{R.id.nav_help},null);
            initialize();
            // Both instance fields are assigned before initActivity is called, so they are already
            // set when it runs.
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.HelpMainActivity";
            // The current time in milliseconds gives each created instance its own key, e.g. two
            // screens created a millisecond apart get different keys.
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("Helpmain");
        }
        catch (Exception e){
            XnappLog.logException("onCreate", e, "Helpmain");
        }
    }

    public final void initialize(){
        try{
            // The list must exist before the adapter and the click listener use it, and building
            // it is also what sets strValidURL.
            strArrayListHelpList = getMainHelpList();
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            rvHelpmain = findViewById(R.id.rvHelpmain);
            rvHelpmain.setLayoutManager(mLayoutManager);
            itemClickListener = new Interfaces.IRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // Positions follow the order built in getMainHelpList; e.g. with the privacy
                    // entry left out, position 3 is on-screen help rather than privacy policy.
                    String strItem = strArrayListHelpList.get(pos);
                    XnappLog.logWrite(strItem + " is selected", "Helpmain",Log.VERBOSE, "TRACE", false);
                    // Routing by label text rather than by position keeps each tap correct when
                    // optional entries are missing from the list.
                    if(strItem.equalsIgnoreCase(getString(R.string.LbTxt_helpfaq))){
                        startActivity(new Intent(HelpMainActivity.this, HelpFaqActivityV2.class));
                    }else if(strItem.equalsIgnoreCase(getString(R.string.LbTxt_helpContactus))){
                        startActivity(new Intent(HelpMainActivity.this, ContactusActivity.class));
                    }else if(strItem.equalsIgnoreCase(getString(R.string.LbTxt_TC))){
                        startActivity(new Intent(HelpMainActivity.this, TCStatusActivity.class));
                    }else if(strItem.equalsIgnoreCase(getString(R.string.LbTxt_onScreenHelp))){
                        callHelp();
                    }else if(strItem.equalsIgnoreCase(getString(R.string.LbTxt_knowYourSalesmen))){
                        Intent intent=new Intent(HelpMainActivity.this,SalesmanDetailsActivity.class);
                        startActivity(intent);
                    }else if(strItem.equalsIgnoreCase(getString(R.string.LbTxt_PrivacyPolicy))){
                        // Privacy policy reuses the terms screen, and the extra carrying the
                        // chosen URL is what tells it apart from the plain terms entry.
                        Intent intent=new Intent(HelpMainActivity.this,TCStatusActivity.class);
                        intent.putExtra("com.evdenor.xnappselfie.intentdata.privacy",strValidURL);
                        startActivity(intent);
                    }

                }

                @Override
                public void onItemLongClick(int pos) {

                }

            };

            helpMainAdapter = new HelpMainAdapter(HelpMainActivity.this,
                    strArrayListHelpList
                    ,itemClickListener);
            rvHelpmain.addItemDecoration(new DividerItemDecoration(
                    HelpMainActivity.this,
                    getResources().getDrawable(R.drawable.divider),
                    false, true, false));
            rvHelpmain.setAdapter(helpMainAdapter);

        }catch (Exception e){
            XnappLog.logException("initialize", e, "Helpmain");
        }
    }

    public final ArrayList<String> getMainHelpList(){
        ArrayList<String> strArrayListHelpsList = new ArrayList<>();
        try{
            strValidURL="";
            // Any non-empty language other than English, in any letter case, selects the alternate
            // privacy URL; a null, empty or English language selects the default one.
            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                strValidURL = mainApp.getPrincipleParameters().getPrivacyPolicyAURL();
            }else{
                strValidURL = mainApp.getPrincipleParameters().getPrivacyPolicyURL();
            }
            strArrayListHelpsList.add(getString(R.string.LbTxt_helpfaq));
            strArrayListHelpsList.add(getString(R.string.LbTxt_helpContactus));
            strArrayListHelpsList.add(getString(R.string.LbTxt_TC));
            // The privacy entry is listed only when the chosen URL passes isValidURL, so an empty
            // URL hides it.
            if(CommonMethods.isValidURL(strValidURL)) {
                strArrayListHelpsList.add(getResources().getString(R.string.LbTxt_PrivacyPolicy));
            }
            strArrayListHelpsList.add(getResources().getString(R.string.LbTxt_onScreenHelp));
            // The salesman entry appears only when the flag is exactly 1; any other value leaves
            // it out.
            if(mainApp.getPrincipleParameters().getiEnableSalesmanInfo() == 1){
                strArrayListHelpsList.add(getResources().getString(R.string.LbTxt_knowYourSalesmen));
            }

        }catch (Exception e){
            // On an exception the entries added so far are still returned, so the list can be
            // shorter than usual.
            XnappLog.logException("getMainHelpList", e, "Helpmain");
        }

        return strArrayListHelpsList;
    }

    public void callHelp(){
        try{
            XnappLog.logWrite("callHelp", "Helpmain", Log.VERBOSE, "TRACE", false);
            // The value saved under HELP_KEY is counted in DbHelp; a count above zero closes this
            // screen with RESULT_OK for the caller, while zero or less shows the error dialog.
            String savedActivity = AppConfig.readSharedPreferences(HelpMainActivity.this, "HELP_KEY");

            DbHelp dbHelp = new DbHelp();

            if(dbHelp.getCount(savedActivity) > 0){
                setResult(RESULT_OK);
                finish();
            }else{
                AlertDialog alertDialog = new AlertDialog.Builder(HelpMainActivity.this).create();
                alertDialog.setTitle(getResources().getString(R.string.LblTxtError));
                alertDialog.setMessage(getResources().getString(R.string.LblTxtOn_Screen_Help_Not_Available));
                alertDialog.setButton(getResources().getString(R.string.Msg_Ok),
                        new DialogInterface.OnClickListener() {
                            // The OK button has no action of its own; pressing it just dismisses
                            // the dialog.
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                alertDialog.show();
            }
        }catch (Exception e){
            XnappLog.logException("callHelp", e, "Helpmain");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            XnappLog.logWrite("onResume", "Helpmain", Log.VERBOSE, "NAV", false);
            // Runs on every resume, so returning from any of the screens opened above records
            // another view.
            CommonMethods.recordScreenView("Help Main", HelpMainActivity.this);
        }catch (Exception e){
            XnappLog.logException("onResume", e, "Helpmain");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
