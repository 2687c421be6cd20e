/*
 * Relays an add-to-cart submission from any caller of the singleton to the one IInputQtyListener
 * registered last.
 */
package com.evdenor.xnapp.xnappselfie.model;

import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;

public class OnAddItemToCartSubmitModel {

        public static OnAddItemToCartSubmitModel mInstance = null;
        /**
         * Only one listener is kept; setListener replaces the previous one, and passing null turns
         * forwarding off.
         */
        public Interfaces.IInputQtyListener mListener;

        public static OnAddItemToCartSubmitModel getInstance() {
            if( mInstance == null) {
                mInstance = new OnAddItemToCartSubmitModel();
            }
            return mInstance;
        }

        public void setListener(Interfaces.IInputQtyListener listener) {
            mListener = listener;
        }

        public void AddItemToCart(AddToCartParameters addToCartParameters) {
            // With no listener set, the parameters are dropped silently.
            if(mListener != null) {
                mListener.onAddItemToCartSubmit(addToCartParameters);
            }
        }
}
