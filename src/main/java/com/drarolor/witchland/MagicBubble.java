/*
 * The main game activity: it hosts the Cocos2d-x GL view and serves as the Java side for native
 * calls. onCreate stores the static instance that JniCall relies on and registers this activity
 * with AndroidNDKHelper. It then starts the ads library, the Tracker library, Firebase Analytics
 * and the billing manager. The public methods that take a JSONObject show ads, schedule or cancel
 * alarms handled by AlarmReceiver, log analytics, open the store page or start a purchase. JniCall
 * instead posts a message to the handler, where code 10 opens the exit dialog. Both ad slots
 * reload together after any use or failed load.
 */
package com.drarolor.witchland;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kochava.base.Tracker;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;


public class MagicBubble extends Cocos2dxActivity {
    /**
     * Set in onCreate. JniCall and the ad show calls dereference it, so it must be set before
     * native code calls in.
     */
    static MagicBubble activity_;

    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedVideoAd;
    private Context mContext;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String notificationTitle;
    private String notificationText;
    private Bitmap icon;
    private int currentNotificationID = 0;
    private FirebaseAnalytics mFirebaseAnalytics;


    static {

        // Loads the native game library when the class loads, before any native method can run.
        System.loadLibrary("MyGame");
    }
    /**
     * Choosing "Yes" finishes the activity and then ends the whole process. "No" only dismisses
     * the dialog.
     */
    public void exit () {

        new AlertDialog.Builder(this)
                .setMessage("You are sure?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        finish();

                        System.exit(0);

                    }
                })
                .show();

    }

    // Consumes every key; only the volume keys have an effect
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        AudioManager audio=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Example: at level 5, volume down asks for level 4. FLAG_SHOW_UI shows the system
                // volume slider.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, AudioManager.FLAG_SHOW_UI);
                break;

        }
        return true;
    }
    private String buildTransaction(final String type) {
        // Appends the current millisecond time to the type: "img" at time 12345 gives "img12345",
        // and a null type gives just "12345".
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Native code may call this from another thread. It only packs what, arg and obj into a
     * Message and hands it to the handler, which runs on the thread that created the activity.
     */
    public static void JniCall(int what, int arg,String obj) {
        System.out.println("JniCall() begin");
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg;
        msg.obj=obj;
        activity_.handler.sendMessage(msg);
        System.out.println("JniCall() end");
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread. The activity is
     * built on the main thread, so handleMessage can safely create dialogs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    // Code 10 is the only message acted on; arg1 and obj are not read here.
                    case 10:
                        show_exit();
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };



    private BillingManager billingManager;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity_ = this;
        mContext = this;
        // Registers this activity as the target of messages sent from native code through
        // AndroidNDKHelper.
        AndroidNDKHelper.SetNDKReceiver(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);

        // Initialization completes asynchronously and its callback does nothing. Ad loads below
        // are started without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // This configuration applies to every ad request made after this call, including those
        // started just below.
        MobileAds.setRequestConfiguration(configuration);

        loadAdmobAds();

        Tracker.configure(new Tracker.Configuration(MagicBubble.this.getApplicationContext())
                .setAppGuid("YOUR_KOCHAVA_APP_GUID")
        );

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Only connects here; purchases started through fetchProductList need this connection to
        // have finished.
        billingManager = new BillingManager(this.getContext());
        billingManager.setUpBillingClient();

    }

    /**
     * Always requests both ad types, even when only one slot is empty, replacing whatever the
     * other slot held once its load succeeds.
     */
    public void loadAdmobAds(){
        loadRewardedVideoAd();
        loadInterstitialAds();
    }

    private void loadInterstitialAds(){

        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        // A failed load calls loadAdmobAds, which immediately requests both ad
                        // types again.
                        loadAdmobAds();
                    }
                });
    }
    private void loadRewardedVideoAd() {

        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mRewardedVideoAd = null;
                        // The same immediate reload of both slots happens on a rewarded-ad load
                        // failure.
                        loadAdmobAds();
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedVideoAd = rewardedAd;
                    }
                });

    }

    /**
     * If no interstitial is loaded, nothing is shown and a reload starts; the caller gets no
     * signal either way.
     */
    public void showInterstitialAds(final JSONObject params) {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // The slot is cleared as soon as the ad is on screen, so the same ad object is
                    // never shown twice, and a fresh load begins.
                    mInterstitialAd = null;
                    loadAdmobAds();
                }
                @Override
                public void onAdDismissedFullScreenContent() {

                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                }
            });
            mInterstitialAd.show(activity_);
        } else {
            loadAdmobAds();
        }
    }

    public void showRewardedVideo(final JSONObject params) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    mRewardedVideoAd = null;
                    loadAdmobAds();
                }
            });
            // The reward listener fires only when the user earns the reward, not merely when the
            // ad is shown.
            mRewardedVideoAd.show(activity_, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Native code receives onRewardReceived with empty parameters; the
                    // RewardItem's type and amount are not passed on.
                    AndroidNDKHelper.SendMessageWithParameters("onRewardReceived",new JSONObject());
                }
            });
        } else {
            loadAdmobAds();
        }
    }


    /**
     * Reached through JniCall with code 10. The handler delivers it on the main thread, which
     * building the dialog requires.
     */
    public void show_exit(){

        new AlertDialog.Builder(this)
                .setMessage("You really want to exit?")
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                        System.exit(0);
                    }
                })
                .show();

    }

    public void showToast(final String msg){
        // Posting to the UI thread lets this be called from the GL or native thread.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView=new Cocos2dxGLSurfaceView(this);
        // MagicBubble should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    public void setLocalNotification(JSONObject params){
        try{
            // Clears both pending alarms first, so calling this again reschedules rather than
            // adds.
            cancelNotification(params);
            // "Time" is a string of minutes: "30" gives 1800 seconds. Only JSONException is
            // caught, so a non-numeric value escapes as NumberFormatException.
            int seconds = Integer.parseInt(params.getString("Time"))*60;
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(getContext(), AlarmReceiver.class);
            intent.putExtra("Message_Text", "Your lives are full now. Play it !!!"+" 💞");
            intent.putExtra("Message_ID", 1);
            PendingIntent pendingIntent;
            // Request code 100 with an AlarmReceiver intent identifies this alarm;
            // cancelNotification rebuilds the same pair to remove it.
            pendingIntent = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, seconds);
            // A one-shot alarm that wakes the device at the target wall-clock time. From API 19
            // the system may deliver set alarms late.
            alarmManager.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pendingIntent);

            // The daily bonus alarm is reset on every call, so it fires 24 hours after the most
            // recent lives alarm was set.
            setDailyRewardLocalNotification(params);
        }catch (JSONException e){
            System.out.println(e.getMessage());
        }

    }

    public void setDailyRewardLocalNotification(JSONObject params){
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(getContext(), AlarmReceiver.class);
        intent.putExtra("Message_Text", "⏰ Don't forget to grab your Daily Bonus!"+" 🎁");
        intent.putExtra("Message_ID", 2);
        PendingIntent pendingIntent;
        pendingIntent = PendingIntent.getBroadcast(this, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // 86400 seconds is 24 hours.
        calendar.add(Calendar.SECOND, 86400);
        alarmManager.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pendingIntent);

    }

    public void cancelNotification(JSONObject params){

        // PendingIntent matching ignores extras, so these bare intents still match the alarms
        // scheduled with request codes 100 and 101.
        Intent intent = new Intent(getContext(), AlarmReceiver.class);
        PendingIntent pendingIntent;
        pendingIntent = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        Intent intentDay = new Intent(getContext(), AlarmReceiver.class);
        PendingIntent pendingDay;
        pendingDay = PendingIntent.getBroadcast(this, 101, intentDay, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingDay);

    }

    public void logEvents(JSONObject params){
        try{
            Bundle bundle = new Bundle();
            // A missing key throws JSONException and no event is logged; every call logs under
            // "level_up" whatever "type" holds.
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, params.getString("type"));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, params.getString("page_name"));
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, params.getString("page_detail"));
            mFirebaseAnalytics.logEvent("level_up", bundle);
        }catch (JSONException e){
            System.out.println(e.getMessage());
        }

    }

    public void trackButton(JSONObject params){
        try{
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, params.getString("type"));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, params.getString("page_name"));
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, params.getString("button_name"));
            // Button taps are logged as SELECT_CONTENT, with the button name as the content type.
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }catch (JSONException e){
            System.out.println(e.getMessage());
        }

    }

    public void trackPurchase(JSONObject params){
        try{
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, params.getString("action"));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, params.getString("productName"));
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, params.getString("category"));
            // Purchases are also logged as SELECT_CONTENT, with "action", "productName" and
            // "category" mapped to the item and content fields.
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }catch (JSONException e){
            System.out.println(e.getMessage());
        }

    }

    public void requestReview(JSONObject params){
        // Opens this app's Play Store page through the market scheme. If no app handles that
        // scheme, startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public void fetchProductList(JSONObject params){
        try{
            String productId= params.getString("id");
            // Starts the purchase flow for the given product ID; success comes back to native code
            // as ON_IAP_SUCCESS from BillingManager.
            billingManager.purchaseIAP(activity_, productId);
        }catch (JSONException e){
            System.out.println(e.getMessage());
        }

    }

}
