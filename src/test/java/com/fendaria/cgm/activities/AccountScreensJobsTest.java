package com.fendaria.cgm.activities;

import static com.fendaria.cgm.activities.share.ShareScreensJobsTest.keyValues;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendaria.cgm.activities.controls.DexListEditTextView;
import com.fendaria.cgm.host.AppHost;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.LocalWebServer;
import com.fendaria.cgm.share.ShareService;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** The account, password, country and legal screens' jobs in the started app, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class AccountScreensJobsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final AppHost host = new AppHost();
    final LocalWebServer server = LocalWebServer.shared();

    @Before
    public void signIn() throws Throwable {
        // The server is shared by every test, so it goes back to its default account before each
        // one.
        server.reset();
        keyValues().setUserOptedIn(true);
        // Signed in with the server's default account before launch, so the launched app starts
        // with that account.
        ActivitiesConnections.instance().getShareComponent().login(LocalWebServer.DEFAULT_ACCOUNT, LocalWebServer.DEFAULT_PASSWORD);
        // The launcher's check reads the languages the servers take, then the app moves on.
        host.launch();
        // Null here means nothing was started within 20 seconds.
        assertNotNull(host.awaitIntent(20000));
    }

    void waitFor(String what, BooleanSupplier done) {
        // runUntil gives false on timeout; the message names what was awaited.
        assertTrue(what, host.runUntil(done, 20000));
    }

    Intent asksFor(Class<? extends Activity> expected) {
        // Waits up to 10 seconds and compares only the started component's class name.
        Intent next = host.awaitIntent(10000);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The text of the last toast the app showed. */
    static String toastText() {
        // Null until a toast has been shown. Waits compare against the latest toast only, so a
        // later toast hides an earlier one.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message_text)).getText().toString();
    }

    /** Taps the row's edit icon, types the text and taps the icon again to save. */
    void edit(DexListEditTextView row, String text) {
        row.editButton.performClick();
        // The text is typed only once the row reports editing; the second tap on the same button
        // saves it.
        waitFor("editing", row::isEditing);
        row.getDexAccountEditText().setText(text);
        row.editButton.performClick();
    }

    /** Name and email saved (a bad address refused, one with capitals taken), then a picture from the gallery cropped and saved. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void accountNameEmailAndPictureSaved() throws Exception {
        Activity settings = host.start(new Intent(app, SettingsActivity.class));
        settings.findViewById(R.id.settings_fendaria_account).performClick();
        AccountEditActivity account = (AccountEditActivity) host.start(asksFor(AccountEditActivity.class));
        // The name field shows the server's account name once the screen has loaded it.
        waitFor("account shown", () -> LocalWebServer.DEFAULT_ACCOUNT.equals(account.m_nameEditText.getDexAccountEditText().getText().toString()));

        edit(account.m_nameEditText, "Pat");
        // The saved name is checked on the server, not only on screen.
        waitFor("name saved", () -> "Pat".equals(server.account().displayName));
        waitFor("name toast", () -> account.getString(R.string.account_edit_name_saved).equals(toastText()));

        // Kept so the field can be shown to go back to the saved address after the refusal.
        String email = server.account().email;
        edit(account.m_emailEditText, "pat@example");
        waitFor("bad address refused", () -> account.getString(R.string.account_edit_invalid_email).equals(toastText()));
        waitFor("address restored", () -> email.equals(account.m_emailEditText.getDexAccountEditText().getText().toString()));
        edit(account.m_emailEditText, "Pat@Example.org");
        // Capitals are stored exactly as typed, not lower-cased.
        waitFor("email saved", () -> "Pat@Example.org".equals(server.account().email));
        waitFor("email toast", () -> account.getString(R.string.account_edit_email_saved).equals(toastText()));

        // The old array is kept so a new upload can be told apart by reference.
        byte[] before = server.account().image;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // 300x200 is not square, so the crop has to cut it.
        byte[] png = png(300, 200);
        // The supplier gives a fresh stream on every read of this URI.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        account.findViewById(R.id.account_imageView).performClick();
        // Item 1 of the picture dialog is the gallery; item 0 is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = host.awaitIntent(5000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The gallery is asked for through a chooser that wraps ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(account).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        cropAndSave(account, before);
    }

    /** A picture as the gallery or camera gives it. */
    static byte[] png(int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * The crop screen the app asks for cuts the picture square; the account screen uploads it at
     * 120x120. (The host's MediaStore reads the cropped file back as a blank bitmap, so the
     * upload's pixels are not the picture's.)
     */
    void cropAndSave(AccountEditActivity account, byte[] before) {
        Intent cropping = asksFor(CropImageActivity.class);
        Activity crop = host.start(cropping);
        // Done takes once the crop frame is on the picture.
        waitFor("cropped", () -> {
            // The click is repeated on each pass of the wait until Done finishes the crop screen.
            crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            return crop.isFinishing();
        });
        // The crop screen's code and data go back to the account screen as its activity result.
        shadowOf(account).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        waitFor("picture saved", () -> account.getString(R.string.account_edit_image_saved).equals(toastText()));
        // Only a new array is checked, not its pixels, since the upload's pixels are not the
        // picture's.
        assertTrue(before != server.account().image);
        Bitmap saved = BitmapFactory.decodeByteArray(server.account().image, 0, server.account().image.length);
        // The upload is 120x120 whatever the source: 300x200 from the gallery, 200x300 from the
        // camera.
        assertEquals(120, saved.getWidth());
        assertEquals(120, saved.getHeight());
        // The same bytes are kept locally as the user's avatar.
        assertArrayEquals(server.account().image, keyValues().getUserAvatar());
    }

    /** The camera is asked for permission first; once granted, its photo is cropped and saved. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureTakenWithTheCameraSaved() throws Exception {
        AccountEditActivity account = (AccountEditActivity) host.start(new Intent(app, AccountEditActivity.class));
        account.findViewById(R.id.account_imageView).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // With the camera not yet granted, the first tap asks for the permission instead of the
        // camera.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, host.awaitIntent(5000).getAction());
        String[] asked = shadowOf(account).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked);
        // Granted on the app, then reported to the screen as the system would after the dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        account.onRequestPermissionsResult(account.REQUEST_CAMERA, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // A camera activity is registered so that the capture intent resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        byte[] before = server.account().image;
        account.findViewById(R.id.account_imageView).performClick();
        // The same item, now with the permission, goes to the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = host.awaitIntent(5000);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes its photo where the app asked.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI is read as a file path. The photo is portrait, 200x300.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            out.write(png(200, 300));
        }
        // The photo is in the output file, so the result carries no data.
        shadowOf(account).receiveResult(capture, Activity.RESULT_OK, null);
        cropAndSave(account, before);
    }

    /** Opens the trend screen, as the app does once set up; the user leaves it after the test. */
    Activity trend() {
        // The trend screen needs coarse location before setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Kept so leaveTrend can end it after the test.
        m_trend = Robolectric.buildActivity(TrendActivity.class).setup();
        return m_trend.get();
    }

    ActivityController<TrendActivity> m_trend;

    @After
    public void leaveTrend() {
        // Only tests that opened the trend screen leave it.
        if (m_trend != null) m_trend.pause().stop().destroy();
    }

    /**
     * The password was changed on the account's website: the app's next call is refused, the trend
     * screen says so and leads to the screen where the new password is entered; the app signs in
     * with it and its calls go through again.
     */
    @Test
    public void changedPasswordEnteredAgain() throws Throwable {
        ShareService share = ActivitiesConnections.instance().getShareComponent();
        server.account().password = "NewSecret456";
        server.endSessions();
        // Once the server's sessions end and the password has changed, the app's stored password
        // is refused.
        assertThrows(UnknownWSException.class, () -> share.saveUserDisplayName("Pat"));

        Activity trend = trend();
        waitFor("password dialog", () -> AppHost.visibleTexts(trend).contains(trend.getString(com.fendaria.cgm.region1.mmol.R.string.share_password_changed)));
        // The positive button leads to password re-entry.
        AppHost.dialog().findViewById(R.id.actualPositive).performClick();
        Activity change = host.start(asksFor(ChangePasswordActivity.class));
        // The username text ends with a line break and then the account name.
        assertTrue(((TextView) change.findViewById(R.id.password_reentry_username_text)).getText().toString()
                .endsWith("\n" + LocalWebServer.DEFAULT_ACCOUNT));
        ((EditText) change.findViewById(R.id.password_reentry_field)).setText("NewSecret456");
        change.findViewById(R.id.actualPositive).performClick();
        // The screen finishes once sign-in with the new password succeeds.
        waitFor("signed in again", change::isFinishing);

        assertEquals("NewSecret456", keyValues().getPassword());
        // The new password is stored and the changed-password flag cleared.
        assertFalse(keyValues().hasUsersPasswordChanged());
        share.saveUserDisplayName("Pat");
        assertEquals("Pat", server.account().displayName);
    }

    /**
     * A country picked from the server's list is kept, and the legal agreements for it are shown
     * to be accepted; once accepted on the page the app goes on to the setup wizard.
     */
    @Test
    public void countryChosenAndAgreementsAccepted() throws Exception {
        Activity picker = host.start(new Intent(app, CountryPickerActivity.class));
        ListView list = picker.findViewById(R.id.country_countryList);
        // The server lists six countries.
        waitFor("countries listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        SetupWizardTest.find(picker.getWindow().getDecorView(), picker.getString(com.fendaria.cgm.region1.mmol.R.string.share_continue)).performClick();
        // Continue with no country picked starts nothing within half a second.
        assertNull("continue before a country is picked", host.awaitIntent(500));
        shadowOf(list).performItemClick(2);
        // Position 2 of the server's list is Germany.
        assertEquals("Germany", ((TextView) list.getChildAt(2).findViewById(R.id.countryListText)).getText().toString());
        waitFor("picked country checked", () -> list.getChildAt(2).findViewById(R.id.countryListSelected).getVisibility() == View.VISIBLE);
        SetupWizardTest.find(picker.getWindow().getDecorView(), picker.getString(com.fendaria.cgm.region1.mmol.R.string.share_continue)).performClick();
        // The country is stored as its code.
        assertEquals("DE", keyValues().getSelectedCountry());

        Activity legal = host.start(asksFor(LegalAgreementsActivity.class));
        WebView web = legal.findViewById(R.id.legal_webview);
        waitFor("page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();
        // The page that must be accepted carries the country code and force=true.
        assertTrue(page, page.startsWith(server.legalUrl() + "/UserAgreements?") && page.contains("countryCode=DE")
                && page.contains("force=true"));
        // The page's Accept button: it records acceptance on the server, then tells the app.
        HttpURLConnection accept = (HttpURLConnection) new URL(server.legalUrl() + "/Accept?"
                + page.substring(page.indexOf("token="))).openConnection();
        accept.setRequestMethod("POST");
        // 200 means the server recorded the acceptance.
        assertEquals(200, accept.getResponseCode());
        ((LegalAgreementsActivity.JavascriptObject) shadowOf(web).getJavascriptInterface("fendariaAndroid"))
                .postAndroidMessage("{\"EventType\":\"Acceptance\",\"Response\":{\"AreAllAccepted\":true}}");
        asksFor(InitialSetupWizardActivity.class);
        assertTrue(server.account().legalAgreementsAccepted);
        assertTrue(keyValues().hasAcceptedLegalAgreements());
    }

    /**
     * After an update whose agreements changed, the trend screen offers them: viewed, they open on
     * the legal page and back leads to the trend screen; acknowledged, they are accepted.
     */
    @Test
    public void changedAgreementsViewedAndAcknowledgedOnTheTrendScreen() {
        // Must match the dialog text exactly, line break included.
        String notice = "The legal agreements have been updated.\nPlease review them.";
        // An older last known version makes the app count as updated, which brings up the notice.
        keyValues().setLastKnownAppVersion("0.9");
        Activity trend = trend();
        waitFor("notice shown", () -> AppHost.visibleTexts(trend).contains(notice));
        // The negative button views the agreements rather than accepting them.
        AppHost.dialog().findViewById(R.id.actualNegative).performClick();
        LegalAgreementsActivity legal = (LegalAgreementsActivity) host.start(asksFor(LegalAgreementsActivity.class));
        WebView web = legal.findViewById(R.id.legal_webview);
        waitFor("page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        // Viewing opens the plain legal page with the app number, not the acceptance page.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.legalUrl() + "?appNumber="));
        legal.onBackPressed();
        assertTrue(legal.isFinishing());
        // Leaving by back accepts nothing.
        assertFalse(server.account().legalAgreementsAccepted);

        // The next update: acknowledged this time.
        keyValues().setLastKnownAppVersion("0.9");
        // The notice check runs again on resume.
        m_trend.pause().resume();
        waitFor("notice shown again", () -> AppHost.visibleTexts(trend).contains(notice));
        AppHost.dialog().findViewById(R.id.actualPositive).performClick();
        waitFor("accepted", () -> server.account().legalAgreementsAccepted);
    }

    /**
     * With the server down the country list says so; the agreements page that must be accepted
     * shows the error screen when the account's token cannot be had.
     */
    @Test
    public void countryListAndAgreementsFailSafely() {
        server.setAvailable(false);
        Activity picker = host.start(new Intent(app, CountryPickerActivity.class));
        // With the server down, the country picker shows the server-down dialog.
        waitFor("server down dialog", () -> AppHost.dialog() != null);
        assertEquals(picker.getString(R.string.dex_general_server_down),
                ((TextView) AppHost.dialog().findViewById(R.id.dex_dialog_text)).getText().toString());
        AppHost.dialog().dismiss();

        server.setAvailable(true);
        // The server is back, but the stored password no longer signs in, so no token can be had.
        server.account().password = "NewSecret456";
        Activity legal = host.start(new Intent(app, LegalAgreementsActivity.class).putExtra("force", true).putExtra("canGoBack", false));
        // The retry button exists only once the error screen is shown.
        waitFor("error screen", () -> legal.findViewById(R.id.startup_btn_retry) != null);
        assertEquals(legal.getString(R.string.dex_general_server_down), ((TextView) legal.findViewById(R.id.splash_error_message)).getText().toString());
        assertFalse(keyValues().hasAcceptedLegalAgreements());
    }
}
