package com.fenvozo.otp.google.support

import android.content.Context
import com.fenvozo.otp.google.support.PermissionListener
import com.gun0912.tedpermission.TedPermission

object PermissionHelper {

    fun checkPermissions(context: Context?, permissions: Array<String>, grantedFunc: () -> Unit, deniedFunc: () -> Unit) {
        TedPermission.with(context).setPermissionListener(object: PermissionListener {
            override fun onPermissionGranted() { grantedFunc() }

            override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {
                deniedFunc()
            }

        }).setPermissions(*permissions).check()
    }
}
