/*
 * Shows a product list for ordering inside an OrderTakingFrag fragment, with a search bar, an
 * optional hierarchy carousel, barcode scanning and sorting. The intent extras read in
 * initializeTheForm choose the mode: product data shows a filtered carousel, while search-block
 * data sets the title and may turn on a product-details recommendation list. Typed text is
 * debounced and may first go to a web search on a background thread; the result count then comes
 * back on the UI thread and is passed to the fragment through setParams and refreshViews. The
 * search text, hierarchy code, tag code and searchBlockDetails are shared fields that every
 * callback reads. The fragment is created in initializeTheForm, and each later callback depends on
 * it.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.HierarchyListFilterCursorAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.BarcodeNavigation;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

/**
 * Acts as the fragment's host and receives its completion, item-search, sort and quantity-input
 * callbacks.
 */
public class ProductListActivity extends BaseNavigationActivity implements Interfaces.IOrderTakingFragCompleteListener, Interfaces.IItemSearch, Interfaces.ISortListener, Interfaces.IInputQtyListener{
	public OrderTakingFrag mOrdertakingFrag = null;
	public EditText mEdtSearch;
	public ImageButton btnClrText;
	/**
	 * Holds the text with newlines removed and single quotes doubled, so it is passed on ready for
	 * an SQL literal.
	 */
	public String mstrSearchText = "";
	/**
	 * Code of the selected hierarchy, set from the product extra and replaced on each carousel
	 * click.
	 */
	public String mstrSelHierarchyCode;
	public SearchBlockDetails searchBlockDetails;
	public ProductListData productListData;
	public ProgressDialog progressDialogLoad;
	public RecyclerView rvHierarchyCarousal;
	public TransactionDetails transactionDetails;
	public String strSearchTagCode = "";
	public NestedScrollView scrollViewNested;

