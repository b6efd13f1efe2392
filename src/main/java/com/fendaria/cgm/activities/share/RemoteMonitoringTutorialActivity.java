/*
 * Runs a share tutorial as up to five fragment screens in one container, with the current position
 * kept in m_screenNum. onClickPositive advances the counter, and changeFragment builds the next
 * screen from a layout id and a screen name passed in the fragment's arguments. On the battery
 * optimization screen the system exemption dialog is opened, and its result, granted or denied,
 * advances the tutorial after a short delay. A finished tutorial, now or earlier, routes on
 * through onCompletion.
 */
package com.fendaria.cgm.activities.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.BaseFragment;
import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.ToastHelper;

public class RemoteMonitoringTutorialActivity extends FragmentActivity {
    /**
     * One-based index of the visible tutorial screen; changeFragment maps 1 to 5 onto layouts.
     */
    private int m_screenNum = 1;
    private boolean m_hasCompletedShareTutorial = false;
    private final int REQUEST_IGNORE_OPTIMIZATIONS = 99;

    /**
     * Cleared when the optimization dialog is launched, and set again by the delayed runnable or
     * by Back on screen 3. Repeated taps therefore cannot launch the dialog more than once at a
     * time.
     */
    boolean m_permissionsButtonFree = true;

    /**
     * Posted after the optimization dialog returns; it advances to the next screen and re-enables
     * the permission button.
     */
    private Runnable m_positiveButtonClickRunnable = new Runnable() {
        @Override
        public void run() {
            onClickPositive(null);
            m_permissionsButtonFree = true;
        }
    };

    private Handler m_handler;

    public RemoteMonitoringTutorialActivity() {
        // The handler is bound to the main looper, so the delayed advance runs on the UI thread
        // where fragment transactions are made.
        m_handler = new Handler(Looper.getMainLooper());
    }

    @TargetApi(23)
    private void fireOptimizationsIntent() {
        Intent intent = new Intent();
        String packageName = getApplicationContext().getPackageName();

        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The settings action needs this app's package as a package: URI. The result comes back to
        // onActivityResult under REQUEST_IGNORE_OPTIMIZATIONS.
        intent.setData(Uri.parse("package:" + packageName));
        startActivityForResult(intent, REQUEST_IGNORE_OPTIMIZATIONS);

    }

