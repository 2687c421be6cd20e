/*
 * Fragment that shows a second rich HTML description of an item in its own layout and WebView. The
 * text travels from newInstance to onCreate in the arguments under arg_Itemdes, then onCreateView
 * loads it into the WebView with JavaScript on.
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

public class ProductRichDescription2Frag extends Fragment {

    public View ProductRichDescription2Frag;
    public WebView wRichDespTwo;
    public String strProductDescription2;

    public ProductRichDescription2Frag() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while reading arguments is logged, and the WebView later receives a null
        // description.
        try
        {
            if(getArguments() != null){
                strProductDescription2 = getArguments().getString("arg_Itemdes");
            }
        }
        catch(Exception e)
        {
            XnappLog.logException("onCreate - ProductRichDescription2Frag", e, "InputQtyActivity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b) {
        ProductRichDescription2Frag = inflater.inflate(R.layout.richdescription_two_frag, container, false);
        wRichDespTwo = ProductRichDescription2Frag.findViewById(R.id.wRichDespTwo);
        wRichDespTwo.getSettings().setJavaScriptEnabled(true);
        // Loaded as text/html in UTF-8 with empty base and history URLs.
        wRichDespTwo.loadDataWithBaseURL("", strProductDescription2, "text/html", "UTF-8", "");
        return  ProductRichDescription2Frag;
    }

    /**
     * Keeping the text in arguments lets the framework restore it when it recreates the fragment
     * after a configuration change or process death.
     */
    public static ProductRichDescription2Frag newInstance(String strItemcode,String strDescription) {
        ProductRichDescription2Frag f = new ProductRichDescription2Frag();
        Bundle args = new Bundle();
        args.putString("arg_Itemdes", strDescription);
        f.setArguments(args);
        return f;
    }
}