	/**
	 * Read from the intent extras "is_see_more", "source_type" and "source_code", defaulting to 0,
	 * 0 and empty.
	 */
	public int iFireBaseIsSeeMore = 0;
	public int iFireBaseSourceType = 0;
	public String strFireBaseSourceCode = "";
	/**
	 * True only when the intent marks this as the product-details screen; only the
	 * no-product-extra branch reads it.
	 */
	public boolean isProductDetailsScreen = false;
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(ProductListActivity.this) + " -onCreate", "ProductList",1,"NAV",false);
		XnappLog.logWrite("OnCreate", "ProductList",2,"NAV",false);
		initializeTheForm();//main UI method: initializes the form layout
		setTotalOrderValueLayout();
		if(mainApp.getPrincipleParameters().getiEnableFooterMenu()==1)
			initBottomNavigationLayoutParams();
		super.initActivity("ProductList");
	}
 
	public final void initializeTheForm(){
		try {
			XnappLog.logWrite("initializeTheForm", "ProductList");
		
			// Stops the first onResume from refreshing the fragment, which was only just added;
			// onResume resets it to false, so later resumes do refresh.
			isPreventRefresh = true;
			
			mEdtSearch = (EditText) findViewById(R.id.edt_search);
			btnClrText = (ImageButton) findViewById(R.id.btnClrText);
			View llSearch = findViewById(R.id.llSearchBar);
			llSearch.setBackgroundColor(resources.getColor(R.color.ul_theme_background));
			iFireBaseIsSeeMore = getIntent().getExtras().getInt("is_see_more",0);
			iFireBaseSourceType = getIntent().getExtras().getInt("source_type",0);
			strFireBaseSourceCode = getIntent().getExtras().getString("source_code","");
			 transactionDetails = getIntent().getParcelableExtra("com.evdenor.xnappselfie.intentdata.inputqty");
			// A product extra means the screen was opened from a hierarchy; otherwise the carousel
			// is hidden and search-block data is read.
			if (getIntent().getParcelableExtra("com.evdenor.xnappselfie.orderlist.product") != null) {
				productListData = getIntent()
						.getParcelableExtra("com.evdenor.xnappselfie.orderlist.product");
				mstrSelHierarchyCode = productListData.getMstrSelHierarchyCode();
				productListData.getMstrHierarchyNameLevel1();
				productListData.getMstrHierarchyNameLevel2();
				strSearchTagCode = productListData.getStrSearchTag();
				/*processing for hierarchy carousal*/
				rvHierarchyCarousal = (RecyclerView) findViewById(R.id.rvHierarchyCarousal);
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProductListActivity.this, LinearLayoutManager.HORIZONTAL, false);
				rvHierarchyCarousal.setLayoutManager(linearLayoutManager);
				String HierarchyLvlFilter = "";
				if (!mstrSelHierarchyCode.isEmpty()) {
					// Doubles single quotes so the code can sit inside an SQL string literal.
					String strEscapedHierarchyCode = mstrSelHierarchyCode.replace("'", "''");
					// Keeps only hierarchies whose code starts with the selected one: for code
					// "A1", SUBSTR(HierarchyCode,1,2) is compared with 'A1', so "A1B2" passes and
					// "A2C" does not.
					HierarchyLvlFilter = " AND SUBSTR(B.HierarchyCode,1, LENGTH('" + strEscapedHierarchyCode + "' )) LIKE '" + strEscapedHierarchyCode+"' ";
				}
				HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener OrderHierarchyItemClickListener = new HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener() {
					@Override
					public void onItemClick(ProductListData productListData, int position) {
						// The new filter code joins the clicked item's level-1 name and its
						// hierarchy code before the fragment is refreshed with it.
						mstrSelHierarchyCode = productListData.getMstrHierarchyNameLevel1() + productListData.getMstrSelHierarchyCode();
						mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, "");
						mOrdertakingFrag.refreshViews(false);
						// Clearing the text also fires the search watcher, which reruns the search
						// with empty text after the delay.
						if (mEdtSearch.getText().length() > 0){
							mEdtSearch.setText("");
							btnClrText.setVisibility(View.GONE);
						}
					}
				};
				HierarchyListFilterCursorAdapter hierarchyListFilterCursorAdapter = new HierarchyListFilterCursorAdapter(ProductListActivity.this, DbOrderTransaction.getHierarchyListByLevel(
						mainApp.getDistributorId(),
						mainApp.getPrincipleParameters().getHierarchyCarousalLevelForProductList(),
						HierarchyLvlFilter, null), OrderHierarchyItemClickListener);
				rvHierarchyCarousal.setAdapter(hierarchyListFilterCursorAdapter);

			}else
			{
				View llHierarchy = findViewById(R.id.llHierarchyCarousal);
				llHierarchy.setVisibility(View.GONE);
				searchBlockDetails = getIntent().getParcelableExtra("com.evdenor.xnappselfie.orderlist.customnavitem");
				isProductDetailsScreen = getIntent().getBooleanExtra("com.evdenor.xnappselfie.orderlist.isProductScreen",false);
			}

			String strTitle = getString(R.string.LbTxt_Product);

			if(searchBlockDetails != null) {
				// An unset, empty or "English" language uses the block's description; any other
				// language uses getSearchBlockDescriptionA.
				strTitle =  AppConfig.language == null || (AppConfig.language != null && (AppConfig.language.length() == 0
						|| AppConfig.language.equalsIgnoreCase("English"))) ?
						searchBlockDetails.getSearchBlockDescription() : searchBlockDetails.getSearchBlockDescriptionA();
			}

			setActionBar(true,  new int[] {R.id.action_cart, R.id.action_help,R.id.action_chat}, true, null, false, strTitle, new int[] { R.id.nav_help }, null);

			// There are three fragment modes: a type-6 block off the details screen, a type 5 or 6
			// block on the details screen, and the default home list with no block.
			if(searchBlockDetails != null && !isProductDetailsScreen && searchBlockDetails.getSearchBlockType() == 6){
				mOrdertakingFrag = OrderTakingFrag.newInstanceHome(searchBlockDetails,true,true,iFireBaseSourceType,strFireBaseSourceCode);
			}
			else if(isProductDetailsScreen && (searchBlockDetails.getSearchBlockType()==5 || searchBlockDetails.getSearchBlockType()==6)){
				String strRecommendationCodes = "";
				// Type 5 loads the complementary hierarchy codes and type 6 the supplementary
				// ones, both for the item's distributor and hierarchy.
				if(searchBlockDetails.getSearchBlockType()==5){
					strRecommendationCodes = DbOrderTransaction.getProductRecommendations(transactionDetails.getDistributorID(),transactionDetails.getHierarchyCode(),"ComplementaryHierarchyCodes");
				}
				else if(searchBlockDetails.getSearchBlockType()==6){
					strRecommendationCodes = DbOrderTransaction.getProductRecommendations(transactionDetails.getDistributorID(),transactionDetails.getHierarchyCode(),"SupplementaryHierarchyCodes");
				}

				mOrdertakingFrag = OrderTakingFrag.newInstanceProductDetails(searchBlockDetails,true,true,transactionDetails.getFirebaseSourceType(),transactionDetails.getFirebaseSourceCode(),transactionDetails.getFirebaseSeeMore(),transactionDetails.getItemCode(),transactionDetails.getDistributorID(),transactionDetails.getVideoUrl(),strRecommendationCodes,-3);
			}
			else {
				mOrdertakingFrag = OrderTakingFrag.newInstanceHome(null,true,true,iFireBaseSourceType,strFireBaseSourceCode);
				// Only the default mode passes the block code and the see-more flag, as fields set
				// directly on the fragment.
				mOrdertakingFrag.firebaseSearchBlockCode = getIntent().getExtras().getString("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode","");
				mOrdertakingFrag.iFireBaseIsSeeMore=iFireBaseIsSeeMore;
			}

			getSupportFragmentManager().beginTransaction().add(R.id.FlProductList,mOrdertakingFrag).commit();
			// This is a static flag on the fragment class, so it is true whenever this screen was
			// opened with a search block.
			OrderTakingFrag.iMoreClicked = searchBlockDetails != null;
			getResources().getString(R.string.LblText_Searchhere);
			final String strSearchHere = getResources().getString(R.string.LblText_Search);
			mEdtSearch.setHint(strSearchHere);
			mSearchProduct();
			// In search-across-filter mode, a list opened from a search click turns its search bar
			// into a launcher for a fresh list.
			if (mainApp.getPrincipleParameters().getSearchAcrossFilterMode() == 1){
				if (productListData != null && productListData.isSearchClick() == true)
					EdtSearchClick();
			}

			/*Initialize Barcode scanner toolbar button functionality*/
			BarcodeNavigation scanNavigation = new BarcodeNavigation(this);
			scanNavigation.initScan();
			scanNavigation.initSorting();

			strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.ProductListActivity";
			strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
			super.initActivity("ProductList");
		} catch (Exception ex) {
			XnappLog.logException("initializeTheForm", ex, "ProductList");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			XnappLog.logWrite("onResume", "ProductList");
			CommonMethods.recordScreenView("Product List",ProductListActivity.this);
			if(mainApp.isMbAddToCart())
				mainApp.getSyncResetEvent().set();
			setTotalOrderValueOnTxtView();


			// Skipped once right after creation, because isPreventRefresh was set in
			// initializeTheForm.
			if(!isPreventRefresh) {
				mOrdertakingFrag.refreshViews(false);
			}

			isPreventRefresh = false;

			// Re-registered on every resume, so add-to-cart submissions reach
			// onAddItemToCartSubmit on this screen.
			OnAddItemToCartSubmitModel.getInstance().setListener(this);
		} catch (Exception ex) {
			XnappLog.logException("onResume", ex, "ProductList");
		}
	}

	public final void mSearchProduct() {
		try {

			mEdtSearch.addTextChangedListener(new TextWatcher() {

				// Created on the UI thread, so the delayed search below also runs there.
				private final Handler handler = new Handler();
				private Runnable runnable;

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each keystroke cancels the pending search. With a 500 ms delay, typing
					// "soap" quickly runs one search for "soap" instead of four.
					handler.removeCallbacks(runnable);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(final Editable s) {
					runnable = () -> {
                        try {
                            // True for any non-null text, including empty text, so clearing the
                            // field also runs a search that resets the list.
                            if (s != null && ((s.toString().length() > 0) || s.toString().equalsIgnoreCase(""))) {
                                btnClrText.setVisibility(View.VISIBLE);
                                mstrSearchText = s.toString().replace("\n", "");
                                mstrSearchText = mstrSearchText.replace("'", "''");

                                XnappLog.logWrite("Searched Product : " + mstrSearchText, "ProductList");

                                // Type-6 blocks search only locally and refresh the tag group; all
                                // other cases go through setSearchParams, which may call the web
                                // search.
                                if (searchBlockDetails == null || searchBlockDetails.getSearchBlockType() != 6) {

                                    setSearchParams(true, 0);

                                } else {
                                    if (searchBlockDetails != null) {
                                        // A search block filters by text alone, with no hierarchy
                                        // or tag.
                                        mOrdertakingFrag.setParams(mstrSearchText, "", "");
                                    } else {
                                        if (strSearchTagCode != null && !strSearchTagCode.isEmpty()) {
                                            mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, strSearchTagCode);

                                        } else {
                                            mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, "");

                                        }

                                    }
                                    mOrdertakingFrag.refreshTagGroup(mstrSearchText);
                                }

                            }


                        } catch (Exception ex) {
                            XnappLog.logException("afterTextChanged", ex, "ProductList");
                        }
                    };
					handler.postDelayed(runnable,mainApp.getPrincipleParameters().getSearchDelayInMs());
				}
			});
			// Emptying the text goes through the watcher above, so the list is searched again with
			// empty text.
			btnClrText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					XnappLog.logWrite("Search cleared", "ProductList");
					mEdtSearch.setText("");
					btnClrText.setVisibility(View.GONE);
				}
			});
		} catch (Exception ex) {
			XnappLog.logException("mSearchProduct", ex, "ProductList");
		}
	}

	/**
	 * Runs in two phases. With blnWebSearch true it may call the web search off the UI thread and
	 * then call itself again with false and the result count. With false it passes the count and
	 * the current filters to the fragment and refreshes the list.
	 */
	public final void setSearchParams(boolean blnWebSearch,final int iResultCount)
	{
		// Bound to the calling UI thread, so the post below brings the web result back to the UI
		// thread.
		final Handler searchHandler = new Handler();

		try {
			
			if(blnWebSearch) {

				// The web search runs only when a URL is configured, the text reaches the minimum
				// length and the device is connected; otherwise the local phase runs with count 0.
				if(!XnappSelfieMain.getInstance().getPrincipleParameters().getSearchWebAPIURL().isEmpty()
						&& mstrSearchText.length() >= XnappSelfieMain.getInstance().getPrincipleParameters().getMinimumSearchLength() && CommonMethods.isConnected()) {
					// Avoids opening a second dialog while a search is already showing one.
					if(progressDialogLoad == null || !progressDialogLoad.isShowing()) {
						progressDialogLoad = ProgressDialog.show(ProductListActivity.this,
								"", getString(R.string.LblText_Searching), true, false);
					}

					// Previous search results are deleted before the new web call starts.
					XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("DELETE FROM xoSearchResult");

					// The text is copied, so typing during the call cannot change the query this
					// thread sends.
					final String strSearchText = mstrSearchText;
					Thread thread = new Thread(new Runnable() {
						// Kept as a field, so the posted runnable can read the value the thread
						// assigns.
						int result = 0;
						@Override
						public void run() {
							// A result of -1 is treated as an expired token: the search is retried
							// once, and only after reauthentication succeeds. Otherwise -1 is
							// passed on as the count.
							result = CommonMethods.callProductAppSearch(strSearchText);
							//Web Service to get list of items matching the search text.

							if(result == -1){
								//Server token has been expired so reauthentication
								if (CommonMethods.webApiAuthenticate(true)){
									result = CommonMethods.callProductAppSearch(strSearchText);
								}

							}

							searchHandler.post(new Runnable() {
								@Override
								public void run() {
									if(progressDialogLoad != null && progressDialogLoad.isShowing())
										progressDialogLoad.dismiss();

									// Re-enters in local mode on the UI thread with the count from
									// the web call.
									setSearchParams(false,result);
								}
							});
						}
					});

					thread.start();

				}else {
					setSearchParams(false,0);
				}

			}else
			{
				// Filter choice: a search block uses text only, a tag code adds hierarchy and tag,
				// and otherwise text and hierarchy are used.
				if (searchBlockDetails != null) {
					mOrdertakingFrag.setParams(mstrSearchText, "", "",iResultCount);
				} else {
					if (strSearchTagCode != null && !strSearchTagCode.isEmpty()) {
						mOrdertakingFrag.setParams(mstrSearchText,
								mstrSelHierarchyCode, strSearchTagCode,iResultCount);

					} else {
						mOrdertakingFrag.setParams(mstrSearchText,
								mstrSelHierarchyCode,"",iResultCount);

					}
				}
				// Only this path calls refreshViews with true; every other caller in this class
				// passes false.
				mOrdertakingFrag.refreshViews(true);
			}
		} catch (Exception ex) {
			XnappLog.logException("setSearchParams", ex, "ProductList");
		}
	}
	/**
	 * Makes the field non-editable and selectable, so a tap opens a new list instead of typing
	 * here.
	 */
	public final void  EdtSearchClick(){
		try{
			mEdtSearch.clearFocus();
			mEdtSearch.setInputType(InputType.TYPE_NULL);
			mEdtSearch.setTextIsSelectable(true);

			mEdtSearch.setOnClickListener(new OnCustomViewClickListener() {
				@Override
				public void onCustomViewClick(View v) {
					Intent productListActivity = new Intent(ProductListActivity.this, ProductListActivity.class);
					// The object from getInstance is reset field by field before it is sent. With
					// an empty hierarchy code the new list's carousel is unfiltered, and with
					// search click false its search bar stays editable.
					ProductListData productListData = ProductListData.getInstance();
					productListData.setMstrSelHierarchyCode("");
					productListData.setMstrHierarchyNameLevel1("");
					productListData.setMstrHierarchyNameLevel2("");
					productListData.setStrSearchTag("");
					productListData.setSearchClick(false);
					productListActivity.putExtra("com.evdenor.xnappselfie.orderlist.product", productListData);
					startActivity(productListActivity);

				}
			});
		}
		catch(Exception ex){
			XnappLog.logException("EdtSearchClick", ex, "ProductList");
		}
	}

