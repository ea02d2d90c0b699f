/*
 * Runs the one screen that lists devices on the device's hotspot. It reads the access-point state
 * through WifiApManager, starts a client scan and shows the results in a ListView with a progress
 * bar and a status line. Scan progress reaches ProgressResultReceiver, which writes scanned MAC
 * addresses into the client list, stores it in the RetainedFragment and sends a local broadcast
 * that DeviceReceiver turns into a new adapter. The reloadPending and scanPending flags are shared
 * by the floating button, the restore path in onCreate and both receivers, so a scan survives
 * rotation and two scans do not overlap. onCreate also decides from stored timestamps whether to
 * show a rating dialog, and starts a Play in-app update check whose install listener is removed on
 * failure, once the download is done and in onDestroy.
 */
package com.torlelio.hotspotmanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.hotspot.clients.Client;
import app.hotspot.clients.ClientCallback;
import app.hotspot.clients.ClientListAdapter;
import app.hotspot.clients.InstallStateListener;
import app.hotspot.clients.CancelClickListener;
import app.hotspot.clients.UpdateCheckListener;
import app.hotspot.clients.RestartClickListener;
import app.hotspot.clients.WifiApManager;
import app.hotspot.clients.WifiApState;
import app.hotspot.clients.ResumeUpdateCheckListener;

import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;

