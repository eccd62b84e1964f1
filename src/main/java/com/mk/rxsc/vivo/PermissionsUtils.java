/*
 * Asks for whichever of the given runtime permissions are not yet granted and reports the outcome
 * through IPermissionsResult. The single lazily made instance keeps the latest callback from
 * chekPermissions. The activity must pass its onRequestPermissionsResult on to this class, so that
 * the callback hears pass or forbit.
 */
package com.mk.rxsc.vivo;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
    private static PermissionsUtils permissionsUtils;
    private final int mRequestCode = 100;   //权限请求码
    private IPermissionsResult mPermissionsResult;

    private PermissionsUtils() {
    }

    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * 检查权限：未授予的权限一起申请，都已授予则直接通过
     */
    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        mPermissionsResult = permissionsResult;
        List<String> mPermissionList = new ArrayList<>();
        // Below API 23 nothing is collected, so the callback passes at once without any request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permission);
                }
            }
        }
        if (mPermissionList.size() > 0) {
            context.requestPermissions(mPermissionList.toArray(new String[0]), mRequestCode);
        } else {
            permissionsResult.passPermissons();
        }
    }

    /**
     * 申请结果：全部授予则通过，有被拒绝的则不通过
     */
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        // A result for another request code is ignored, and the stored callback gets no answer for
        // it.
        if (requestCode != mRequestCode) {
            return;
        }
        // A single denial among the results is enough to forbid.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                mPermissionsResult.forbitPermissons();
                return;
            }
        }
        mPermissionsResult.passPermissons();
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
