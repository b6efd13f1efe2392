/*
 * Wraps a Retrofit-generated client for the website's general and legal endpoints and exposes
 * blocking calls that return plain values. The constructor builds the adapter from a base URL
 * string and keeps the created proxy in m_api. Each public method calls one proxy method and, on a
 * RetrofitError, classifies it with FendariaWebserviceException.getType and rethrows it as one of
 * three checked exceptions. Only the unreachable-server and service-unavailable outcomes keep
 * their own exception; every other classification becomes UnknownWSException.
 */
package com.fendaria.cgm.share.webservice;

import com.fendaria.cgm.share.ShareService.CountryItem;
import com.fendaria.cgm.share.ShareService.FaqItem;
import com.fendaria.cgm.share.ShareService.LegalPopupStrings;
import com.fendaria.cgm.share.ShareService.SupportedLanguage;
import com.fendaria.cgm.share.webservice_exceptions.ServerUnreachableWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServiceUnavailableWSException;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;

import java.util.Arrays;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

public class FendariaWebsite {

    public FendariaWebsite(String urlStr)
    {
        // No converter, log level or error handler is set, so Retrofit's defaults apply and
        // failures surface from proxy calls as RetrofitError, which each wrapper catches.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(urlStr).build();
        m_api = restAdapter.create(FendariaWebsiteApi.class);
    }

    /**
     * Set once in the constructor and shared by all wrapper methods; every request goes through
     * this proxy.
     */
    private FendariaWebsiteApi m_api;

    /**
     * Declarative description of the HTTP calls; Retrofit builds the implementation at runtime,
     * with annotated paths relative to the endpoint given to the constructor.
     */
    public interface FendariaWebsiteApi
    {
        /**
         * The Void result means the response body is not used; only success or a RetrofitError
         * matters to the caller.
         */
        @POST("/Legal/UserAgreements/AutoAccept")
        @Headers("Accept: application/json")
        Void autoAcceptLegalAgreements(@Header("Authorization") String authString,
                                       @Body AcceptanceBody body);

        @GET("/General/SupportedCountries")
        @Headers("Accept: application/json")
        List<CountryItem> readCountryList(@Query("languageCode") String languageCode);

        /**
         * Targets the endpoint root with no Accept header, so the FAQ data is whatever the base
         * URL itself serves.
         */
        @GET("/")
        FaqList readFaqList();

        /**
         * Sends the resource keys as the request body and selects the dictionary and language by
         * query parameters.
         */
        @POST("/General/Resources")
        @Headers("Accept: application/json")
        List<KeyValuePair> readLegalPopupStrings(@Body List<String> keys, @Query("dictionaryName") String dictionaryName, @Query("languageCode") String languageCode);

        @GET("/Legal/AcceptanceStatus")
        @Headers("Accept: application/json")
        AcceptanceStatusResponse readAcceptanceStatus(@Header("Authorization") String authString, @Query("countryCode") String countryCode,
                                                      @Query("appNumber") String appNumber, @Query("appVersion") String appVersion);

        @GET("/General/SupportedLanguages")
        @Headers("Accept: application/json")
        List<SupportedLanguage> readSupportedLanguages();

        /**
         * Field names mirror the JSON keys of the reply, which is why they start with a capital
         * letter.
         */
        public static class AcceptanceStatusResponse
        {
            private boolean AreAllAccepted = false;

            public boolean areAllAccepted() { return AreAllAccepted; }
        }

        /**
         * Request body for implicitly accepting the legal agreements
         */
        public static class AcceptanceBody
        {
            /**
             * Action and Tag are fixed for every request; only the four constructor arguments
             * vary.
             */
            private String Action = "Implicit Auto Accept";
            private String Tag = "";
            private String CountryCode;
            private String AppNumber;
            private String AppVersion;
            private String LanguageCode;

            public AcceptanceBody(String countryCode, String appNumber, String appVersion, String languageCode)
            {
                CountryCode = countryCode;
                AppNumber = appNumber;
                AppVersion = appVersion;
                LanguageCode = languageCode;
            }
        }

        /**
         * One key and its localized text from the resources call.
         */
        public static class KeyValuePair
        {
            private String Key;
            private String Value;

            public String getKey() { return Key; }
            public String getValue() { return Value; }
        }
    }

    public void implicitlyAcceptLegalAgreements(String authString, String countryCode, String appId, String appVersion, String languageCode)
        throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException
    {
        try
        {
            FendariaWebsiteApi.AcceptanceBody body = new FendariaWebsiteApi.AcceptanceBody(countryCode, appId, appVersion, languageCode);
            // Returning normally means the request succeeded; the server's reply carries nothing
            // the caller needs.
            m_api.autoAcceptLegalAgreements(authString, body);
        }
        catch (RetrofitError rfe)
        {
            // Specific server codes such as SessionNotValid or SSO_AuthenticateAccountNotFound are
            // not distinguished here; anything other than the two network-level types becomes
            // UnknownWSException.
            FendariaWebserviceExceptionType type = FendariaWebserviceException.getType(rfe);
            if (type == FendariaWebserviceExceptionType.ServerUnreachable) throw new ServerUnreachableWSException();
            else if (type == FendariaWebserviceExceptionType.ServiceUnavailable) throw new ServiceUnavailableWSException();
            else throw new UnknownWSException();
        }
    }

