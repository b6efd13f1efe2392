/*
 * Builds the query string appended to the app's web links, with country, culture, software number
 * and app version. The culture comes from the device locale and is checked against a JSON list of
 * valid codes from the key values. If it is not listed, it falls back to the bare language when
 * any valid code starts with it, or to "en" otherwise. The list lives in static state:
 * isCultureValid reloads it on every call and isLanguageValid reuses it, so isLanguageValid
 * depends on running after that reload.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Locale;

public class WebUrlBuilder
{
    private static List<String> m_validCultureCodes;

    public static String getCountryCode()
    {
        return ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getSelectedCountry();
    }

    public static String getCultureCode()
    {
        // Example: locale fr_CA gives "fr-CA". If that is not listed but "fr-FR" is, the result is
        // "fr". If no entry starts with "fr", the result is "en".
        String language = Locale.getDefault().getLanguage();
        String country =  Locale.getDefault().getCountry();

        String cultureCode = "";
        if(country != null && !country.isEmpty())
        {
            cultureCode = language + "-" + country;
        }
        else
        {
            cultureCode = language;
        }

        if(!isCultureValid(cultureCode))
        {
            if(isLanguageValid(language))
            {
                cultureCode = language;
            }
            else
            {
                cultureCode = "en"; //default to English
            }
        }

        return cultureCode;
    }

    public static void getCultureCodes()
    {
        String validCultures = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getValidCultureCodes();
        Gson gson = new Gson();
        // Parses a JSON array of strings into the list, replacing whatever was there, including a
        // list given through setValidCultureCodes.
        m_validCultureCodes = gson.fromJson(validCultures, new TypeToken<List<String>>(){}.getType());
    }

    /**
     * Builds the query string with country, culture, software number and app version.
     */
    public static String getLocalizedUrl(Context context)
    {
        String swNumber = MMOLUtil.getSWNumber();

        String appVersion;
        try
        {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The checked lookup failure is rethrown unchecked, so callers such as the download
            // task see no checked exception.
            throw new RuntimeException(e);
        }

        String cultureCode = getCultureCode();
        String truncatedCountryCode = getCountryCode();

        String localizedUrl = "";
        // The result looks like "?cc=<country>&lc=fr-CA&an=<sw number>&av=<version>", ready to
        // append to a base URL.
        localizedUrl += "?cc=" + truncatedCountryCode;
        localizedUrl += "&lc=" + cultureCode;
        localizedUrl += "&an=" + swNumber;
        localizedUrl += "&av=" + appVersion;

        return localizedUrl;
    }

    private static boolean isCultureValid(String cultureCode)
    {
        // Reloaded on each check, so changes to the key values take effect without a restart.
        getCultureCodes();
        if(m_validCultureCodes.contains(cultureCode))
        {
            return true;
        }
        return false;
    }

    private static boolean isLanguageValid(String language)
    {
        for (String culture : m_validCultureCodes)
        {
            // Only the first two characters of each valid code are compared, so "fr" matches both
            // "fr-FR" and "fr-CA".
            if (culture.substring(0, 2).equals(language))
            {
                return true;
            }
        }

        return false;
    }

    public static void setValidCultureCodes(List<String> validCultureCodes)
    {
        m_validCultureCodes = validCultureCodes;
    }
}
