// Stand-in for the game SDK (sign-in and billing service, not on any registry here): only what the app calls.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String uid, String authToken);

    void onVivoAccountLogout(int resultCode);

    void onVivoAccountLoginCancel();
}
