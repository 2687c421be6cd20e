/*
 * Turns a saved language name into a locale code and applies it to the app's resources. onAttach
 * reads the name stored under XS_KEY_CONFIG_LANGUAGE and maps it to a two-letter code. It passes
 * both to setLocale, which stores the name again in AppConfig.language and shared preferences,
 * then picks updateResources or updateResourcesLegacy by API level. Callers must use the Context
 * that onAttach returns, because on newer devices the locale lives only in that new context.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;

import java.util.Arrays;
import java.util.Locale;

public class LocaleHelper 
{
	//------------------------------------
	//STATIC DATA
	//------------------------------------
    public static String strArrayLanguages[] = { "English", "ไทย" };

    //------------------------------------
  	//APPLY SAVED LANGUAGE TO CONTEXT
  	//------------------------------------
    public static Context onAttach(Context context) {
        String chosenLanguage = AppConfig.readSharedPreferences(context, "XS_KEY_CONFIG_LANGUAGE");

        // An empty saved value falls back to Malay, which the chain below maps to "MS".
        if (chosenLanguage.isEmpty())
        {
            chosenLanguage = "Malay";
        }

        if(chosenLanguage.equalsIgnoreCase(""))
        {
            chosenLanguage = Locale.getDefault().getDisplayLanguage().toUpperCase();
            if(!Arrays.asList(strArrayLanguages).contains(chosenLanguage))
            {
                chosenLanguage = "English";
                AppConfig.language = "English";
            }
        }

        String strLanguage = "";
        // Each branch accepts the localized label from resources, the native name, or the
        // upper-case English name, compared case-insensitively; for example a saved "thai" matches
        // "THAI" and yields "TH". A name that matches no branch leaves the code empty, and the
        // empty code is still passed on.
        if(chosenLanguage == null || chosenLanguage.length() == 0 || chosenLanguage.equalsIgnoreCase("English")){
            strLanguage = "EN";
        }
        else  if(chosenLanguage.equalsIgnoreCase(context.getString(R.string.LblText_Thai)) || chosenLanguage.equalsIgnoreCase("ไทย") || chosenLanguage.equalsIgnoreCase("THAI")){
            strLanguage = "TH";
        }
        else  if(chosenLanguage.equalsIgnoreCase(context.getString(R.string.LblText_Bahasa)) || chosenLanguage.equalsIgnoreCase("BAHASA")){
            strLanguage = "IN";
        }
        else  if(chosenLanguage.equalsIgnoreCase("Tiếng Việt") || chosenLanguage.equalsIgnoreCase("VIETNAMESE")){
            strLanguage = "VI";
        }
        else  if(chosenLanguage.equalsIgnoreCase(context.getString(R.string.LblText_Malay)) || chosenLanguage.equalsIgnoreCase("MALAY")){
            strLanguage = "MS";
        }
        else if (chosenLanguage.equalsIgnoreCase(context.getString(R.string.LblText_Khmer)) || chosenLanguage.equalsIgnoreCase("ខ្មែរ") || chosenLanguage.equalsIgnoreCase("KHMER")){
            strLanguage = "KH";
        }

        return  setLocale(context,chosenLanguage,strLanguage);
    }

    //------------------------------------
  	//CHANGE LANGUAGE SETTINGS
  	//------------------------------------
    public static Context setLocale(Context context,String chosenLanguage,String strLanguage)
    {
        AppConfig.language = chosenLanguage;
        AppConfig.updateSharedPreference(context, "XS_KEY_CONFIG_LANGUAGE", chosenLanguage);

        // The test is strictly greater than N, so API 24 itself takes the legacy path, which
        // returns the same context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N)
            return updateResources(context, strLanguage);

        updateResourcesLegacy(context, strLanguage);
        return context;
    }

    //------------------------------------
  	//CHANGE RESOURCES LANGUAGE SETTING
  	//------------------------------------
    @TargetApi(Build.VERSION_CODES.N)
    public static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        // Also changes the process-wide default Locale, which affects every later
        // Locale.getDefault() call, such as date or number formatting.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        // The new context carries the locale, while this path leaves the original context's
        // resources unchanged, so the caller must swap in the returned context.
        return context.createConfigurationContext(configuration);
    }

    //------------------------------------
  	//CHANGE RESOURCES LEGACY LANGUAGE SETTING
  	//------------------------------------
    @SuppressWarnings("deprecation")
    public static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        // The deprecated public field is the locale setter available on the oldest API levels this
        // path serves.
        configuration.locale = locale;

        // setLayoutDirection exists only from API 17, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }

        // Pushes the changed configuration into the existing Resources, so the passed context
        // itself now resolves strings in the new language.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
