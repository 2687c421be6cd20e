/*
 * Base screen that inflates the layout chosen by the subclass, fixes the orientation to portrait
 * and routes the base context through LocaleHelper. Subclasses supply getContentViewId. setToolbar
 * can only be called after onCreate, because it looks up views in the inflated layout.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.comms.LocaleHelper;

public abstract class BackNavigationActivity extends AppCompatActivity {
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentViewId is called during onCreate, so a subclass must be able to return its
        // layout before its own setup has run.
        setContentView(getContentViewId());
        // Portrait view support only
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public abstract int getContentViewId();

    public void setToolbar(String title){
        // The layout must contain R.id.toolbar with R.id.toolbar_title inside it, or the title
        // lookup below throws.
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        TextView toolbarTitle = myToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
        // The registration screen keeps the toolbar background from the layout. Any other title
        // gets the theme colour from BaseNavigationActivity.resources, which therefore must
        // already be set.
        if (!title.equalsIgnoreCase(getResources().getString(R.string.title_activity_registration)))
            myToolbar.setBackgroundColor(BaseNavigationActivity.resources.getColor(
                    R.color.ul_theme_background));
    }
    @Override
    public void attachBaseContext(Context newBase) {
        // This runs before onCreate, so the context returned by LocaleHelper.onAttach is the one
        // used for resource lookups.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
