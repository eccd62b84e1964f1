// Stand-in for the game SDK (sign-in and billing service, not on any registry here): only what the app calls.
// Sign-in is a plain dialog for a local account; billing answers unpaid unless a test sets another result code.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static final String LOCAL_UID = "local";
    public static final int PAY_RESULT_UNPAID = -2;

    private static String appId;
    private static MissOrderEventHandler missOrderEventHandler;
    private static VivoAccountCallback accountCallback;
    private static int payResultCode = PAY_RESULT_UNPAID;
    private static final List<OrderResultInfo> pendingOrders = new ArrayList<>();

    /**
     * In this stub the context is never used, and only appId is stored; the SDK itself initialises
     * with the given context.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        Log.d(TAG, "initSdk: appId=" + appId + ", debug=" + debug);
        VivoUnionSDK.appId = appId;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        Log.d(TAG, "registerMissOrderEventHandler: " + handler);
        missOrderEventHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        Log.d(TAG, "registerAccountCallback: " + callback);
        accountCallback = callback;
    }

    public static void login(final Activity activity) {
        Log.d(TAG, "login");
        final VivoAccountCallback callback = accountCallback;
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("Sign in")
                .setMessage("Sign in with the local account?")
                .setCancelable(false)
                .setPositiveButton("Sign in", (dialog, which) -> callback.onVivoAccountLogin(
                        UUID.nameUUIDFromBytes((appId + ":" + LOCAL_UID).getBytes()).toString(),
                        LOCAL_UID, UUID.randomUUID().toString()))
                .setNegativeButton("Cancel", (dialog, which) -> callback.onVivoAccountLoginCancel())
                .show());
    }

    public static void exit(final Activity activity, final VivoExitCallback callback) {
        Log.d(TAG, "exit");
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("Exit")
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel())
                .show());
    }

    /** Only a test's own call may set a result other than unpaid; 0 is paid, and the order stays pending until reported complete. */
    public static void setPayResultCode(int resultCode) {
        payResultCode = resultCode;
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        final int resultCode = payResultCode;
        final OrderResultInfo order = new OrderResultInfo(payInfo.getCpOrderNo(),
                UUID.randomUUID().toString().replace("-", ""), payInfo.getOrderAmount());
        Log.d(TAG, "payV2: " + payInfo + " -> " + resultCode + " " + order);
        if (resultCode == 0) {
            pendingOrders.add(order);
        }
        activity.runOnUiThread(() -> callback.onVivoPayResult(resultCode, order));
    }

    public static void queryMissOrderResult(String uid) {
        Log.d(TAG, "queryMissOrderResult: uid=" + uid + ", pending=" + pendingOrders);
        if (!pendingOrders.isEmpty() && missOrderEventHandler != null) {
            missOrderEventHandler.process(new ArrayList<>(pendingOrders));
        }
    }

    public static void reportOrderComplete(List<String> transNos, boolean isMissOrder) {
        Log.d(TAG, "reportOrderComplete: " + transNos + ", missOrder=" + isMissOrder);
        pendingOrders.removeIf(order -> transNos.contains(order.getTransNo()));
    }

    /**
     * In this stub the role is only written to the log, whereas the SDK sends it on to its
     * service.
     */
    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.d(TAG, "reportRoleInfo: " + roleInfo);
    }
}
