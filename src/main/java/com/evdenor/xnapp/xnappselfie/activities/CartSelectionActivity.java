/*
 * Lists carts per distributor and opens the order summary for one that holds items. onCreate sets
 * up the RecyclerView's layout, then starts AsyncCartList, which receives arrayListCartDetailsList
 * to fill. setAdapter binds that list with a click listener. Tapping a row with a nonzero cart
 * count selects that distributor through BlOutletMapping and opens OrderSummaryActivity with
 * request code 1. On return, a cancel switches the selected distributor, while other results
 * either close the screen when every distributor's cart is empty or rerun AsyncCartList to
 * refresh.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.CartSelectionAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOutletMapping;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.comms.AsyncCartList;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.CartSelectionDetails;

import java.util.ArrayList;

public class CartSelectionActivity extends BaseNavigationActivity {
     public RecyclerView rvCartSelection;
    public CartSelectionAdapter cartSelectionAdapter;
    /**
     * Helper for choosing and clearing the selected distributor; initialize assigns it a fresh
     * instance.
     */
    public BlOutletMapping mblOutletMapping =new BlOutletMapping(CartSelectionActivity.this);

    /**
     * Rows passed to AsyncCartList and to the adapter; their positions are also handed to
     * setDistributorByPosition, so each row's position is used as a position in the distributor
     * mapping.
     */
    public ArrayList<CartSelectionDetails> arrayListCartDetailsList = new ArrayList<>();


    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_cart_selection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.cartselection";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            initActivity("CartSelectionActivity");

            // Toolbar with no action items, showing only the cart-selection title.
            setActionBar(false,new int[]{},false,null, false,
                    getString(R.string.title_CartSelectionActivity),null,null);

            // initialize assigns rvCartSelection and its layout manager before the cart task
            // starts; setAdapter dereferences that view.
            initialize();
            AsyncCartList asyncCartList = new AsyncCartList(this, arrayListCartDetailsList);
            asyncCartList.execute();
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "CartSelectionActivity");
        }
    }


      /**
       * Looks up the RecyclerView and gives it a vertical LinearLayoutManager built from the
       * application context; attaching the adapter is left to setAdapter.
       */
      public final void initialize()
    {
        try {
            XnappLog.logWrite("initialize ","CartSelectionActivity");
            mblOutletMapping=new BlOutletMapping(CartSelectionActivity.this);

            rvCartSelection = (RecyclerView) findViewById(R.id.rvCartSelection);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            rvCartSelection.setLayoutManager(mLayoutManager);

        } catch (Exception e) {
            XnappLog.logException("initialize", e, "CartSelectionActivity");
        }
    }
    /**
     * Creates the adapter over arrayListCartDetailsList with a tap handler, adds a 3dp divider
     * decoration and attaches the adapter to rvCartSelection.
     */
    public void setAdapter()
    {

        try {
            XnappLog.logWrite("setAdapter", "CartSelectionActivity",2,"NAV",false );

            Interfaces.IRecyclerViewItemClickListener itemClickListener
                    = new Interfaces.IRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    // A zero cart count keeps the user here with a short "cart empty" toast; any
                    // other count selects the distributor at the same position and opens the
                    // summary.
                    if( arrayListCartDetailsList.get(position).getCartCount()!=0) {
                        mblOutletMapping.setDistributorByPosition(position);
                        Intent orderSummaryActivity = new Intent(CartSelectionActivity.this, OrderSummaryActivity.class);
                        // Request code 1 is the value onActivityResult checks before re-examining
                        // the carts.
                        startActivityForResult(orderSummaryActivity, 1);
                    }
                   else
                    {
                        Toast.makeText(CartSelectionActivity.this,getResources().getString(R.string.TextMsg_cartEmpty), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onItemLongClick(int position) {

                }
            };

            cartSelectionAdapter=new CartSelectionAdapter(this,arrayListCartDetailsList,itemClickListener);

            rvCartSelection.addItemDecoration(new DividerItemDecoration(this, getResources().getDrawable(R.drawable.rv_divider_3dp), false, false, false));
            rvCartSelection.setAdapter(cartSelectionAdapter);

        }catch (Exception e)
        {
            XnappLog.logException("setAdapter",e, "CartSelectionActivity");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Only the first back key event, not auto-repeats, clears the selected distributor
            // before leaving; the event is then still passed to super.onKeyDown.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                mblOutletMapping.resetDistributor();
                onBackPressed();
            }
        } catch (Exception e) {
            XnappLog.logException("onKeyDown", e, "CartSelectionActivity");
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onResume(){
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "CartSelectionActivity",2,"NAV",false);
            CommonMethods.recordScreenView("Cart Selection",this);
        } catch (Exception e) {
            XnappLog.logException("onResume",e, "CartSelectionActivity");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // A cancelled result takes this branch whatever the request code was.
            if(resultCode == Activity.RESULT_CANCELED){
                // Select the first distributor that differs from the currently selected one
                for (int i = 0; i < arrayListCartDetailsList.size(); i++) {
                    // Example: with selected id 7 and mapping ids [7, 9, 4], index 1 (id 9)
                    // becomes selected; if every id matches, the selection is left unchanged.
                    if (mainApp.getMiSelectedDistributorId() != mainApp.getArrOutletMappingDetails().get(i).getDistributorId()) {
                        new BlOutletMapping(CartSelectionActivity.this).setDistributorByPosition(i);
                        break;
                    }
                }
            }
            else
            {
                // Non-cancel results with any other request code are ignored.
                if(requestCode==1)
                {
                    // Close the screen once no distributor has items left in its cart
                    boolean isCartEmpty=true;
                    // The loop checks every mapping without breaking, so isCartEmpty stays true
                    // only if all counts are zero; e.g. counts [0, 2, 0] leave it false, and the
                    // list is reloaded instead of the screen closing.
                    for (int i = 0; i < mainApp.getArrOutletMappingDetails().size(); i++) {
                        if(DbOrderTransaction.getCartItemCount(mainApp.getArrOutletMappingDetails().get(i).getDistributorId(),1)!=0)
                            isCartEmpty=false;
                    }
                    if(isCartEmpty) {
                        finish();
                    }
                    else {
                        AsyncCartList asyncCartList = new AsyncCartList(CartSelectionActivity.this, arrayListCartDetailsList);
                        asyncCartList.execute();
                    }
                }
            }
        }
        catch (Exception e)
        {
            XnappLog.logException("onActivityResult",e, "CartSelectionActivity");
        }
        // The superclass handler runs last, after the result is handled, even when an exception
        // was caught.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
