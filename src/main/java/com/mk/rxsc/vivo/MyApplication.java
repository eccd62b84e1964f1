/*
 * Initializes the union SDK when the process starts and registers one static handler for missed
 * orders. The handler holds the WebView that MainActivity passes in, and for each missed order it
 * calls the page function orderMissHandle with the order's numbers and amount.
 */
package com.mk.rxsc.vivo;

import android.app.Application;
import android.util.Log;
import android.webkit.WebView;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * Static, so the instance registered with the SDK here is the same one MainActivity later
     * gives its WebView.
     */
    public static  MyMissOrderEventHandler missOrderEventHandler = new MyMissOrderEventHandler();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(MainActivity.TAG, "====MyApplication====");
        VivoUnionSDK.initSdk(this, "YOUR_VIVO_APP_ID", false);
        // Registration comes after initSdk so the SDK is ready before missed orders are delivered.
        VivoUnionSDK.registerMissOrderEventHandler(this, missOrderEventHandler);
    }

   public static class MyMissOrderEventHandler implements MissOrderEventHandler {
        private WebView webView;
        public MyMissOrderEventHandler() {
        }
        /**
         * Called from initX5WebView; until then webView is null.
         */
        public void setWebView(WebView webView) {
            this.webView = webView;
        }
        /**
         * For each order, builds {cpOrderNumber, orderNumber, orderAmount} and passes it to
         * orderMissHandle. A JSONException skips only that order. An empty list makes no calls.
         */
        @Override
        public void process(List<OrderResultInfo> list) {
            Log.d(MainActivity.TAG, "出现掉单process: " + list.toString());
            for (int i = 0; i < list.size(); i++) {
             JSONObject json = new JSONObject();
             try {
                  json.put("cpOrderNumber", list.get(i).getCpOrderNumber());
                  json.put("orderNumber", list.get(i).getTransNo());
                  json.put("orderAmount", list.get(i).getProductPrice());
                  webView.loadUrl("javascript:orderMissHandle("+ json.toString() +")");
                  Log.d(MainActivity.TAG, "orderMissHandle: "+ json.toString());
             } catch (JSONException e) {
                  e.printStackTrace();
             }
            }
        }
 }
}
