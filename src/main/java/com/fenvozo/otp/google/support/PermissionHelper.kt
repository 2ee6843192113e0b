/*
 * Wraps TedPermission so that callers can request a set of runtime permissions and get one of two
 * callbacks.
 */
package com.fenvozo.otp.google.support

import android.content.Context
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission

object PermissionHelper {

    /**
     * The list of denied permissions is not passed on; deniedFunc only learns that the request was
     * refused.
     */
    fun checkPermissions(context: Context?, permissions: Array<String>, grantedFunc: () -> Unit, deniedFunc: () -> Unit) {
        TedPermission.create().setPermissionListener(object: PermissionListener {
            override fun onPermissionGranted() { grantedFunc() }

            override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {
                deniedFunc()
            }

        }).setPermissions(*permissions).check()
    }
}