@Override
public void onDestroy(){
	super.onDestroy();
}

@Override
public void onCompleteFrag(SearchBlockDetails searchBlockDetails) {
	try {
		XnappLog.logWrite("onCompleteFrag", "ProductList");
		// Both branches set the same parameters. Non-type-6 screens then refresh the list, while
		// type-6 screens refresh only the tag group with empty text.
		if(this.searchBlockDetails==null || this.searchBlockDetails.getSearchBlockType()!= 6) {
			if (this.searchBlockDetails != null) {
				// A search block is reapplied through setParamsMore with empty text and the stored
				// see-more flag.
				mOrdertakingFrag.setParamsMore("", this.searchBlockDetails, -3,iFireBaseIsSeeMore);
				mOrdertakingFrag.refreshViews(false);
			} else {
				if (strSearchTagCode != null && !strSearchTagCode.isEmpty()) {
					mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, strSearchTagCode);
					mOrdertakingFrag.refreshViews(false);
				} else {
					mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, "");
					mOrdertakingFrag.refreshViews(false);
				}
			}
		}else
		{
			if(this.searchBlockDetails != null) {
				mOrdertakingFrag.setParamsMore("", this.searchBlockDetails, -3,iFireBaseIsSeeMore);
			}
			else {
				if (strSearchTagCode != null && !strSearchTagCode.isEmpty()) {
					mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, strSearchTagCode);
				} else {
					mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, "");
				}
			}

			mOrdertakingFrag.refreshTagGroup("");
		}
	} catch (Exception ex) {
		XnappLog.logException("onCompleteFrag", ex, "ProductList");
	}
}

