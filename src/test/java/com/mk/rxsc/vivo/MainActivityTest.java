/*
 * Drives MainActivity under Robolectric and checks what it does through three things: the
 * WebView's shadow, the object it registers as X5App, and the lines the SDK class logs under its
 * own tag. Each test starts from a freshly set-up activity built in start() and calls bridge
 * methods directly, as page script would. It runs queued main-looper work with idle() before
 * reading toasts, dialogs, started intents and the wake lock from their shadows. VivoUnionSDK
 * keeps its pay result in a static field, so unpaid() sets it back after every test.
 */
package com.mk.rxsc.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The page the activity is expected to load at start and to load again when sign-in is
     * cancelled.
     */
    private static final String DEFAULT_URL = "https://play.portal.example/pass_a/jdk/play/7000215";
    /**
     * Every key payJson writes; the pay test checks that each one reaches the SDK log as =v_<key>.
     */
    private static final String[] PAY_FIELDS = {"appId", "cpOrderNumber", "notifyUrl", "orderAmount", "productDesc",
            "productName", "expireTime", "extuid", "vivoSignature"};

    private MainActivity activity;
    private ShadowWebView page;
    /**
     * The bridge object the activity registered on its WebView under the name X5App.
     */
    private MainActivity.JavaScriptInterface x5App;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        page = shadowOf(activity.webview);
        x5App = (MainActivity.JavaScriptInterface) page.getJavascriptInterface("X5App");
    }

    /**
     * The SDK class holds the pay result in a static field that outlives the test, so each test
     * ends by restoring the unpaid code.
     */
    @After
    public void unpaid() {
        VivoUnionSDK.setPayResultCode(VivoUnionSDK.PAY_RESULT_UNPAID);
    }

    /**
     * Runs whatever is queued on the main looper, so posted work has finished before assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins every message logged under the SDK class's tag, one per line, so tests can search for
     * calls and their arguments.
     */
    private static String sdkLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoUnionSDK")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    /**
     * Counts exact matches only, so a test can tell one logging of a message from two.
     */
    private static long logged(String message) {
        return ShadowLog.getLogsForTag(MainActivity.TAG).stream().filter(item -> item.msg.equals(message)).count();
    }

    /**
     * Presses a button on the most recent dialog and then drains the looper, so the button's
     * callback has run.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * Builds a pay request with each field set to v_<field> (appId becomes v_appId), then removes
     * each field named in without.
     */
    private static String payJson(String... without) throws Exception {
        JSONObject json = new JSONObject();
        for (String field : PAY_FIELDS) {
            json.put(field, "v_" + field);
        }
        for (String field : without) {
            json.remove(field);
        }
        return json.toString();
    }

    @Test
    public void startInitsSdkAndLoadsGamePageWithBridge() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(sdkLog().contains("initSdk: appId=YOUR_VIVO_APP_ID"));
        assertTrue(sdkLog().contains("registerMissOrderEventHandler: " + MyApplication.missOrderEventHandler));
        // With no saved screen setting, the activity already holds the wake lock after start-up.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        ViewGroup main = activity.findViewById(R.id.activity_main);
        // The WebView must be the first child of the root layout and the progress bar the second.
        assertSame(activity.webview, main.getChildAt(0));
        assertTrue(main.getChildAt(1) instanceof ProgressBar);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welcom).getVisibility());
        assertTrue(x5App != null);
        assertEquals(DEFAULT_URL, page.getLastLoadedUrl());
        assertEquals(0, logged("==setWebContentsDebuggingEnable true=="));
        // The debuggable flag only matters to activities created afterwards, so a second activity
        // is built and the log count goes from 0 to 1.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, logged("==setWebContentsDebuggingEnable true=="));
    }

    @Test
    public void refusedPermissionStillLoadsPageGrantedOnePasses() {
        String[] permissions = {"android.permission.READ_PHONE_STATE"};
        // Calls the helper with the activity's own callback, so the recorded request code is one
        // the activity accepts back.
        PermissionsUtils.getInstance().chekPermissions(activity, permissions, activity.permissionsResult);
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;

        activity.onRequestPermissionsResult(requestCode, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(1, logged("权限不通过!"));
        assertEquals(DEFAULT_URL, shadowOf(activity.webview).getLastLoadedUrl());

        // The refusal count stays at 1 after the mismatched code. The expected pass count is 2
        // rather than 1, so one pass was already logged before this test's calls.
        activity.onRequestPermissionsResult(requestCode + 1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(requestCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, logged("权限不通过!"));
        assertEquals(2, logged("权限通过，可以做其他事情!"));
    }

    @Test
    public void progressBarShowsProgressAndHidesAtHundred() {
        ProgressBar bar = activity.findViewById(R.id.myProgressBar);
        // Progress 100 hides the bar; a lower value such as 40 shows it again and sets that
        // progress.
        page.getWebChromeClient().onProgressChanged(activity.webview, 100);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        page.getWebChromeClient().onProgressChanged(activity.webview, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
    }

    @Test
    public void linksStayInPageOrOpenWeixinPay() {
        // Plain http and https links are left to the WebView and start no activity.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(activity.webview, "http://a.example/x"));
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(activity.webview, "https://a.example/x"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        String pay = "weixin://wap/pay?prepayid=1";
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(activity.webview, pay));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(pay), intent.getData());

        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(activity.webview, "alipays://platformapi/x"));
        assertEquals("alipays://platformapi/x", page.getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With activity checking on, nothing resolves the intent, so starting it fails and the
        // activity shows a toast beginning 异常：.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(activity.webview, pay));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("异常："));
    }

    @Test
    public void downloadOpensViewIntent() {
        // An APK download is handed on as an ACTION_VIEW intent for the download URL.
        page.getDownloadListener().onDownloadStart("https://a.example/g.apk", "ua", "", "application/vnd.android.package-archive", 9);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://a.example/g.apk"), intent.getData());
    }

    @Test
    public void keyboardScrollsUpOnlyWhenItCoversTheTouch() {
        View main = activity.findViewById(R.id.activity_main);
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // The touch lands 20 px above the bottom, and the display then loses 70 px. The root
        // scrolls by the covered 70 - 20 = 50 px plus 115, which makes 165.
        activity.webview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, screenHeight - 20, 0));
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screenHeight - 70);
        main.requestLayout();
        idle();
        assertEquals(70 - 20 + 115, main.getScrollY());

        // A touch at y=100 lies well above the shrunken bottom, so the next layout puts the scroll
        // back to 0.
        activity.webview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        main.requestLayout();
        idle();
        assertEquals(0, main.getScrollY());
    }

    @Test
    public void fullScreenIsImmersiveOrKeepsBarOnNotch() {
        // By default the decor view carries uiFlag19 and the window has FLAG_FULLSCREEN set.
        assertEquals(activity.uiFlag19, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Once the package manager reports the feature named here, the next focus change clears
        // FLAG_FULLSCREEN.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        activity.onWindowFocusChanged(true);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void backKeyAsksSdkToExitAndCancelKeepsApp() {
        // Back opens the SDK's exit dialog; Cancel closes it and leaves the activity running.
        activity.onBackPressed();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginHandsTokenToPageAndCancelReloadsDefaultUrl() throws Exception {
        // Confirming sign-in hides the welcome view. It passes a JSON object with a non-empty
        // authToken to loginCallbackData and asks the SDK for lost orders of uid local.
        x5App.logIn();
        idle();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.welcom).getVisibility());
        String url = page.getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:loginCallbackData({") && url.endsWith("})"));
        // The argument is taken from between "loginCallbackData(" and the final parenthesis and
        // parsed as JSON.
        assertFalse(new JSONObject(url.substring("javascript:loginCallbackData(".length(), url.length() - 1))
                .getString("authToken").isEmpty());
        assertTrue(sdkLog().contains("queryMissOrderResult: uid=local"));

        // Loading about:blank first means a later DEFAULT_URL can only come from the cancel path.
        activity.webview.loadUrl("about:blank");
        x5App.logIn();
        idle();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(DEFAULT_URL, page.getLastLoadedUrl());
    }

    @Test
    public void payToastsByResultCodeAndReportsPaidOrder() throws Exception {
        // Code 0, -1 and -100 each map to their own toast, and the unpaid -2 maps to 支付失败.
        int[] codes = {0, -1, -100, VivoUnionSDK.PAY_RESULT_UNPAID};
        String[] toasts = {"支付成功", "取消支付", "未知状态，请查询订单", "支付失败"};
        for (int i = 0; i < codes.length; i++) {
            VivoUnionSDK.setPayResultCode(codes[i]);
            x5App.pay(payJson());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        String log = sdkLog();
        for (String field : PAY_FIELDS) {
            assertTrue(field, log.contains("=v_" + field));
        }
        // Splitting with limit -1 gives one more piece than there are matches, so exactly one
        // order was reported complete across the four payments, and not as a lost order.
        assertEquals(1, log.split("reportOrderComplete: ", -1).length - 1);
        assertTrue(log.contains("missOrder=false"));
    }

    @Test
    public void payWithBadJsonToastsAndWithMissingFieldDoesNotPay() throws Exception {
        // Unparseable JSON ends in a toast starting 异常：.
        x5App.pay("{not json");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("异常："));

        ShadowToast.reset();
        // A request missing vivoSignature makes no payV2 call and shows no toast at all.
        x5App.pay(payJson("vivoSignature"));
        assertFalse(sdkLog().contains("payV2"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void lostOrderGoesToPageAndIsReportedComplete() throws Exception {
        VivoUnionSDK.setPayResultCode(0);
        // Paying through the SDK directly with result 0 leaves the order pending. The next sign-in
        // therefore sends it to orderMissHandle, with cp-7 and 600 as cpOrderNumber and
        // orderAmount, instead of calling loginCallbackData.
        VivoPayInfo info = new VivoPayInfo.Builder().setCpOrderNo("cp-7").setOrderAmount("600").build();
        VivoUnionSDK.payV2(activity, info, (resultCode, orderResult) -> { });
        x5App.logIn();
        idle();
        click(AlertDialog.BUTTON_POSITIVE);
        String url = page.getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:orderMissHandle({"));
        JSONObject order = new JSONObject(url.substring("javascript:orderMissHandle(".length(), url.length() - 1));
        assertEquals("cp-7", order.getString("cpOrderNumber"));
        assertEquals("600", order.getString("orderAmount"));

        // Passing the order back reports its orderNumber as a lost order. That removes it from the
        // pending list, so the next sign-in reaches loginCallbackData again.
        x5App.orderMissCompleted(order.toString());
        assertTrue(sdkLog().contains("reportOrderComplete: [" + order.getString("orderNumber") + "], missOrder=true"));
        x5App.logIn();
        idle();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:loginCallbackData("));
    }

    @Test
    public void roleDataReachesSdk() {
        // The page's server and serverName keys become the SDK's serviceAreaId and
        // serviceAreaName.
        x5App.clientReportData("{\"roleId\":\"r1\",\"roleLevel\":\"12\",\"roleName\":\"Ann\",\"server\":\"s3\",\"serverName\":\"North\"}");
        assertTrue(sdkLog().contains(
                "VivoRoleInfo{roleId=r1, roleLevel=12, roleName=Ann, serviceAreaId=s3, serviceAreaName=North}"));
    }

    @Test
    public void deviceIdIsAndroidIdOrUuidForKnownDefault() {
        // An ordinary ANDROID_ID is returned unchanged, while the particular value set next is
        // replaced by UUID.nameUUIDFromBytes of its bytes.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", x5App.getOnlyId());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals(UUID.nameUUIDFromBytes("9774d56d682e549c".getBytes()).toString(), x5App.getOnlyId());
    }

    @Test
    public void screenOnSettingIsSavedAndHoldsWakeLock() {
        assertTrue(x5App.getScreenOn());
        // Turning the setting off saves ifOn=false in the screenOn preferences and releases the
        // lock, so a new activity starts without it.
        x5App.setScreenOn(false);
        assertFalse(activity.getSharedPreferences("screenOn", 0).getBoolean("ifOn", true));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity next = controller.get();
        assertFalse(next.powerlock.isHeld());
        ((MainActivity.JavaScriptInterface) shadowOf(next.webview).getJavascriptInterface("X5App")).setScreenOn(true);
        assertTrue(next.powerlock.isHeld());
        controller.pause();
        assertFalse(next.powerlock.isHeld());
        controller.resume();
        assertTrue(next.powerlock.isHeld());
    }

    @Test
    public void createAndLoginRoleToastOnlyOnBadJson() {
        // Valid role JSON shows nothing, and each unparseable payload adds one toast starting 异常：,
        // two in all.
        x5App.createRole("{\"roleId\":\"r1\"}");
        x5App.loginRole("{\"roleId\":\"r1\"}");
        assertEquals(0, ShadowToast.shownToastCount());
        x5App.createRole("oops");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("异常："));
        x5App.loginRole("[");
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("异常："));
    }
}
