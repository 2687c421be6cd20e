/*
 * Shows the distributor's salesmen from a database cursor in a list, where each row can place a
 * phone call or open the salesman's photo. initUI queries DbSalesmanDetails for the distributor id
 * held by the app singleton and hands the cursor, with a listener, to SalesmanDetailsAdapter. The
 * listener moves that same cursor to the tapped row and reads its Phone or SalesmanImageURL
 * column. Calls go through callPhone, which dials only after the CALL_PHONE permission check
 * passes. The activity owns the cursor and closes it in onDestroy, and attachBaseContext wraps the
 * context through LocaleHelper.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.SalesmanDetailsAdapter;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.LocaleHelper;
import com.evdenor.xnapp.xnappselfie.database.DbSalesmanDetails;
import com.evdenor.xnapp.xnappselfie.dialog.ImageViewDlgFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

public class SalesmanDetailsActivity extends AppCompatActivity {
    public RecyclerView rvDetails;
    public SalesmanDetailsAdapter salesmanDetailsAdapter;
    /**
     * The adapter and the listener share this cursor. It stays open for the activity's lifetime
     * and is closed in onDestroy.
     */
    public Cursor mSalesmanDetailsCursor  = null;
    public Interfaces.ICallSalesmanButtonClick listner;
    public XnappSelfieMain mainApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesman_details);

        XnappLog.logWrite("onCreate", "SalesmanDetails", 1, "NAV", false);
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(SalesmanDetailsActivity.this) + " -onCreate", "SalesmanDetails", 1, "NAV", false);

        initUI();

    }

    public final void initUI() {
        try {
            mainApp = XnappSelfieMain.getInstance();
            rvDetails = (RecyclerView)findViewById(R.id.rvSalesman);
            TextView tvWelcome = (TextView) findViewById(R.id.tvWelcome);
            // append keeps the layout's existing text and adds a space and the app display name
            // after it.
            tvWelcome.append(" " + getString(R.string.appDisplayName));

            rvDetails.setHasFixedSize(true);
            rvDetails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mSalesmanDetailsCursor = DbSalesmanDetails.getSalesmanDetailsList(mainApp.getDistributorId());
           listner = new Interfaces.ICallSalesmanButtonClick() {
                @Override
                public void onItemCallButtonClick(Cursor c, int rowPos) {
                    try {
                        // moveToPosition returns false for a row outside the cursor, so a stale
                        // position does nothing instead of reading a different row.
                        if(c.moveToPosition(rowPos)) {
                            String strMobileNo = c.getString(c.getColumnIndex("Phone"));
                            // Rows with a null or empty phone are skipped, so no bare tel: URI is
                            // dialed.
                            if(!TextUtils.isEmpty(strMobileNo)) {
                                XnappLog.logWrite("call salesman : "+c.getString(c.getColumnIndex("SalesmanName"))+" with phone number : "+strMobileNo,
                                        "SalesmanDetails", 1, "TRACE", false);
                                callPhone(strMobileNo);
                            }
                        }
                    } catch (Exception ex) {
                        XnappLog.logException("onItemCallButtonClick", ex, "SalesmanDetails");
                    }
                }

                @Override
                public void onImageClickClick(Cursor c, int rowPos) {
                    try {
                        if(c.moveToPosition(rowPos)) {
                            // The dialog takes an array of URLs, so the single image is wrapped in
                            // a one-element array.
                            String[] strImageURL = new String[1];
                            strImageURL[0] = c.getString(c.getColumnIndex("SalesmanImageURL"));
                            enlargeImage(strImageURL);
                        }
                    } catch (Exception ex) {
                        XnappLog.logException("onImageClickClick", ex, "SalesmanDetails");
                    }
                }
            };
            salesmanDetailsAdapter = new SalesmanDetailsAdapter(this, mSalesmanDetailsCursor, listner, 0);
            rvDetails.addItemDecoration(new DividerItemDecoration(this, getResources().
                    getDrawable(R.drawable.divider_grey_lwidth),
                    false, true,false));
            rvDetails.setAdapter(salesmanDetailsAdapter);
            findViewById(R.id.ContinueBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Reads the static BaseNavigationActivity.resources even though this activity does not
            // extend that class, so that field must already be set.
            findViewById(R.id.ContinueBtn).setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_postive));
        } catch (Exception e) {
            XnappLog.logException("InitView", e,"SalesmanDetails");
        }
    }
    public boolean isPermissionGranted() {
        try {
            // From API 23 the permission is checked at run time. When it is missing, the system
            // request is shown with request code 1 and false is returned, so the current tap
            // places no call.
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return false;
                }
            }
            else { //permission is automatically granted on sdk<23 upon installation
                return true;
            }
        }
        catch(Exception ex){
            XnappLog.logException("Permission check",ex,"SalesmanDetails");
            return false;
        }
    }
    @SuppressLint("MissingPermission")
    public void callPhone(String strMobileNo) {
        if(isPermissionGranted()) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // ACTION_CALL starts the call directly, unlike ACTION_DIAL, which only opens the
                // dialer with the number filled in.
                intent.setData(Uri.parse("tel:" + strMobileNo));
                startActivity(intent);
            } catch (Exception ex) {
                XnappLog.logException("callPhone", ex, "SalesmanDetails");
            }
        }
    }

    @Override
    public void onDestroy() {
        // The cursor is closed before super.onDestroy. The isClosed check skips closing a cursor
        // that is already closed.
        if(mSalesmanDetailsCursor != null && !mSalesmanDetailsCursor.isClosed()){
            mSalesmanDetailsCursor.close();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "SalesmanDetails", 2, "NAV", false);
            CommonMethods.recordScreenView("Salesman Details", this);
        }
        catch (Exception ex){
            XnappLog.logException("onResume", ex,"SalesmanDetails");
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
    public final void enlargeImage(String[] arrImage) {
        //  Create and show the dialog.
        FragmentManager fm = getSupportFragmentManager();
        // The dialog also gets the current time formatted as yyyy-MM-dd HH:mm:ss, and
        // STYLE_NO_FRAME with theme 0 shows it without a frame.
        DialogFragment imageViewDlg = ImageViewDlgFragment.newInstance(arrImage, CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
        imageViewDlg.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        imageViewDlg.show(fm, "ImageViewDlg");

    }
}