@Override
public void itemSearch(int iType, boolean blnItemFound) {
	try {
		// Only type 0 is handled; any other type does nothing.
		switch (iType) {
			case 0: /*search bar handling*/
				if (blnItemFound) {
					// A found item resets the filters to the search text alone, with no hierarchy
					// or tag.
					mOrdertakingFrag.setParams(mstrSearchText, "","");
					mOrdertakingFrag.refreshViews(false);
				} else {
					XnappLog.logWrite("itemSearch", "ProductList");
					String strMsg = getResources().getString(R.string.Txt_Msg_Noproduct);
					Toast mToastMessage = Toast.makeText(ProductListActivity.this, strMsg, Toast.LENGTH_SHORT);
					mToastMessage.setGravity(Gravity.CENTER, 0, 0);
					mToastMessage.show();
				}
				break;
		}
	} catch (Exception ex) {
		XnappLog.logException("itemSearch", ex, "ProductList");
	}
}



@Override
public void SortList() {
	try {
		XnappLog.logWrite("SortList", "ProductList");
		// Re-renders the list with the fragment's current parameters; nothing is changed here.
		mOrdertakingFrag.refreshViews(false);
	} catch (Exception ex) {
		XnappLog.logException("SortList", ex, "ProductList");
	}
}


@Override
public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	super.onActivityResult(requestCode, resultCode, intent);

	try {
		// Returns null when the result does not come from a ZXing scan, and such results are
		// ignored.
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

		if (result != null) {
			// Null contents means the scan was backed out of, so a cancelled message is shown.
			if (result.getContents() == null) {
				Toast.makeText(this, getResources().getString(R.string.LblText_Order_Status_Cancelled), Toast.LENGTH_LONG).show();
			} else {
                BarcodeNavigation barcodenavigation = new BarcodeNavigation(this);
                // The scanned code and the current search text are handed to BarcodeNavigation.
                barcodenavigation.barCodeNavigation(result.getContents(), mstrSearchText);
			}
		}
	} catch (Exception ex) {
		XnappLog.logException("onActivityResult", ex, "ProductList");
	}
}