    public List<CountryItem> readCountryList(String languageCode)
        throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException
    {
        List<CountryItem> countries;
        try
        {
            // The list is returned as the proxy gives it, with no copy or filtering.
            countries = m_api.readCountryList(languageCode);
        }
        catch (RetrofitError rfe)
        {
            FendariaWebserviceExceptionType type = FendariaWebserviceException.getType(rfe);
            if (type == FendariaWebserviceExceptionType.ServerUnreachable) throw new ServerUnreachableWSException();
            else if (type == FendariaWebserviceExceptionType.ServiceUnavailable) throw new ServiceUnavailableWSException();
            else throw new UnknownWSException();
        }
        return countries;
    }

    public List<FaqItem> readFaqList()
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException
    {
        try
        {
            FaqList faqList = m_api.readFaqList();
            // Only the items field is returned; the wrapper object itself is discarded.
            return faqList.items;
        }
        catch (RetrofitError rfe)
        {
            FendariaWebserviceExceptionType type = FendariaWebserviceException.getType(rfe);
            if (type == FendariaWebserviceExceptionType.ServerUnreachable) throw new ServerUnreachableWSException();
            else if (type == FendariaWebserviceExceptionType.ServiceUnavailable) throw new ServiceUnavailableWSException();
            else throw new UnknownWSException();
        }
    }

    public boolean readLegalAgreementsAcceptanceStatus(String authString, String countryCode, String appID, String appVersion)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException
    {
        try
        {
            FendariaWebsiteApi.AcceptanceStatusResponse status = m_api.readAcceptanceStatus(authString, countryCode, appID, appVersion);
            // Only the combined flag is exposed; a true value means the server reports every
            // agreement accepted.
            return status.areAllAccepted();
        }
        catch (RetrofitError rfe)
        {
            FendariaWebserviceExceptionType type = FendariaWebserviceException.getType(rfe);
            if (type == FendariaWebserviceExceptionType.ServerUnreachable) throw new ServerUnreachableWSException();
            else if (type == FendariaWebserviceExceptionType.ServiceUnavailable) throw new ServiceUnavailableWSException();
            else throw new UnknownWSException();
        }
    }

    public LegalPopupStrings readLegalPopupStrings(String languageCode)
            throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException
    {
        try
        {
            // The order of these keys matters because the reply is read by position below: index 0
            // is the prompt body, 1 the acknowledge button and 2 the view button.
            List<String> keys = Arrays.asList("App_AgreementsUpdatedPromptBody","App_AgreementsUpdatedPromptButtonAcknowledge","App_AgreementsUpdatedPromptButtonView");
            String dictionaryName = "LegalAgreements";

            List<FendariaWebsiteApi.KeyValuePair> legalPopupResources = m_api.readLegalPopupStrings(keys, dictionaryName, languageCode);
            // Requires the reply to list at least three entries in the requested order; a shorter
            // list throws IndexOutOfBoundsException, which the RetrofitError handler does not
            // catch.
            String body = legalPopupResources.get(0).getValue();
            String ignoreButton = legalPopupResources.get(1).getValue();
            String viewButton = legalPopupResources.get(2).getValue();

            // Turns each two-character sequence of a backslash followed by n into a real newline,
            // so a body received as First\nSecond with a literal backslash shows on two lines; the
            // button texts are left as sent.
            body = body.replace("\\n", "\n");
            return new LegalPopupStrings(body, ignoreButton, viewButton);
        }
        catch (RetrofitError rfe)
        {
            FendariaWebserviceExceptionType type = FendariaWebserviceException.getType(rfe);
            if (type == FendariaWebserviceExceptionType.ServerUnreachable) throw new ServerUnreachableWSException();
            else if (type == FendariaWebserviceExceptionType.ServiceUnavailable) throw new ServiceUnavailableWSException();
            else throw new UnknownWSException();
        }
    }

    public List<SupportedLanguage> readSupportedLanguages()
        throws ServerUnreachableWSException, ServiceUnavailableWSException, UnknownWSException
    {
        List<SupportedLanguage> languages;
        try
        {
            languages = m_api.readSupportedLanguages();
        }
        catch (RetrofitError rfe)
        {
            FendariaWebserviceExceptionType type = FendariaWebserviceException.getType(rfe);
            if (type == FendariaWebserviceExceptionType.ServerUnreachable) throw new ServerUnreachableWSException();
            else if (type == FendariaWebserviceExceptionType.ServiceUnavailable) throw new ServiceUnavailableWSException();
            else throw new UnknownWSException();
        }
        return languages;
    }

    //This class holds the JSON for the FAQ request. Public, as the public API interface's proxy
    //returns it.
    public static class FaqList
    {
        /**
         * Filled from the response's items key; package-private so readFaqList can read it
         * directly.
         */
        List<FaqItem> items;

        /**
         * Private, so code outside FendariaWebsite cannot create one; instances come from the
         * proxy's response.
         */
        private FaqList() {}
    }
}
