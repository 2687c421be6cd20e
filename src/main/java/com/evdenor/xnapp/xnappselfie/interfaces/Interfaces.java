/*
 * Declares the callback contracts that list rows, fragments and dialogs use to report user actions
 * to whoever registered with them; none carries state or a default body. Most row callbacks pass
 * the touched position together with the data source it indexes, a Cursor or an ArrayList, so the
 * receiver can read the row without keeping its own copy. Others pass a finished value object or
 * nothing at all.
 */
package com.evdenor.xnapp.xnappselfie.interfaces;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.CancelOrderType;
import com.evdenor.xnapp.xnappselfie.structure.CardPaymentDetails;
import com.evdenor.xnapp.xnappselfie.structure.CouponDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;
import com.evdenor.xnapp.xnappselfie.structure.SOHeaderDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;

/**
 * This class is the front for all the interfaces.
 */
public interface Interfaces {
    /* This is used to notify the class which instantiates the Fragment that an item of the fragment's RecyclerView
       has been touched by the user.
     */
    interface IRecyclerViewItemClickListener {
        /**
         * position is the adapter index of the touched row; the long-press variant lets one row
         * carry two different actions.
         */
        void onItemClick(int position);
        void onItemLongClick(int position);
    }
    /* This is used to notify the class which instantiates the Fragment that an item of the fragment's RecyclerView
     has been touched by the user. Used where more data beyond position is required.
 */
    interface IRecyclerViewItemClickWithCursor {
        /**
         * The cursor comes with the position so the receiver can move it to that row and read its
         * columns directly.
         */
        void onItemClick(Cursor cursor, int position);
    }
    interface IRecyclerViewArrayListItemClick {
        /**
         * Both methods receive the same children list and headerIndex, so an implementer tells a
         * row tap from a button tap only by which method is called.
         */
        void onItemClick(ArrayList<TransactionDetails> children, int headerIndex);
        void onItemButtonClick(ArrayList<TransactionDetails> children, int headerIndex);
    }

    interface IRecyclerViewItemClickOrderHistory {
        void onItemClick(ArrayList<SOHeaderDetails> soHeaderDetails,  int position);
    }

    interface IRecyclerViewItemClickPayment {
        void onItemClick(CardPaymentDetails cardPaymentDetails, int position);
    }

    interface IRecyclerViewItemClickPromoList {
        void onItemClick(ArrayList<PromotionDetails> promoDetails,int position);
    }

    interface IOrderTakingFragCompleteListener {
        void onCompleteFrag(SearchBlockDetails searchBlockDetails);
    }

    interface IInputQtyListener {
        void onAddItemToCartSubmit(AddToCartParameters addToCartParameters);
    }


    interface ISortListener {
        /**
         * Takes no arguments, so the implementer must already hold the list it sorts.
         */
        void SortList();
    }


    interface IRegValidateFragmentListener {
        void onValidateCode(String code, int startCount, int endCount);
    }

    interface ISupportDetailsFragmentListener {
        void onUpdateUserDetails(String image);
    }

    interface ICallLoyalyGiftImgClick {
        void onItemClick(Cursor cursor, int position, int fromPosition);
        void onImageClick(Cursor cursor, int position);
    }
    interface IEnrollmentDlgListener {
        void onReLogin();
    }

    interface IDownloadFailedDlgListener {
        void onReTry(int number, int size);
    }

    interface IRecyclerViewItemClickCouponList{
        void onItemClick(ArrayList<CouponDetails> couponDetails, int position);
    }

    interface MinimumOrderFactorButtonClicks {
        void subtractQty();
        void AddQty();
    }

    interface IRecyclerViewItemClickOrderCancelRadioButton {
        void onItemClick(CancelOrderType mCancelOrderType);
    }

    interface IRecyclerItemClickOrderCancel {
        void onOrderCancelClick(SOHeaderDetails mOrderDetails, int position);
    }

    interface ICancelOrderSubmitListener {
        /**
         * Carries no data, so anything the handler needs must already be held by the implementer.
         */
        void onMyEvent();
    }

    interface IFeedBackOnSuccess {
        void FeedBackSuccess();
    }


    interface IRVOutletImagesClickListener {
        void onItemClick(ArrayList<Bitmap> bitmapArrayList, int position);

    }


    interface ICallSalesmanButtonClick{
        void onItemCallButtonClick(Cursor cursor,int position);
        void onImageClickClick(Cursor cursor, int position);
    }

    interface ShoppingCartExitListener {
        void onRefreshViewsA11();
     }

    interface IItemSearch {
        void itemSearch(int position, boolean originalPostion);
    }



    interface IAlertDialogClicks  {
        /**
         * Both calls carry an id, letting one implementer serve several dialogs and branch on
         * which one was answered.
         */
        void doOkClick(int id);
        void doCancel(int id);
    }
    
    interface IOrderTakingFrag {
        void onItemClick (Cursor cursor, int position);
        void onImageClickClick (Cursor cursor, int position);
        void onFavouriteClickClick (Cursor cursor, int position);
        /**
         * Adds the uoms array and a factor to the cursor row, so the receiver gets everything for
         * that row's cart update in one call.
         */
        void onUpdateCart(Cursor cursor, int position, String[] uoms, int factor);
    }

}