@Override
public int getContentViewId() {

	return R.layout.activity_product_list;

}

@Override
public int getNavigationMenuItemId() {
	return 0;
}

@Override
public void onAddItemToCartSubmit(AddToCartParameters addToCartParameters) {
	try {
		XnappLog.logWrite("onAddItemToCartSubmit - itemNumber:"+addToCartParameters.getItemNumber()+" totalQty: "+addToCartParameters.getTotalQty()+" totalValue: "+ addToCartParameters.getTotalValue(), "PrincipleHome",2,"TRACE",false);
		// The quantity is saved before the refresh, so the list reads the new quantity.
		DbOrderTransaction.updateItemQty(addToCartParameters, 0);
		mOrdertakingFrag.refreshViews(false);
		initItemTaken();
		// The sync event is signalled after each cart change.
		mainApp.getSyncResetEvent().set();
	} catch (Exception ex) {
		XnappLog.logException("onAddItemToCartSubmit", ex, "ProductList");
	}
}
	/**
	 * Runs only when the footer menu is enabled. It gives the nested scroll view full width and
	 * height with an 80-pixel bottom margin, so the list ends above the footer.
	 */
	public final void initBottomNavigationLayoutParams(){

		try {
			XnappLog.logWrite("initBottamNavigationLayoutParams::","ProductList",2,"NAV",false);

			mRootLinearLayout = findViewById(R.id.mRootLinearLayout);
			scrollViewNested = mRootLinearLayout.findViewById(R.id.scrollViewNested);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
			);
			// setMargins takes pixels, so the gap is 80 pixels on every screen density.
			params.setMargins(0,0,0,80);
			scrollViewNested.setLayoutParams(params);
		} catch (Exception ex) {
			XnappLog.logException("initBottomNavigationLayoutParams::",ex,"ProductList");
		}

	}

}
