/*
 * Hosts a full-screen WebView game page and bridges it to the vivo union SDK for login, payment,
 * role reporting and missed-order reporting. Startup runs onCreate, then a permission check whose
 * two outcomes both build the WebView and load DEFAULT_URL. The page calls in through the object
 * registered as "X5App", and results go back by running page functions such as loginCallbackData
 * through javascript: URLs. A wake lock persisted under the "screenOn" preferences keeps the
 * screen on, and doAdapter reapplies the full-screen flags on focus, resume and system UI changes.
 */
package com.mk.rxsc.vivo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    public static String TAG = "h5gamecnApp_TAG";
    public String temp_gamecn_device_imei = "";
    /**
     * LoadDefaultUrl appends its argument to this address unchanged, with no separator added.
     */
    private static final String DEFAULT_URL = "https://play.portal.example/pass_a/jdk/play/7000215";
    public WebView webview;
    private ProgressBar myProgressBar;   //进度条
    public SharedPreferences gsp;
    public PowerManager.WakeLock powerlock;
    /**
     * Y of the last finger-down on the WebView, in view pixels; the keyboard layout listener
     * compares it with the screen height to decide how far to scroll.
     */
    private int touchPosition;
    private int mScreenHeight;
    Handler mainHandler;
    private String[] permissions = {"android.permission.READ_PHONE_STATE"};
    private long firstTime = 0L;

    /**
     * Both outcomes call initWebViewLoadUrl, so the page is built and loaded whether or not
     * permissions are granted; only the log output differs.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            Log.d(TAG, "权限通过，可以做其他事情!");
            initWebViewLoadUrl();
        }

        @Override
        public void forbitPermissons() {
            Log.d(TAG, "权限不通过!");
            initWebViewLoadUrl();
            Log.d(TAG, "forbitPermissons: 44444444444");
        }
    };

    /**
     * Posts the load onto the WebView's queue. If called before initX5WebView, webview is null,
     * and the resulting exception is caught and shown as a toast.
     */
    public void LoadDefaultUrl(final String param) {
        Log.d(TAG, "==开始加载url==");
        try {
           webview.post(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl(DEFAULT_URL + param);
                }
           });
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 设置 全屏
     */
    final int uiFlag19 = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Fallback for API 14 to 18, where the immersive flags in uiFlag19 are not used; only the
     * navigation bar is hidden.
     */
    private final int uiFlag14 = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "==onCreate==");

        //保持屏幕常亮

    	PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and keyboard lights on while held; it is acquired or
        // released only through _setScreenOn and onPause.
        powerlock =  powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
    			, "WakeLock:");
    	// _getScreenOn also sets gsp, which _setScreenOn needs, so it must run first; the stored
    	// flag defaults to true.
    	Boolean sOn = _getScreenOn();

    	if(sOn) {
    		_setScreenOn(sOn);
    	}


        setContentView(R.layout.activity_main);



        // Height of the default display, fixed at creation; the keyboard listener measures
        // visible-frame loss against it.
        WindowManager manager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mScreenHeight = manager.getDefaultDisplay().getHeight();

        // Local array shadows the permissions field, so the check is run with no permissions
        // listed.
        String[] permissions = new String[0];

            Log.d(TAG, "没有拒绝,走默认申请权限的流程");
            PermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant result so PermissionsUtils can call back into permissionsResult.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Must run only once the layout is set, because initX5WebView looks up views in activity_main.
     */
    private void initWebViewLoadUrl() {
        Log.d(TAG, "==initWebViewLoadUrl: webview初始化开始==");
        initX5WebView();
        Log.d(TAG, "==initWebViewLoadUrl: webview初始化结束==");

        //加载页面
        LoadDefaultUrl("");

    }

    /**
     * Reads the keep-screen-on flag from private preferences, true if never written, and caches
     * the preferences object in gsp.
     */
    public Boolean _getScreenOn() {
        gsp = getSharedPreferences("screenOn", MainActivity.MODE_PRIVATE);
        return gsp.getBoolean("ifOn", true);
    }

    /**
     * Stores the flag, then syncs the wake lock to it; the isHeld checks keep acquire and release
     * from being repeated.
     */
    public void _setScreenOn(Boolean sOn) {
        SharedPreferences.Editor editor = gsp.edit();
        editor.putBoolean("ifOn", sOn);
        // commit writes synchronously, so the value is on disk before the lock changes.
        editor.commit();
        if(sOn) {
        	if (!powerlock.isHeld()) {
        		powerlock.acquire();
        	}
        } else if (powerlock.isHeld()) {
        	powerlock.release();
        }
    }



    /**
     * Builds the WebView in code, puts it at index 0 of activity_main so the views declared in XML
     * stay above it, then wires settings, clients, listeners and the "X5App" bridge.
     */
    private void initX5WebView() {
        //初始化WebView对象
        webview = new WebView(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
        webview.setLayoutParams(params);
        Log.d(TAG, "initX5WebView webview: "+webview);
        RelativeLayout lo = findViewById(R.id.activity_main);
        Log.d(TAG, "initX5WebView lo" + lo + "");
        lo.addView(webview,0);//向activity_main里加入webview


        WebSettings webSetting = webview.getSettings();
        //缓存配置
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        //支持js交互
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        mediaPlaybackRequiresUserGesture(webSetting);
        setWebContentsDebuggingEnable(webview);
        //设置WebViewClient类
        webview.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load http and https itself. The one payment scheme
            // prefix is handed to an external activity, and any other scheme is loaded back into
            // this WebView and consumed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    if (url.startsWith("weixin://wap/pay?")) {
                        Log.d(TAG, "==shouldOverrideUrlLoading: 2222==");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // If no app handles the scheme, the error is shown as a toast and the URL
                        // is still consumed, so the page stays put.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }
                    Log.d(TAG, "==shouldOverrideUrlLoading: 3333==");
                    view.loadUrl(url);
                    return true;
                }
                Log.d(TAG, "==shouldOverrideUrlLoading: 1111==");
                return false;

            }
        });

        //进度条控制
        myProgressBar = findViewById(R.id.myProgressBar);
        // At 100 the bar is hidden. Below that it is shown again if hidden and set to the value,
        // so a new load brings the bar back.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        //监听下载动作，实现调用外部浏览器下载
        webview.setDownloadListener(new DownloadListener() {

            // Downloads are not handled in-app; the URL goes to whatever activity handles
            // ACTION_VIEW for it.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent  = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        // Only records the touch Y; returning false leaves the event for the WebView to handle
        // normally.
        webview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    touchPosition = (int)event.getY();
                }
                return false;
            }
        });

        // The listener scrolls the whole root layout, not the WebView, to keep the touched field
        // above the keyboard.
        View view = findViewById(R.id.activity_main);
        addLayoutListener(view);


        //webview内部载入功能菜单
        JavaScriptInterface jsi = new JavaScriptInterface(this);
        // Page scripts reach JavaScriptInterface through the global name X5App.
        webview.addJavascriptInterface(jsi, "X5App");
        // Gives the shared missed-order handler this WebView so it can call orderMissHandle in the
        // page.
        MyApplication.missOrderEventHandler.setWebView(webview);
    }
    /**
     * On each layout pass, compares the hidden bottom strip with the distance from the last touch
     * to the screen bottom. With height 1920, visible bottom 1120 and a touch at 1500, the
     * keyboard takes 800 and the gap is 420, so the view scrolls 380 + 115 = 495. A touch at 500
     * leaves a gap of 1420, which resets the scroll to 0.
     */
    public void addLayoutListener(final View main) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {

                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                int keyboardHeight = mScreenHeight - rect.bottom;
                int giveupPosition = mScreenHeight - touchPosition;

                if(giveupPosition < keyboardHeight){
                    int scrollHeight = keyboardHeight- giveupPosition;
                    main.scrollTo(0,scrollHeight+115);
                }else {
                    main.scrollTo(0,0);
                }
            }
        });
    }
    /**
     * Remote WebView debugging is turned on only for debuggable builds on API 19 and up.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setWebContentsDebuggingEnable(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
            Log.d(TAG, "==setWebContentsDebuggingEnable true==");
        }
    }

    /**
     * Lets page audio and video start without a tap on API 17 and up.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void mediaPlaybackRequiresUserGesture(WebSettings webSetting) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//允许媒体无需用户手势即可播放
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * finish followed by System.exit ends the whole process, not just this activity.
     */
    public void quitApp() {
        finish();
        System.exit(0);
    }

    /**
     * Returns Settings.Secure.ANDROID_ID. When it equals either listed value it is replaced by a
     * name-based UUID of its own UTF-8 bytes, so such devices all get the same UUID. A null ID is
     * returned as null.
     */
    public String getOnlyId() {
        String m_szAndroidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        //AndroidID为空或者为已知的默认ID
        if ("".equals(m_szAndroidID) || "9774d56d682e549c".equals(m_szAndroidID)) {
            UUID uuid;
            try {
                //由m_szAndroidID生成UUID
                uuid = UUID.nameUUIDFromBytes(m_szAndroidID.getBytes("utf8"));
                m_szAndroidID = uuid.toString();
            } catch (UnsupportedEncodingException e) {
                Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_LONG).show();
                throw new RuntimeException(e);
            }
        }
        return m_szAndroidID;
    }


    /**
     * Back never closes the page directly; the SDK exit dialog decides, and only a confirm calls
     * quitApp.
     */
    @Override
    public void onBackPressed() {
        VivoUnionSDK.exit(this, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                  quitApp();
            }

            @Override
            public void onExitCancel() {
                Log.d(TAG, "==onExitCancel==");
            }
        });
    }
    /**
     * Devices reported as notched by any vendor check drop FLAG_FULLSCREEN so content is not under
     * the cutout. Other devices get immersive sticky flags on API 19 and up, or hidden navigation
     * on API 14 to 18.
     */
    public void doAdapter(){
        if (hasNotchInHuawei(this) || hasNotchInOppo(this) || hasNotchInVivo(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlag19);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlag14);
            }
        }
    }

    /**
     * 判断是否有刘海屏
     */
    public static boolean hasNotchInHuawei(Context context) {
        // Reflection on a vendor class; if the class or method is absent, the exception is caught
        // and false is returned.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            if(get != null){
                ret = (boolean) get.invoke(HwNotchSizeUtil);}
        } catch (Exception e) { e.printStackTrace(); }
        return ret;
    }

    /**
     * 判断是否是刘海屏
     *
     * @param context 上下文
     * @return true 刘海屏；false 非刘海屏
     */
    public static boolean hasNotchInOppo(Context context) {
        // A missing system feature returns false, with no reflection needed.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        
    }

    /**
     * 是否存在刘海屏
     *
     * @param context 上下文
     * @return 是否有刘海；true 是刘海屏;false 不是刘海屏
     */
    public static boolean hasNotchInVivo(Context context) {
        // Finds the first declared method named isFeatureSupport, ignoring case, and invokes it
        // statically with 32. A missing class or a failed invoke is caught and gives false.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> ftFeatureClass = classLoader.loadClass("android.util.FtFeature");
            Method[] methods = ftFeatureClass.getDeclaredMethods();
            if(methods != null){
                for(int i=0;i<methods.length;i++){
                    Method method = methods[i];
                    if(method != null && method.getName().equalsIgnoreCase("isFeatureSupport")){
                        ret = (boolean)method.invoke(ftFeatureClass,32);
                        break;
                    }
                }}
        } catch (Exception e) { e.printStackTrace(); }
        return ret;
    }

    /**
     * Focus comes back after dialogs and app switches, when the system may have reshown the bars,
     * so the flags are reapplied.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            doAdapter();
        }
    }

    /**
     * The lock is dropped while paused but the stored preference is kept, so onResume reacquires
     * it when the flag is true.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (powerlock.isHeld()) {
            powerlock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        _setScreenOn(_getScreenOn());
        doAdapter();
        // Reapplies the flags each time the system bars change visibility, keeping the sticky
        // full-screen state.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                doAdapter();
            }
        });
    }

    /**
     * 登录
     *
     */
    public void vivoLogin() {

        // 注册VIVO登录结果回调
        VivoUnionSDK.registerAccountCallback(this, new VivoAccountCallback() {
            // Login success hides the welcome view, sends the token and temp_gamecn_device_imei to
            // the page's loginCallbackData, then asks the SDK for missed orders for this user,
            // which arrive in MyApplication's handler.
            @Override
            //  登录成功回调
            public void onVivoAccountLogin(String vivoOpenId, String vivoUid, String vivoToken) {
                findViewById(R.id.welcom).setVisibility(View.INVISIBLE);
                // 把登录token回传给页面
                JSONObject json = new JSONObject();
                // A JSONException skips the page callback, but the missed-order query below still
                // runs.
                try {
                    json.put("authToken",vivoToken);
                    json.put("temp_gamecn_device_imei", temp_gamecn_device_imei);
                    webview.loadUrl("javascript:loginCallbackData("+json.toString()+")");
                    Log.d(TAG, "doAutoLogin: "+ json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "onVivoAccountLogin 开始查询订单");
                VivoUnionSDK.queryMissOrderResult(vivoUid);
            }

            @Override
            //  登出回调
            public void onVivoAccountLogout(int resultCode) {
                Log.d(TAG, "onVivoAccountLogout: ");
                // Logout and cancel both reload the start page, returning the player to its entry
                // flow.
                LoadDefaultUrl("");
            }

            @Override
            //  取消登录回调
            public void onVivoAccountLoginCancel() {
                Log.d(TAG, "onVivoAccountLoginCancel: ");
                LoadDefaultUrl("");
            }
        });

        // 拉起vivo登录界面
        VivoUnionSDK.login(this);
    }



    /**
     * 支付
     * 调用支付接口进行支付
     *
     */
    public void vivoPay(JSONObject data) {
        // All ten keys are required; getString throws on any missing key, the exception is caught,
        // and no payment is started.
        try {
            VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                    .setAppId(data.getString("appId"))
                    .setCpOrderNo(data.getString("cpOrderNumber"))
                    .setNotifyUrl(data.getString("notifyUrl")) // 支付结果回调地址
                    .setOrderAmount(data.getString("orderAmount"))
                    .setProductDesc(data.getString("productDesc"))
                    .setProductName(data.getString("productName"))
                    .setExpireTime(data.getString("expireTime"))
                    .setExtUid(data.getString("extuid"))
                    .setVivoSignature(data.getString("vivoSignature"))
                    .build();
            Log.d(TAG, "vivoPay开始支付：" + vivoPayInfo.toString());
          VivoUnionSDK.payV2(this, vivoPayInfo, new VivoPayCallback() {
              @Override
              // 支付结果回调
              public void onVivoPayResult(int resultCode, OrderResultInfo orderResult) {
                  Log.d(TAG, "onVivoPayResult: "+orderResult.toString());
                  // 0 reports the transaction number as complete with false; -1 is a cancel, -100
                  // an unknown state to be queried, and any other code a failure.
                  if (resultCode == 0) {
                      Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                      // 上报订单完成
                      List<String> orders = new ArrayList<>();
                      orders.add(orderResult.getTransNo());
                      VivoUnionSDK.reportOrderComplete(orders, false);
                      Log.i(TAG, "sendCompleteOrderNotification: "+orderResult.getTransNo());
                  } else if (resultCode == -1) {
                      Toast.makeText(MainActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                  } else if (resultCode == -100) {
                      Toast.makeText(MainActivity.this, "未知状态，请查询订单", Toast.LENGTH_SHORT).show();
                  } else {
                      Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                  }
              }
          });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs all five keys; if one is missing, nothing is reported.
     */
    public void vivoReportData(JSONObject data) {
    try {
        String roleId = data.getString("roleId");//角色ID
        String roleLevel = data.getString("roleLevel");//游戏角色等级
        String roleName = data.getString("roleName");//游戏角色名称
        String server = data.getString("server");//游戏区组服ID
        String serverName = data.getString("serverName");//游戏区组服名称
        VivoRoleInfo vivoRoleInfo = new VivoRoleInfo(roleId, roleLevel, roleName, server, serverName);
        VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
      } catch (JSONException e) {
        e.printStackTrace();
    }
    }
    public class JavaScriptInterface {
        Context mContext;
        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }
        /**
         * 登录
         *
         */
        @JavascriptInterface
        public void logIn() {
            // Registers the account callback and opens the SDK login screen; the result comes back
            // through vivoLogin's callback.
            vivoLogin();
        }

        @JavascriptInterface
        public void logOut() {
        }

        /**
         * 退出app
         *
         */
        @JavascriptInterface
        public void quit() {
            quitApp();
        }

        /**
         * 支付
         *
         */
        @JavascriptInterface
        public void pay(String params) {
            Log.d(TAG, "pay: "+params);
            try {
            // Malformed JSON, or any other exception, shows a toast and no payment starts.
            JSONObject json = new JSONObject(params);
            vivoPay(json);
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }


        /**
         * 获取设备唯一码
         */
        @JavascriptInterface
        public String getOnlyId() {
            // Exposes MainActivity.getOnlyId to the page unchanged.
            return  MainActivity.this.getOnlyId();
        }

        /**
         * 获取屏幕是否常亮配置
         */
        @JavascriptInterface
        public Boolean getScreenOn() {
        	// Page reads and writes the persisted keep-screen-on flag; setting it also acquires or
        	// releases the wake lock at once.
        	return _getScreenOn();
        }

        /**
         * 设置屏幕是否常亮配置
         */
        @JavascriptInterface
        public void setScreenOn(Boolean param) {
            _setScreenOn(param);
        }


        @JavascriptInterface
        public void createRole(String params) {
            try {
                JSONObject json = new JSONObject(params);
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void loginRole(String params) {
            try {
                JSONObject json = new JSONObject(params);
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void orderMissCompleted(String params) {
            Log.d(TAG, "orderMissCompleted: "+params);
            List<String> orders = new ArrayList<>();
            try {
             JSONObject json = new JSONObject(params);
             // The page calls this after handling an orderMissHandle entry. The order number is
             // reported as complete with true, unlike the false used after a direct payment. A
             // missing orderNumber reports nothing.
             orders.add(json.getString("orderNumber"));
            VivoUnionSDK.reportOrderComplete(orders, true);
            } catch (JSONException e) {
             e.printStackTrace();
             Log.d(TAG, "orderMissCompleted error:"+ e.getMessage());
            }
        }

        @JavascriptInterface
        public void clientReportData(String params) {
            Log.d(TAG, "reportData: "+params);
            try {
             // Parses the page's role JSON and hands it to vivoReportData; a parse error reports
             // nothing.
             JSONObject json = new JSONObject(params);
             vivoReportData(json);
            } catch (JSONException e) {
             e.printStackTrace();
            }
       }
    }

}