import rate.dialog.LaterClickListener;
import rate.dialog.NeverAskClickListener;
import rate.dialog.RateDrawables;
import rate.dialog.RateHelper;
import rate.dialog.RateIds;
import rate.dialog.RateLayouts;
import rate.dialog.StarClickListener;
import rate.dialog.SubmitRatingClickListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Also the navigation drawer's item listener, so onNavigationItemSelected gets drawer clicks once
 * onCreate registers this activity with the NavigationView.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static String logTag;
    /**
     * Static, so it is shared by every instance of the activity and read by ProgressResultReceiver
     * and showNoDevices through the class, not through one activity object.
     */
    public static UberProgressView progressView;
    public AppUpdateManager appUpdateManager;
    public InstallStateUpdatedListener installStateListener;
    public WifiApManager hotspotController;
    public ProgressBar progressBar;
    /**
     * Static and replaced with a new empty list on every call to loadClients, so it only holds
     * entries from the current scan.
     */
    public static List<String> clientMacs;
    public ListView deviceList;
    /**
     * Gates loadClients. It starts true, the floating button and the restore path set it again,
     * and the end of a scan or showNoDevices clears it.
     */
    public boolean reloadPending = true;
    public List<Client> clients;
    public ClientListAdapter clientAdapter;
    public MenuItem hotspotMenuItem;
    public TextView statusText;
    public String statusMessage;
    /**
     * Found by retainedFragmentTag in onCreate. It is created and added only when no fragment with
     * that tag exists yet, so after a rotation the earlier instance and its client list are
     * reused.
     */
    public RetainedFragment retainedFragment = null;
    public String retainedFragmentTag = "RetainedFragmentTag";
    public DeviceReceiver deviceReceiver;

    /**
     * Static entry point for code that holds the activity but not its views. The snackbar is
     * indefinite, so it stays until the user taps restart or it is replaced.
     */
    public static void showUpdateDownloaded(MainActivity activity) {
        Snackbar snackbar =
                Snackbar.make(activity.deviceList, activity.getString(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(snackbar.getContext().getText(R.string.restart), new RestartClickListener(activity));
        int colorAccent = activity.getResources().getColor(R.color.colorAccent);
        // The cast assumes the first child of the snackbar view is its content layout. The action
        // button is reached through that layout so it can be tinted with the accent color.
        SnackbarContentLayout snackbarLayout = (SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0);
        snackbarLayout.getActionView().setTextColor(colorAccent);
        snackbar.show();
        // The update listener is removed once the downloaded notice is shown, so later
        // install-state events no longer reach this activity.
        activity.unregisterUpdateListener();
    }

    /**
     * Receives the local broadcast that ProgressResultReceiver sends after a finished scan. By
     * then retainedFragment.savedClients already holds the new list, so the adapter is rebuilt
     * from it.
     */
    public class DeviceReceiver extends BroadcastReceiver {
        public DeviceReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("The group ", "GOT IN THE RECIVING");
            Toast.makeText(context, "Hotspot Device(s) Loaded...", Toast.LENGTH_SHORT).show();
            clientAdapter = new ClientListAdapter(context, retainedFragment.savedClients);
            deviceList.setAdapter(clientAdapter);
            progressBar.setVisibility(View.GONE);
            // Both flags are cleared here, which lets the floating button start a new scan and
            // lets loadClients run again once reloadPending is set.
            reloadPending = false;
            retainedFragment.scanPending = false;
        }
    }

    // Holds the loaded client list for the activity
    public static class RetainedFragment extends Fragment {
        /**
         * Set to null by showNoDevices and by the restore path, so code that reads it after those
         * calls must handle null.
         */
        public List<Client> savedClients = new ArrayList<Client>();
        /**
         * True while a scan is running. Because the fragment is retained, the flag survives a
         * configuration change and the restored activity can tell that a scan was cut short.
         */
        public boolean scanPending = true;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps this fragment instance across configuration changes, which is what keeps the
            // client list and flags alive through a rotation.
            setRetainInstance(true);
        }
    }


    /**
     * With true, shows a bold, enlarged "No Device Connected" status, hides both progress views,
     * detaches the list adapter and resets both scan flags. With false, it only hides the status
     * line.
     */
    public final void showNoDevices(Boolean showOrNot) {

        if(showOrNot){
            Spannable spannableStatus = new SpannableString("No Device Connected");
            // Each span covers characters 0 to 19, the full length of "No Device Connected" (2 + 1
            // + 6 + 1 + 9 = 19), so the whole status is colored, enlarged 1.5 times and bolded.
            spannableStatus.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),0,19,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStatus.setSpan(new RelativeSizeSpan(1.5f),0,19,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStatus.setSpan(new StyleSpan(Typeface.BOLD),0,19,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            statusText.setText(spannableStatus);
            statusText.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            deviceList.setAdapter(null);
            retainedFragment.scanPending = false;
            reloadPending = false;
            // Setting this to null makes the restore path in onCreate skip rebinding an adapter
            // after the next configuration change.
            retainedFragment.savedClients = null;
        }
        else {
            statusText.setVisibility(View.GONE);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onPrepareOptionsPanel(View view, Menu menu) {
        // Acts only when the menu's runtime class is named MenuBuilder, because that class holds
        // the hidden method that turns on icons in the overflow menu.
        if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                // Reflection reaches the non-public setOptionalIconsVisible. If the method is
                // missing or access fails, the exception is logged and the menu still opens
                // without icons.
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception e) {
                Log.e(MainActivity.class.getSimpleName(), "onMenuOpened...unable to set icons for overflow menu", e);
            }
        }
        return super.onPrepareOptionsPanel(view, menu);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open navigation drawer. Only when the drawer is closed does it fall
        // through to the default back behavior.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton fab = findViewById(R.id.fab);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Sync the drawer toggle indicator with the current drawer state
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        deviceList = findViewById(R.id.textView1);
        progressBar = findViewById(R.id.prog);

        // From Lollipop on, the progress bar is tinted with a color state list. Older versions get
        // the same accent through a color filter on the progress drawable instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
        else{
            // mutate() gives this bar its own drawable state, so the color filter does not spread
            // to other views that share the same drawable.
            Drawable drawablePro = progressBar.getProgressDrawable().mutate();
            drawablePro.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            progressBar.setProgressDrawable(drawablePro);
        }

        progressView = findViewById(R.id.progress1);
        statusText = findViewById(R.id.textView2);
        progressBar.setProgress(5);
        findViewById(R.id.hwlan);
        hotspotController = new WifiApManager(this);
        FragmentManager fm = getSupportFragmentManager();
        // Returns null on a first launch and the retained instance after a configuration change,
        // which chooses between the two branches below.
        retainedFragment = (RetainedFragment) fm.findFragmentByTag(retainedFragmentTag);

        // Only a fresh start checks the hotspot and scans here. At this point the options menu is
        // not yet created, so hotspotMenuItem is null and updateHotspotIcon changes nothing.
        if (savedInstanceState == null) {
            String status;
            if (WifiApState.WIFI_AP_STATE_ENABLED.equals(hotspotController.getApState())) {
                updateHotspotIcon(true);
                // reloadPending starts true, so on a fresh start with the hotspot on, this call
                // starts a scan.
                loadClients();
                status = "activated, loading active devices...";
            } else {
                updateHotspotIcon(false);
                status = "deactivated.";
            }
            Snackbar.make(findViewById(R.id.progress1), "Hotspot " + status, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

        if (retainedFragment == null) {
            // Create the retained fragment and commit it
            retainedFragment = new RetainedFragment();
            fm.beginTransaction().add(retainedFragment, retainedFragmentTag).commit();
        } else {
            // On a restore, a non-null saved list is bound to the list at once, so devices found
            // before the rotation appear without a new scan.
            if (retainedFragment.savedClients != null) {
                clientAdapter = new ClientListAdapter(getApplicationContext(), retainedFragment.savedClients);
                deviceList.setAdapter(clientAdapter);

                // An empty list while scanPending is still true means a scan was running during
                // the configuration change, so the scan is started again.
                if (retainedFragment.savedClients.isEmpty() && retainedFragment.scanPending) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(5);
                    progressView.setVisibility(View.VISIBLE);
                    reloadPending = true;
                    // Cleared before rescanning so the results of the new scan replace the old
                    // empty list.
                    retainedFragment.savedClients = null;
                    if (WifiApState.WIFI_AP_STATE_ENABLED.equals(hotspotController.getApState())) {
                        statusMessage = "Reloading active devices...";
                        updateHotspotIcon(true);
                        loadClients();
                    } else {
                        statusMessage = "Hotspot deactivated.";
                        updateHotspotIcon(false);
                    }
                    Snackbar.make(findViewById(R.id.progress1), statusMessage, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
            progressView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        Log.d(logTag, retainedFragment + " mRetainedFragment logs");

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // scanPending blocks a second scan while one is running. In that case the user
                // only gets a snackbar saying a reload is already in progress.
                if (!retainedFragment.scanPending) {

                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(5);
                    progressView.setVisibility(View.VISIBLE);
                    // Both flags are set before loadClients, because loadClients only scans while
                    // reloadPending is true and the flag blocks further taps.
                    reloadPending = true;
                    retainedFragment.scanPending = true;
                    String status;
                    if (WifiApState.WIFI_AP_STATE_ENABLED.equals(hotspotController.getApState())) {
                        status = "Reloading active devices...";
                        updateHotspotIcon(true);
                        loadClients();
                    } else {
                        status = "Hotspot deactivated";
                        updateHotspotIcon(false);
                    }
                    Snackbar.make(findViewById(R.id.hwlan), status, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                else{
                    Snackbar.make(findViewById(R.id.progress1), "Hotspot devices already reloading...", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
        Log.d(logTag, hotspotController + "logs");
        Log.d(logTag, deviceList + "logs");

        deviceReceiver = new DeviceReceiver();
        IntentFilter newGroupFilter = new IntentFilter("com.example.apps.action.NEW_GROUP");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach
        // DeviceReceiver. It is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceReceiver,newGroupFilter);

        final int color = getResources().getColor(R.color.colorAccent);

        // One hour is 3,600,000 ms, so the first reminder waits 72 × 3,600,000 = 259,200,000 ms
        // and later reminders wait 48 × 3,600,000 = 172,800,000 ms.
        final long millisecondInHour = 1000 * 60 * 60;
        final long milliSecondsBetweenReminder = 48 * millisecondInHour;
        RateHelper.catchErrorsEnabled = false;
        SharedPreferences ratePreferences = getSharedPreferences("SP_RATE_LIBRARY", MODE_PRIVATE);
        final long milliSecondsBeforeFirstReminder = 72 * millisecondInHour;

        // Rate dialog: shown after an initial delay, then at most once per reminder interval
        long initTime = ratePreferences.getLong("SP_KEY_INIT_TIME", 0L);
        // A stored 0 means no first-launch time has been saved yet, so the current time is written
        // once and later launches measure the 72-hour delay from it.
        if (initTime == 0L) {
            initTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = getSharedPreferences("SP_RATE_LIBRARY", MODE_PRIVATE).edit();
            editor.putLong("SP_KEY_INIT_TIME", initTime);
            editor.apply();
        }
        // For example, with a first launch at time T, nothing is shown until T + 259,200,000 ms.
        // After that, the dialog appears again only 172,800,000 ms after the last ask.
        if (System.currentTimeMillis() >= initTime + milliSecondsBeforeFirstReminder) {
            // A last-ask time of 0 means the user has never been asked. That hides the "Never ask
            // again" button below, while a stored -1 stops the dialog completely.
            boolean neverAsked = RateHelper.getLastAskTime(this) == 0L;
            if (RateHelper.getLastAskTime(this) != -1L
                    && System.currentTimeMillis() >= RateHelper.getLastAskTime(this) + milliSecondsBetweenReminder) {
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences.Editor editor = getSharedPreferences("SP_RATE_LIBRARY", MODE_PRIVATE).edit();
                // The ask time is saved before the dialog is built, so the 48-hour wait starts
                // even if the user closes the app without answering.
                editor.putLong("SP_KEY_LAST_ASK_TIME", currentTimeMillis);
                editor.apply();
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                View dialogView = getLayoutInflater().inflate(RateLayouts.dialog_rate, null);
                dialogBuilder.setView(dialogView);
                androidx.appcompat.app.AlertDialog rateDialog = dialogBuilder.create();
                // The dialog cannot be dismissed by back or by tapping outside, so it only closes
                // through its own buttons.
                rateDialog.setCancelable(false);
                rateDialog.setCanceledOnTouchOutside(false);
                RelativeLayout backLayout = (RelativeLayout) dialogView.findViewById(RateIds.alert_LAY_back);
                AppCompatButton okButton = (AppCompatButton) dialogView.findViewById(RateIds.alert_BTN_ok);
                Button laterButton = (Button) dialogView.findViewById(RateIds.alert_BTN_later);
                Button stopButton = (Button) dialogView.findViewById(RateIds.alert_BTN_stop);
                TextView titleText = (TextView) dialogView.findViewById(RateIds.alert_LBL_title);
                TextView contentText = (TextView) dialogView.findViewById(RateIds.alert_LBL_content);
                TextView googleText = (TextView) dialogView.findViewById(RateIds.alert_LBL_google);
                View starsLayout = dialogView.findViewById(RateIds.alert_LAY_stars);
                ImageView googleImage = (ImageView) dialogView.findViewById(RateIds.alert_IMG_google);
                ImageButton star1 = (ImageButton) dialogView.findViewById(RateIds.alert_BTN_star_1);
                ImageButton star2 = (ImageButton) dialogView.findViewById(RateIds.alert_BTN_star_2);
                ImageButton star3 = (ImageButton) dialogView.findViewById(RateIds.alert_BTN_star_3);
                ImageButton star4 = (ImageButton) dialogView.findViewById(RateIds.alert_BTN_star_4);
                ImageButton star5 = (ImageButton) dialogView.findViewById(RateIds.alert_BTN_star_5);
                ImageButton[] stars = {star1, star2, star3, star4, star5};
                googleText.setVisibility(View.GONE);
                googleImage.setVisibility(View.GONE);
                backLayout.setBackgroundColor(color);
                okButton.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                titleText.setTextColor(color);
                contentText.setTextColor(color);
                // Masking with 0xffffff drops the alpha byte so the format gives six hex digits.
                // For example, 0xFF3366CC becomes "#3366CC" before RateHelper.adjustColor shifts
                // it by -33.
                int rgb = color & 0xffffff;
                laterButton.setTextColor(Color.parseColor(RateHelper.adjustColor(String.format("#%06X", rgb), -33)));
                stopButton.setTextColor(Color.parseColor(RateHelper.adjustColor(String.format("#%06X", rgb), -33)));
                int ic_star_active = RateDrawables.ic_star_active;
                int ic_star_deactive = RateDrawables.ic_star_deactive;
                // One listener is shared by all five stars and gets the whole star array and the
                // OK button, so a tap on any star can update every star and the button.
                StarClickListener starClickListener =
                        new StarClickListener(stars, ic_star_active, ic_star_deactive, okButton, "Continue");
                star1.setOnClickListener(starClickListener);
                star2.setOnClickListener(starClickListener);
                star3.setOnClickListener(starClickListener);
                star4.setOnClickListener(starClickListener);
                star5.setOnClickListener(starClickListener);
                titleText.setText("Rate Us");
                contentText.setText("Tell others what you think about this app");
                okButton.setText("Continue");
                okButton.setText("?/5\n" + "Continue");
                SubmitRatingClickListener submitListener = new SubmitRatingClickListener(4, this,
                        "Thanks for the feedback", rateDialog, titleText, contentText, starsLayout, stopButton,
                        googleText, googleImage, "Please take a moment and rate us on Google Play", okButton,
                        "click here", laterButton, "Cancel");
                okButton.setOnClickListener(submitListener);
                // The submit button starts disabled and waits for the star listener, which is
                // handed this button when it is built.
                okButton.setEnabled(false);
                if (neverAsked) {
                    stopButton.setVisibility(View.GONE);
                }
                laterButton.setText("Ask me later");
                laterButton.setOnClickListener(new LaterClickListener(rateDialog));
                stopButton.setText("Never ask again");
                stopButton.setOnClickListener(new NeverAskClickListener(this, rateDialog));
                rateDialog.show();
            }
        }

        Context context = getApplicationContext();
        // This must be set in onCreate because onResume uses appUpdateManager without a
        // null check.
        appUpdateManager = AppUpdateManagerFactory.create(context);
        // Returns a task that resolves to the current app update info.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Only created here. showUpdateDownloaded, onActivityResult and onDestroy remove it
        // through unregisterUpdateListener.
        installStateListener = new InstallStateListener(this);
        // The first update check runs when the info task succeeds. A failed task adds no callback,
        // so nothing happens then.
        appUpdateInfoTask.addOnSuccessListener(new UpdateCheckListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-query the app update info on resume.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(new ResumeUpdateCheckListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept so updateHotspotIcon can change the toolbar icon. It stays null until the menu is
        // inflated, and updateHotspotIcon checks for that.
        hotspotMenuItem = menu.findItem(R.id.hwlan);
        return true;
    }

    @Override
    public void onDestroy() {
        // The install-state listener and the device receiver are removed before the activity is
        // torn down.
        unregisterUpdateListener();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        String status;
        // The settings item opens the system wireless settings screen, where the user can turn the
        // hotspot on or off.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            startActivity(intent);
            return true;
        }
        else if (id == R.id.hwlan) {
            if (WifiApState.WIFI_AP_STATE_ENABLED.equals(hotspotController.getApState())) {
                updateHotspotIcon(true);
                status = "activated, refresh to get device(s) list...";
            } else {
                updateHotspotIcon(false);
                status = "deactivated";
            }
            Snackbar.make(findViewById(R.id.hwlan), "Hotspot " + status, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * update hotspot icon according to hotspot state
     */
    public final void updateHotspotIcon(Boolean hotspotState) {
        if (hotspotMenuItem != null) {
            if (hotspotState) {
                hotspotMenuItem.setIcon(R.drawable.bt_hp_on);
            } else {
                hotspotMenuItem.setIcon(R.drawable.bt_hp_off);
                showNoDevices(true);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the icon shows the current access-point state
        // whenever the menu is shown.
        updateHotspotIcon(WifiApState.WIFI_AP_STATE_ENABLED.equals(hotspotController.getApState()));

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and only when the first permission was granted. The icon
        // is then refreshed because the access-point state may now be readable.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateHotspotIcon(WifiApState.WIFI_AP_STATE_ENABLED.equals(hotspotController.getApState()));
            }
        }
    }

    /**
     * Despite its name, it returns true only when the active network is mobile: NetworkInfo type
     * TYPE_MOBILE before API 23, and a cellular transport from API 23 on. It returns false when
     * there is no connectivity service or no active network.
     */
    public boolean hasWifiConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                NetworkInfo active = cm.getActiveNetworkInfo();
                Log.i("Build.VERSION < 23", String.valueOf(active));
                if (active != null) {
                    return active.isConnected() && active.getType() == ConnectivityManager.TYPE_MOBILE;
                }
            } else {
                Network activeNw = cm.getActiveNetwork();
                Log.i("Build.VERSION > 23", String.valueOf(activeNw));
                if (activeNw != null) {
                    NetworkCapabilities nwc = cm.getNetworkCapabilities(activeNw);
                    return nwc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                }
            }
        }
        return false;
    }

    /**
     * The callback that loadClients hands to the scan. ArpScanner reads its activity to show the
     * results.
     */
    public static class ScanResultCallback implements ClientCallback {
        public final MainActivity activity;

        public ScanResultCallback(MainActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Only scans while reloadPending is true. It resets the static clientMacs list before each
     * scan so addresses from an earlier scan do not carry over.
     */
    public final void loadClients() {
        if (reloadPending) {
            clientMacs = new ArrayList<>();
            hotspotController.startScan(false, new ScanResultCallback(this));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every branch falls through to the drawer close below. nav_home has no action of its own,
        // so selecting it just closes the drawer.
        switch (id){
            case R.id.about:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("View list of active devices connected to hotspot and get easy access to hotspot settings.");
                builder.setCancelable(true);
                builder.setIcon(R.drawable.waves).setTitle(getTitle() + " - 1.1.2");
                builder.setPositiveButton("Ok", new CancelClickListener(this));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case R.id.nav_home:
                break;
            case R.id.nav_share:

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is this prefix followed by the app's own package name, read at
                // run time from the application context.
                String shareMessageBody = "https://play.google.com/store/apps/details?id=";

                shareMessageBody = new StringBuilder(shareMessageBody)
                        .append(getApplicationContext().getPackageName()).toString();
                String shareSubText = "Download Funny Sounds";
                share.putExtra(Intent.EXTRA_SUBJECT, shareSubText);
                share.putExtra(Intent.EXTRA_TEXT, shareMessageBody);
                startActivity(Intent.createChooser(share, "Share via"));
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Gets scan progress on the Handler passed to it. Only result code 8344 is handled, and the
     * bundle must carry an int under "progress".
     */
    public class ProgressResultReceiver extends ResultReceiver {
        public ProgressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == 8344) {
                int currentPosition = 0;
                int done = resultData.getInt("progress");
                Log.d(logTag, done + " done logs");
                Log.d(logTag, DownloadService.downloadedMacs + " macAdress2 logs");
                // Any value below 100 hides the status line and shows both progress views with the
                // current percentage.
                if (done != 100) {
                    showNoDevices(false);
                    progressView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(done);
                }

                // At 100, each client in the list gets the MAC address at the same position in
                // DownloadService.downloadedMacs. Clients beyond the end of that list keep their
                // old addresses.
                if (done == 100) {
                    progressBar.setProgress(done);
                    for (Client client : clients) {
                        if ((clients.size() > 0) || (WifiApState.WIFI_AP_STATE_ENABLED.equals(hotspotController.getApState()))) { // failsafe

                            if(currentPosition < DownloadService.downloadedMacs.size()) {
                                client.mac = DownloadService.downloadedMacs.get(currentPosition);
                                client.displayMac = client.mac;
                                clients.set(currentPosition, client);
                                Log.w("currentPosition", "ok " + currentPosition);
                                Log.w("clients", "ok " + clientMacs.size());
                                Log.w("clients", "ok " + DownloadService.downloadedMacs.size());
                                Log.w("clients", "ok " + clients.size());
                                Log.w("listMusic", "ok " + String.valueOf(clients.get(currentPosition)));
                                Log.w("listMusic", "ok " + DownloadService.downloadedMacs.get(currentPosition));
                                Log.w("listMusic", "ok " + client.mac);
                            }
                            // The position advances for every client, even when no address was
                            // copied, so clients and addresses stay paired by index.
                            currentPosition++;
                        } else {
                            showNoDevices(true);
                            if (!WifiApState.WIFI_AP_STATE_ENABLED.equals(hotspotController.getApState()))
                                updateHotspotIcon(false);
                            break;
                        }
                    }
                    if (clients.size() > 0) {
                        progressView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        clientAdapter = new ClientListAdapter(getApplicationContext(), clients);
                        deviceList.setAdapter(clientAdapter);
                        // The list is stored in the retained fragment before the broadcast is
                        // sent, so DeviceReceiver reads the new list when it rebuilds the adapter.
                        retainedFragment.savedClients = clients;
                        Log.w("test", "ok " + clients);
                        clientAdapter.notifyDataSetChanged();
                        // This local broadcast tells DeviceReceiver to clear the scan flags and
                        // hide the progress bar.
                        Intent i = new Intent("com.example.apps.action.NEW_GROUP");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
                    }
                    else {
                        showNoDevices(true);
                    }
                }
            }
        }
    }

    /**
     * Static so listener classes holding only the activity can start an immediate update.
     */
    public static void startImmediateUpdate(MainActivity activity, AppUpdateInfo appUpdateInfo) {
        activity.startImmediateUpdateFlow(appUpdateInfo);
    }

    public static AppUpdateManager getAppUpdateManager(MainActivity activity) {
        return activity.appUpdateManager;
    }

    /**
     * Starts a flexible update with request code 530, which onActivityResult checks. If the flow
     * cannot start, the install listener is removed because no download will follow.
     */
    public final void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 530);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            unregisterUpdateListener();
        }
    }

    /**
     * Same request code as the flexible flow, so onActivityResult handles both. A failed start is
     * only printed and the install listener stays registered.
     */
    public final void startImmediateUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 530);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handle a request to update the app.
        if (requestCode == 530) {
            // Any result other than RESULT_OK for request 530 removes the install listener, so
            // events from a cancelled or failed flow are ignored.
            if (resultCode != RESULT_OK) {
                unregisterUpdateListener();
            }
        }
    }

    /**
     * The null checks let it run before onCreate has set the manager and listener, and it is
     * called from several paths: download completion, failed or cancelled flows, and onDestroy.
     */
    public final void unregisterUpdateListener() {
        if ((appUpdateManager != null) && (installStateListener != null)) {
            appUpdateManager.unregisterListener(installStateListener);
        }
    }
}