    private void onCompletion() {
        // A non-empty follower list gives 1 and opens ShareMainActivity. For example, zero
        // followers gives 0 and opens InviteFollowersActivity.
        int countryShareFeatureResource = ActivitiesConnections.instance().getShareComponent().listFollowers().size() != 0
                ? 1
                : 0;
        Class<?> whereTo = countryShareFeatureResource != 0
                ? ShareMainActivity.class
                : InviteFollowersActivity.class;

        Intent myIntent = new Intent(this, whereTo);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myIntent);
        finish();
    }

    public void changeFragment() {
        ShareActivityFragment frag = new ShareActivityFragment();
        Bundle args = new Bundle();
        switch (m_screenNum) {
            case 1:
                args.putInt("LAYOUT", R.layout.remote_monitoring_tutorial_1);
                args.putString("SCREEN_NAME", "ShareTutorialWelcome");
                break;
            case 2:
                args.putInt("LAYOUT", R.layout.remote_monitoring_tutorial_2);
                args.putString("SCREEN_NAME", "ShareTutorialInternet");
                break;
            case 3:
                args.putInt("LAYOUT", R.layout.remote_monitoring_share_and_doze);
                args.putString("SCREEN_NAME", "ShareTutorialDoze");
                break;
            case 4:
                args.putInt("LAYOUT", R.layout.remote_monitoring_tutorial_3);
                args.putString("SCREEN_NAME", "ShareTutorialSharing");
                break;
            case 5:
                args.putInt("LAYOUT", R.layout.remote_monitoring_tutorial_4);
                args.putString("SCREEN_NAME", "ShareTutorialThingsHappen");
                break;
        }
        frag.setArguments(args);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The first pair animates forward navigation, and the second animates popping this entry
        // on Back.
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);

        transaction.replace(R.id.shareFragmentContainer, frag);
        // Screens after the first are stacked so that Back returns one screen. The first screen is
        // never stacked, so Back from it leaves the activity.
        if (m_screenNum > 1)
            transaction.addToBackStack("");
        transaction.commit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Granted or denied, the tutorial still moves on: a toast reports the outcome, and the
            // runnable advances 1500 ms later.
            case REQUEST_IGNORE_OPTIMIZATIONS:
                if (resultCode == Activity.RESULT_OK) {
                    new ToastHelper(this).showGreenCheckToast(R.string.optimizations_permission_enabled);
                    m_handler.postDelayed(m_positiveButtonClickRunnable, 1500);
                } else {
                    new ToastHelper(this).showRedXToast(R.string.optimizations_permission_denied);
                    m_handler.postDelayed(m_positiveButtonClickRunnable, 1500);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the doze screen cancels any pending delayed advance, so it cannot move the
        // tutorial forward after Back. It also frees the permission button again.
        if (m_screenNum == 3) {
            m_permissionsButtonFree = true;
            m_handler.removeCallbacks(m_positiveButtonClickRunnable);
        }

        // The counter is lowered before the default handling pops the top fragment, or finishes
        // the activity when nothing is stacked.
        m_screenNum--;
        super.onBackPressed();
    }

    public void onClickCancel(View v) {
        finish();
    }

    @TargetApi(23)
    public void onClickIgnoreOptimizations(View v) {
        //Track button free so spamming the button doesn't cause endless intents firing
        if (m_permissionsButtonFree) {
            PowerManager p = (PowerManager) getSystemService(POWER_SERVICE);
            // An app that is already exempt skips the system dialog and advances directly.
            // Otherwise the button is locked until the dialog's result is handled.
            boolean isIgnoringOptimizations = p.isIgnoringBatteryOptimizations(getPackageName());

            if (!isIgnoringOptimizations ) {
                m_permissionsButtonFree = false;

                fireOptimizationsIntent();
            } else {
                onClickPositive(null);
            }
        }
    }

    public void onClickLetsGetStarted(View v) {
        // Only a user who has not yet completed the tutorial gets the completion flag stored and
        // is routed on by onCompletion.
        boolean hasCompletedShareTutorial = m_hasCompletedShareTutorial;
        if (!hasCompletedShareTutorial) {
            ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues()
                    .setCompletedShareTutorial(true);
            onCompletion();
        }
        finish();
    }

    public void onClickPositive(View v) {
        // Below Android 6 the doze screen (screen 3) is skipped
        if (m_screenNum == 2 && Build.VERSION.SDK_INT < 23)
            m_screenNum++;
        // For example, on API 22 a tap on screen 2 raises the counter to 3 and then to 4, showing
        // the sharing screen. On API 23 or later it stops at 3.
        m_screenNum++;

        changeFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_tutorial);

        // A user who finished the tutorial before is routed straight on, and the tutorial screens
        // are never built.
        m_hasCompletedShareTutorial = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues()
                .hasCompletedShareTutorial();
        boolean userHasCompletedTutorial = m_hasCompletedShareTutorial;

        if (userHasCompletedTutorial) {
            onCompletion();
            return;
        }

        ShareActivityFragment frag = new ShareActivityFragment();
        Bundle args = new Bundle();
        args.putInt("LAYOUT", R.layout.remote_monitoring_tutorial_1);
        args.putString("SCREEN_NAME", "ShareTutorialWelcome");
        frag.setArguments(args);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Zero enter and exit animations make the first screen appear without sliding in. It is
        // not added to the back stack.
        transaction.setCustomAnimations(0, 0, R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.shareFragmentContainer, frag);
        transaction.commit();
    }

    /**
     * Inflates the layout id passed in its LAYOUT argument. Only the sharing screen gets extra
     * setup: an image chosen by display unit.
     */
    public static class ShareActivityFragment extends BaseFragment {
        private View m_view;
        private int m_layout;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle args = getArguments();
            m_layout = args.getInt("LAYOUT", 0);

            m_view = inflater.inflate(m_layout, container, false);
            if (m_layout == R.layout.remote_monitoring_tutorial_3) {
                ImageView image = (ImageView)m_view.findViewById(R.id.sharing_logo_image);
                if (MMOLUtil.isAppMMOL()) {
                    String decimalSeparator = MMOLUtil.getMmolDecimalSeparator();
                    // For mmol display, the image matches the decimal separator, comma or period.
                    // Any other separator leaves the layout's own image.
                    if (decimalSeparator.equals(",")) {
                        image.setImageResource(R.drawable.share_mag_ous_comma);
                    } else if (decimalSeparator.equals(".")) {
                        image.setImageResource(R.drawable.share_mag_ous_period);
                    }
                } else {
                    image.setImageResource(R.drawable.share_mag);
                }
            }
            return m_view;
        }
    }
}
