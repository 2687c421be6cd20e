/*
 * Fragment that renders an item's rich HTML description in a WebView. newInstance stores the
 * description under arg_ItemDescription, onCreate reads it back into a field, and onCreateView
 * loads that field into the WebView. The argument key must match in both places, and onCreate must
 * run before the view is built, which the fragment lifecycle provides.
 */
package com.evdenor.xnapp.xnappselfie.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

public class ProductRichDescription1Frag extends Fragment {

    public View ProductRichDescription1Frag;
    public WebView wvRichDespOne;
    public String strProductDesctrioption;

    public ProductRichDescription1Frag() {

    }

    /**
     * A failure while reading arguments is logged and leaves the description null rather than
     * stopping creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            if(getArguments() != null){
                strProductDesctrioption = getArguments().getString("arg_ItemDescription");
            }
        }
        catch(Exception e)
        {
            XnappLog.logException("onCreate - ProductRichDescription1Frag", e, "InputQtyActivity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ProductRichDescription1Frag = inflater.inflate(R.layout.richdescription_one_frag, container, false);
        wvRichDespOne = ProductRichDescription1Frag.findViewById(R.id.wvRichDespOne);
        wvRichDespOne.getSettings().setJavaScriptEnabled(true);
        // Empty base and history URLs; the string is loaded as text/html decoded as UTF-8.
        wvRichDespOne.loadDataWithBaseURL("", strProductDesctrioption, "text/html", "UTF-8", "");
        return  ProductRichDescription1Frag;
    }

    /**
     * The description goes into the arguments bundle rather than a field so the framework restores
     * it when it recreates the fragment.
     */
    public static ProductRichDescription1Frag newInstance(String strItemcode,String strDescription) {
        ProductRichDescription1Frag f = new ProductRichDescription1Frag();
        Bundle args = new Bundle();
        args.putString("arg_ItemDescription", strDescription);
        f.setArguments(args);
        return f;
    }
}
