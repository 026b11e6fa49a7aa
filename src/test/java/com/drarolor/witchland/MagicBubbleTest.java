/*
 * Drives MagicBubble under Robolectric from the game's side and checks what each call leaves
 * behind. Each test gets a fresh activity from launch, sends bridge messages through
 * AndroidNDKHelper.receiveCppMessage (which reflects onto the activity's public method of that
 * name), idles the main looper, then reads logcat by tag, scheduled alarms, posted notifications,
 * started activities, dialogs or toasts. The ad and billing classes on the classpath answer
 * synchronously and log what they do, so most checks are log lines. Tests that read a tag from
 * empty call ShadowLog.clear() first, because launch itself logs ad loads, tracker setup and
 * billing setup.
 */
package com.drarolor.witchland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MagicBubbleTest {
    private MagicBubble activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so its services are set up
        // and it is the bridge receiver (checked in the first test) before any message is sent.
        activity = Robolectric.buildActivity(MagicBubble.class).setup().get();
    }

    /** Sends a message through the bridge as the game's C++ code does, and lets the main looper run. */
    private void send(String method, String json) throws Exception {
        // The receiver's public method named method that takes a JSONObject is invoked; an unknown
        // name or malformed JSON throws out of send and fails the test.
        AndroidNDKHelper.receiveCppMessage(method, json);
        // Runs whatever the handler posted to the main thread, such as dialogs or toasts, so the
        // assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Messages logged under one tag, in logging order, since the last ShadowLog.clear().
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Only alarms still scheduled with the activity's AlarmManager; cancelled ones drop out, which
     * the cancel test relies on.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * The tests expect request code 100 for the lives alarm and 101 for the daily bonus; a missing
     * one fails with its code instead of a NullPointerException.
     */
    private ScheduledAlarm alarm(int requestCode) {
        for (ScheduledAlarm alarm : alarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm " + requestCode);
    }

    /**
     * Purchase parses this JSON itself; productId and token go in unescaped, so they must not
     * contain quotes, and purchaseTime is left out, so getPurchaseTime gives 0.
     */
    private static Purchase purchase(String productId, String token, int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":" + state + ",\"acknowledged\":" + acknowledged + "}", "");
    }

    /**
     * Only the response code is set; the debug message stays the empty one from newBuilder.
     */
    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    @Test
    public void launchShowsTheGameAndSetsUpItsServices() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // receiver is private and static with no getter, so it is read by reflection.
        Field receiver = AndroidNDKHelper.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        assertSame(activity, receiver.get(null));
        // Order matters: ads initialise, then the rewarded and then the interstitial load. The
        // billing line ends in an empty message because the connection's OK result carries "".
        assertEquals(List.of("initialized", "rewarded loaded YOUR_REWARDED_AD_UNIT_ID",
                "interstitial loaded YOUR_INTERSTITIAL_AD_UNIT_ID"), logs("Ads"));
        assertEquals(List.of("configured YOUR_KOCHAVA_APP_GUID"), logs("Tracker"));
        assertEquals(List.of("onBillingSetupFinished: "), logs("TEST_EVENT"));
    }

    @Test
    public void interstitialIsShownThenReloaded() throws Exception {
        ShadowLog.clear();
        // The interstitial shows and is dismissed within the call, and the expected log then has a
        // rewarded load and an interstitial load, so dismissal reloads both kinds.
        send("showInterstitialAds", "{}");
        assertEquals(List.of("interstitial shown YOUR_INTERSTITIAL_AD_UNIT_ID", "rewarded loaded YOUR_REWARDED_AD_UNIT_ID",
                "interstitial loaded YOUR_INTERSTITIAL_AD_UNIT_ID"), logs("Ads"));
    }

    @Test
    public void rewardedVideoRewardsTheGameThenReloads() throws Exception {
        ShadowLog.clear();
        send("showRewardedVideo", "{}");
        assertEquals(List.of("onRewardReceived {}"), logs("AndroidNDKHelper"));
        assertEquals(List.of("rewarded shown YOUR_REWARDED_AD_UNIT_ID", "rewarded loaded YOUR_REWARDED_AD_UNIT_ID",
                "interstitial loaded YOUR_INTERSTITIAL_AD_UNIT_ID"), logs("Ads"));

        ShadowLog.clear();
        // closedBeforeReward is static, so finally resets it; otherwise it would leak into later
        // tests in the same JVM. With it set, no onRewardReceived reaches the game, yet both ads
        // still reload.
        RewardedAd.closedBeforeReward = true;
        try {
            send("showRewardedVideo", "{}");
        } finally {
            RewardedAd.closedBeforeReward = false;
        }
        assertEquals(List.of(), logs("AndroidNDKHelper"));
        assertEquals(List.of("rewarded shown YOUR_REWARDED_AD_UNIT_ID", "rewarded loaded YOUR_REWARDED_AD_UNIT_ID",
                "interstitial loaded YOUR_INTERSTITIAL_AD_UNIT_ID"), logs("Ads"));
    }

    @Test
    public void localNotificationSetsLivesAndDailyBonusAlarmsOnce() throws Exception {
        send("setLocalNotification", "{\"Time\":\"30\"}");
        // now is taken between the two calls, so the 2000 ms tolerance covers the time the second
        // call takes.
        long now = System.currentTimeMillis();
        send("setLocalNotification", "{\"Time\":\"5\"}");
        // Two calls still give two alarms, so a call reschedules instead of adding; the later Time
        // of 5 wins.
        assertEquals(2, alarms().size());
        ScheduledAlarm lives = alarm(100);
        assertEquals(AlarmManager.RTC_WAKEUP, lives.getType());
        // Time is read as minutes: "5" gives now + 5 × 60,000 = now + 300,000 ms.
        assertEquals(now + 5 * 60_000, lives.getTriggerAtMs(), 2000);
        assertEquals(1, shadowOf(lives.operation).getSavedIntent().getIntExtra("Message_ID", 0));
        ScheduledAlarm daily = alarm(101);
        // The daily bonus alarm is a day ahead: 86,400,000 ms.
        assertEquals(now + 86_400_000, daily.getTriggerAtMs(), 2000);
        assertEquals(2, shadowOf(daily.operation).getSavedIntent().getIntExtra("Message_ID", 0));
    }

    @Test
    public void cancelNotificationRemovesBothAlarms() throws Exception {
        send("setLocalNotification", "{\"Time\":\"5\"}");
        send("cancelNotification", "{}");
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void alarmPostsNotificationThatOpensTheGame() throws Exception {
        send("setLocalNotification", "{\"Time\":\"5\"}");
        // Hands the daily alarm's saved intent straight to AlarmReceiver, as the system would at
        // trigger time.
        new AlarmReceiver().onReceive(activity, shadowOf(alarm(101).operation).getSavedIntent());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id 2 matches the daily alarm's Message_ID.
        Notification notification = shadowOf(manager).getNotification(2);
        assertEquals("channel-01", notification.getChannelId());
        assertEquals("⏰ Don't forget to grab your Daily Bonus! 🎁", shadowOf(notification).getContentText());
        Intent[] tapped = shadowOf(notification.contentIntent).getSavedIntents();
        // The last saved intent is the one whose activity the tap shows on top.
        assertEquals(MagicBubble.class.getName(), tapped[tapped.length - 1].getComponent().getClassName());
    }

    @Test
    public void analyticsLogsOneEventPerCall() throws Exception {
        ShadowLog.clear();
        // logEvents is expected to map type, page_name and page_detail to item_id, item_name and
        // content_type of a level_up event.
        send("logEvents", "{\"type\":\"level\",\"page_name\":\"map\",\"page_detail\":\"level 3\"}");
        send("trackButton", "{\"type\":\"tap\",\"page_name\":\"shop\",\"button_name\":\"buy\"}");
        send("trackPurchase", "{\"action\":\"buy\",\"productName\":\"coins\",\"category\":\"iap\"}");
        List<String> events = logs("FirebaseAnalytics");
        assertEquals(3, events.size());
        // The event text is the failure message, so a mismatch shows the whole event.
        assertTrue(events.get(0), events.get(0).startsWith("level_up ") && events.get(0).contains("item_id=level")
                && events.get(0).contains("item_name=map") && events.get(0).contains("content_type=level 3"));
        assertTrue(events.get(1), events.get(1).startsWith("select_content ") && events.get(1).contains("content_type=buy"));
        assertTrue(events.get(2), events.get(2).startsWith("select_content ") && events.get(2).contains("item_name=coins"));
    }

    @Test
    public void purchaseEndsCancelledUnpaidAndPaidOneReachesTheGame() throws Exception {
        ShadowLog.clear();
        // The billing client here ends every purchase flow as USER_CANCELED with no purchases, so
        // only the cancellation is logged and nothing is sent to the game.
        send("fetchProductList", "{\"id\":\"coins_100\"}");
        assertTrue(logs("BillingClient").get(0).contains("productId=coins_100"));
        assertEquals(List.of("User has cancelled"), logs("BillingManager"));
        assertTrue(logs("AndroidNDKHelper").isEmpty());

        BillingManager billingManager = new BillingManager(activity);
        // A purchased, unacknowledged purchase must reach the game as ON_IAP_SUCCESS with its id
        // and then be consumed.
        billingManager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK),
                List.of(purchase("coins_100", "token-1", Purchase.PurchaseState.PURCHASED, false)));
        assertEquals(List.of("ON_IAP_SUCCESS {\"id\":\"coins_100\"}"), logs("AndroidNDKHelper"));
        assertEquals(List.of("Item Consumed"), logs("IN_APP"));
    }

    @Test
    public void billingManagerQueriesAcknowledgesAndEnds() throws Exception {
        BillingManager billingManager = new BillingManager(activity);
        billingManager.setUpBillingClient();
        ShadowLog.clear();
        billingManager.getAllProduct("coins_100");
        assertTrue(logs("TEST_EVENT").get(0).contains("productId=coins_100"));

        Purchase owned = purchase("coins_100", "token-2", Purchase.PurchaseState.PURCHASED, false);
        // An anonymous subclass overrides only the owned-purchases query to return one
        // unacknowledged purchase; setListener returns the client, so the chain can be assigned.
        billingManager.billingClient = new BillingClient() {
            @Override
            public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
                // BillingResponseCode needs no qualifier here because the anonymous class inherits
                // BillingClient's nested classes.
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), List.of(owned));
            }
        }.setListener(billingManager);
        billingManager.getQueryPurchase();
        // The owned, unacknowledged purchase is acknowledged exactly once.
        assertEquals(1, logs("BillingManager").stream().filter(m -> m.contains("acknowledgePurchaseResponseListener")).count());
        billingManager.acknowledgePurchases(purchase("coins_100", "token-3", Purchase.PurchaseState.PURCHASED, true));
        // The count stays 1: a purchase that is already acknowledged is not acknowledged again.
        assertEquals(1, logs("BillingManager").stream().filter(m -> m.contains("acknowledgePurchaseResponseListener")).count());

        billingManager.setUpBillingClient();
        // The client is kept before onDestroy, which is expected to end its connection and clear
        // the field.
        BillingClient client = billingManager.billingClient;
        billingManager.onDestroy();
        assertFalse(client.isReady());
        assertNull(billingManager.billingClient);
    }

    @Test
    public void requestReviewOpensTheStorePage() throws Exception {
        send("requestReview", "{}");
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=com.drarolor.witchland", review.getDataString());
    }

    @Test
    public void exitDialogsAsk() {
        // JniCall is static and the dialog is posted to the main thread, hence the explicit idle.
        MagicBubble.JniCall(10, 0, "");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You really want to exit?", shadowOf(dialog).getMessage());
        // exit() is expected to ask a second time, replacing the latest dialog.
        activity.exit();
        assertEquals("You are sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void toastAndVolumeKeys() {
        activity.showToast("Level up");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Level up", ShadowToast.getTextOfLatestToast());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Returning true means the activity handled the key; the music stream goes from 5 to 6.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void missingParameterIsCaughtAndDoesNothing() throws Exception {
        // Each message lacks a key its handler reads (logEvents has type but no page_name). send
        // would throw if the handler let the error escape, so the test passing means it is caught,
        // and nothing is scheduled or logged.
        ShadowLog.clear();
        send("setLocalNotification", "{}");
        send("logEvents", "{\"type\":\"level\"}");
        send("trackButton", "{}");
        send("trackPurchase", "{}");
        send("fetchProductList", "{}");
        assertTrue(alarms().isEmpty());
        assertTrue(logs("FirebaseAnalytics").isEmpty());
        assertTrue(logs("BillingClient").isEmpty());
    }
}
