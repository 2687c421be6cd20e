/*
 * Collects the on-screen position and size of each view that a help entry points to, then opens
 * HelpOverlayMain with that list. Each constructor loads help rows for a form code from DbHelp
 * and, if any exist, picks one show method, chosen by the first row's form code or fixed for the
 * landing page. Each show method maps a row's view code to a live view, records its location and
 * measured size together with the row's arrow and text settings, and ends by calling callHelp. The
 * views must already be laid out when a constructor runs, or the recorded sizes and positions will
 * be zero.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.HelpOverlayMain;
import com.evdenor.xnapp.xnappselfie.database.DbHelp;
import com.evdenor.xnapp.xnappselfie.structure.HelpDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;

public class HelpOverLay {
    /**
     * Rows loaded for the form code, in the order DbHelp returns them; showLandingPageHelp
     * overwrites their page sequence numbers.
     */
    public ArrayList<HelpDetails> helpDetails;
    /**
     * One entry per help row whose view was found, in row order; this whole list is the payload
     * that callHelp sends.
     */
    public ArrayList<ViewDimensions> arrViewDimensions;
    /**
     * Scratch values that each loop iteration reuses; they are copied as ints into each
     * ViewDimensions, so later iterations do not change earlier entries.
     */
    public int viewWidth, viewHeight;
    /**
     * Set only by the varargs constructor; with the other constructors it stays null and
     * getViewFromArray finds nothing.
     */
    public View[] views;
    public View view;
    /**
     * Filled by getLocationOnScreen with the screen x at index 0 and the screen y at index 1, then
     * overwritten for the next view.
     */
    public int[] locationView = new int[2];
    public AppCompatActivity mActivity;


    /**
     * Chooses the overlay from the first row's form code only. A code matching no branch shows
     * nothing, and an empty result starts no activity.
     */
    public HelpOverLay(AppCompatActivity activity, String formCode) {
        try {
            mActivity = activity;
            DbHelp dbHelp = new DbHelp();
            helpDetails = dbHelp.getHelpDetails(formCode);
            arrViewDimensions = new ArrayList<>();

            if (helpDetails.size() > 0) {
                if (helpDetails.get(0).getForm_Code().equals("XS_LOGIN")
                        || helpDetails.get(0).getForm_Code().equals("XS_REGISTER")
                        || helpDetails.get(0).getForm_Code().equals("XS_MYACCOUNT")) {
                    showLoginHelp();
                }
                if (helpDetails.get(0).getForm_Code().equals("XS_ORDER")) {
                    showOrderTakingHelp();
                }
                if (helpDetails.get(0).getForm_Code().equals("XS_INPUTQTY")) {
                    showInputQtyHelp();
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("HelpOverLay", ex, "HelpOverLay");
        }
    }

    /**
     * Once any rows exist, the landing page help is always used, whatever the form code; lstSearch
     * supplies the promo block views.
     */
    public HelpOverLay(AppCompatActivity activity, String formCode, ArrayList<SearchBlockDetails> lstSearch) {
        try {
            mActivity = activity;
            DbHelp dbHelp = new DbHelp();
            helpDetails = dbHelp.getHelpDetails(formCode);
            arrViewDimensions = new ArrayList<>();

            if (helpDetails.size() > 0) {
                showLandingPageHelp(lstSearch);
            }
        } catch (Exception ex) {
            XnappLog.logException("HelpOverLay", ex, "HelpOverLay");
        }
    }

    /**
     * The given views are matched to rows by their tags. Form codes other than the three checked
     * here produce no overlay.
     */
    public HelpOverLay(AppCompatActivity activity, String formCode, View... views) {
        try {
            mActivity = activity;
            arrViewDimensions = new ArrayList<>();
            this.views = views;
            DbHelp dbHelp = new DbHelp();
            helpDetails = dbHelp.getHelpDetails(formCode);

            if (helpDetails.size() > 0) {
                if (helpDetails.get(0).getForm_Code().equals("XS_HISTORY")) {
                    showOrderHistoryHelp();
                } else if (helpDetails.get(0).getForm_Code().equals("XS_SHOPCART")) {
                    showShoppingCartHelp();
                } else if (helpDetails.get(0).getForm_Code().equals("XS_PAYMENT")) {
                    showPaymentHelp();
                }

            }
        } catch (Exception ex) {
            XnappLog.logException("HelpOverLay", ex, "HelpOverLay");
        }
    }


    /**
     * A row whose view code matches no tag is skipped silently. The activity is still started even
     * if nothing matched.
     */
    public final void showPaymentHelp() {
        try {
            for (HelpDetails helpDetail : helpDetails) {
                if (getViewFromArray(helpDetail.getView_Code()) != null) {
                    view = getViewFromArray(helpDetail.getView_Code());
                    view.getLocationOnScreen(locationView);
                    viewHeight = view.getMeasuredHeight();
                    viewWidth = view.getMeasuredWidth();
                    ViewDimensions viewDimensions = new ViewDimensions(helpDetail.getPageSeqNo(), helpDetail.getArrow_Type(),
                            helpDetail.getArrow_Start_Type(), locationView[0], locationView[1], viewWidth, viewHeight,
                            helpDetail.getArrow_Length1(), helpDetail.getArrow_Length2(), helpDetail.getArrow_Length3(), helpDetail.getText_Offset(), helpDetail.getHelpText());
                    arrViewDimensions.add(viewDimensions);
                }
            }
            callHelp();
        } catch (Exception ex) {
            XnappLog.logException("showPaymentHelp", ex, "HelpOverLay");
        }
    }

    public final void showShoppingCartHelp() {
        try {
            for (HelpDetails helpDetail : helpDetails) {
                if (getViewFromArray(helpDetail.getView_Code()) != null) {
                    view = getViewFromArray(helpDetail.getView_Code());
                    view.getLocationOnScreen(locationView);
                    viewHeight = view.getMeasuredHeight();
                    viewWidth = view.getMeasuredWidth();
                    ViewDimensions viewDimensions = new ViewDimensions(helpDetail.getPageSeqNo(), helpDetail.getArrow_Type(),
                            helpDetail.getArrow_Start_Type(), locationView[0], locationView[1], viewWidth, viewHeight,
                            helpDetail.getArrow_Length1(), helpDetail.getArrow_Length2(), helpDetail.getArrow_Length3(), helpDetail.getText_Offset(), helpDetail.getHelpText());
                    arrViewDimensions.add(viewDimensions);
                }
            }
            callHelp();
        } catch (Exception ex) {
            XnappLog.logException("showShoppingCartHelp", ex, "HelpOverLay");
        }

    }

    /**
     * Here callHelp sits outside the try, so the overlay still opens with the entries gathered so
     * far if the loop throws partway.
     */
    public final void showOrderHistoryHelp() {
        try {
            for (HelpDetails helpDetail : helpDetails) {
                if (getViewFromArray(helpDetail.getView_Code()) != null) {
                    view = getViewFromArray(helpDetail.getView_Code());
                    view.getLocationOnScreen(locationView);
                    viewHeight = view.getMeasuredHeight();
                    viewWidth = view.getMeasuredWidth();
                    ViewDimensions viewDimensions = new ViewDimensions(helpDetail.getPageSeqNo(), helpDetail.getArrow_Type(),
                            helpDetail.getArrow_Start_Type(), locationView[0], locationView[1], viewWidth, viewHeight,
                            helpDetail.getArrow_Length1(), helpDetail.getArrow_Length2(), helpDetail.getArrow_Length3(), helpDetail.getText_Offset(), helpDetail.getHelpText());
                    arrViewDimensions.add(viewDimensions);
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("showOrderHistoryHelp", ex, "HelpOverLay");
        }
        callHelp();
    }

    /**
     * Compares each view's tag with value in order and returns the first match, so a duplicate tag
     * resolves to the earlier view. If views is null or a tag is null, the exception is logged and
     * null is returned.
     */
    public final View getViewFromArray(String value) {
        try {
            for (int i = 0; i < views.length; i++) {
                if (views[i].getTag().equals(value))
                    return views[i];
            }
        } catch (Exception ex) {
            XnappLog.logException("getViewFromArray", ex, "HelpOverLay");
        }

        return null;

    }

    /**
     * An XS_CART row is used only while btnAddtocart is visible; otherwise it falls to the else
     * branch and is skipped. An XS_QTY row always points at edtUnit1.
     */
    public final void showInputQtyHelp() {
        try {
            for (HelpDetails helpDetail : helpDetails) {
                if (helpDetail.getView_Code().equals("XS_CART")
                        && mActivity.findViewById(R.id.btnAddtocart).getVisibility() == View.VISIBLE) {
                    view = mActivity.findViewById(R.id.btnAddtocart);
                } else if (helpDetail.getView_Code().equals("XS_QTY")) {
                    view = mActivity.findViewById(R.id.edtUnit1);
                } else
                    continue;


                // Measured width and height are zero until the view has been through a layout
                // pass, so calling this too early records empty boxes.
                view.getLocationOnScreen(locationView);
                viewHeight = view.getMeasuredHeight();
                viewWidth = view.getMeasuredWidth();
                ViewDimensions viewDimensions = new ViewDimensions(helpDetail.getPageSeqNo(), helpDetail.getArrow_Type(),
                        helpDetail.getArrow_Start_Type(), locationView[0], locationView[1], viewWidth, viewHeight,
                        helpDetail.getArrow_Length1(), helpDetail.getArrow_Length2(), helpDetail.getArrow_Length3(), helpDetail.getText_Offset(), helpDetail.getHelpText());
                arrViewDimensions.add(viewDimensions);

            }
            callHelp();
        } catch (Exception ex) {
            XnappLog.logException("showInputQtyHelp", ex, "HelpOverLay");
        }
    }

    /**
     * Covers the login, register and account forms. A BTN_REGISTER row means tvRegister on
     * XS_LOGIN and btnConfirmOrder on the other two forms.
     */
    public final void showLoginHelp() {
        try {
            for (HelpDetails helpDetail : helpDetails) {
                if (helpDetail.getView_Code().equals("BTN_LOGIN")) {
                    view = mActivity.findViewById(R.id.btnLogin);
                } else if (helpDetail.getView_Code().equals("BTN_REGISTER")) {
                    // Decided per row rather than from the constructor's check, so the same view
                    // code can resolve differently by form.
                    if (helpDetail.getForm_Code().equals("XS_LOGIN"))
                        view = mActivity.findViewById(R.id.tvRegister);
                    else
                        view = mActivity.findViewById(R.id.btnConfirmOrder);
                } else if (helpDetail.getView_Code().equals("XS_EDIT")) {
                    view = mActivity.findViewById(R.id.action_accountedit);
                } else if (helpDetail.getView_Code().equals("XS_MOBILE")) {
                    view = mActivity.findViewById(R.id.edtMobile);
                } else {
                    continue;
                }

                view.getLocationOnScreen(locationView);
                viewHeight = view.getMeasuredHeight();
                viewWidth = view.getMeasuredWidth();
                ViewDimensions viewDimensions = new ViewDimensions(helpDetail.getPageSeqNo(), helpDetail.getArrow_Type(),
                        helpDetail.getArrow_Start_Type(), locationView[0], locationView[1], viewWidth, viewHeight,
                        helpDetail.getArrow_Length1(), helpDetail.getArrow_Length2(), helpDetail.getArrow_Length3(), helpDetail.getText_Offset(), helpDetail.getHelpText());
                arrViewDimensions.add(viewDimensions);
            }
            callHelp();
        } catch (Exception ex) {
            XnappLog.logException("showLoginHelp", ex, "HelpOverLay");
        }
    }

    /**
     * Page sequence numbers are reassigned here so that only views actually shown get consecutive
     * numbers starting at 1.
     */
    public final void showLandingPageHelp(ArrayList<SearchBlockDetails> lstSearch) {
        try {
            int seqNo = 1;
            for (HelpDetails helpDetail : helpDetails) {
                if (helpDetail.getView_Code().equals("XS_PROMO_MORE")) {
                    // Looks for the first block of type 7; if none is found the current view is kept
                    for (SearchBlockDetails searchBlockDetails : lstSearch) {
                        if (searchBlockDetails.getSearchBlockType() == 7) {
                            view = searchBlockDetails.getIbMore();
                            break;
                        }
                    }
                } else if (helpDetail.getView_Code().equals("XS_SEARCH")) {
                    view = mActivity.findViewById(R.id.edt_search);
                } else if (helpDetail.getView_Code().equals("XS_CATEGORY_MORE")) {
                    view = mActivity.findViewById(R.id.ib_hvMore);
                } else if (helpDetail.getView_Code().equals("XS_CART")) {
                    view = mActivity.findViewById(R.id.action_cart);
                }  else
                    continue;
                // Skips null or hidden views without using up a number. For example, rows for
                // search, category and cart with the category button hidden give search 1 and cart
                // 2.
                if (view != null
                        && view.getVisibility() == View.VISIBLE) {
                    view.getLocationOnScreen(locationView);
                    viewHeight = view.getMeasuredHeight();
                    viewWidth = view.getMeasuredWidth();

                    // Writes the new number back into the row, so helpDetails itself is changed by
                    // this method.
                    helpDetail.setPageSeqNo(seqNo);
                    ViewDimensions viewDimensions = new ViewDimensions(helpDetail.getPageSeqNo(), helpDetail.getArrow_Type(),
                            helpDetail.getArrow_Start_Type(), locationView[0], locationView[1], viewWidth, viewHeight,
                            helpDetail.getArrow_Length1(), helpDetail.getArrow_Length2(), helpDetail.getArrow_Length3(), helpDetail.getText_Offset(), helpDetail.getHelpText());
                    arrViewDimensions.add(viewDimensions);
                    seqNo++;
                }

            }
            callHelp();
        } catch (Exception ex) {
            XnappLog.logException("showLandingPageHelp", ex, "HelpOverLay");
        }
    }

    /**
     * Only search and cart rows are placed; every other view code is skipped.
     */
    public final void showOrderTakingHelp() {
        try {
            for (HelpDetails helpDetail : helpDetails) {
                if (helpDetail.getView_Code().equals("XS_SEARCH")) {
                    view = mActivity.findViewById(R.id.edt_search);
                } else if (helpDetail.getView_Code().equals("XS_CART")) {
                    view = mActivity.findViewById(R.id.action_cart);
                } else {
                    continue;
                }

                view.getLocationOnScreen(locationView);
                viewHeight = view.getMeasuredHeight();
                viewWidth = view.getMeasuredWidth();
                ViewDimensions viewDimensions = new ViewDimensions(helpDetail.getPageSeqNo(), helpDetail.getArrow_Type(),
                        helpDetail.getArrow_Start_Type(), locationView[0], locationView[1], viewWidth, viewHeight,
                        helpDetail.getArrow_Length1(), helpDetail.getArrow_Length2(), helpDetail.getArrow_Length3(), helpDetail.getText_Offset(), helpDetail.getHelpText());
                arrViewDimensions.add(viewDimensions);
            }
            callHelp();
        } catch (Exception ex) {
            XnappLog.logException("showOrderTakingHelp", ex, "HelpOverLay");
        }
    }

    /**
     * Starts HelpOverlayMain with the accumulated list under the key INTENT_DATA_VIEW_DIMENS. Each
     * show method calls it once at its end, and an empty list still launches the activity.
     */
    public void callHelp() {
        try {
            Intent intent = new Intent(mActivity, HelpOverlayMain.class);
            intent.putExtra("INTENT_DATA_VIEW_DIMENS", arrViewDimensions);
            mActivity.startActivity(intent);
        } catch (Exception ex) {
            XnappLog.logException("callHelp", ex, "HelpOverLay");
        }
    }

}
