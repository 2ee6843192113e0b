/*
 * Sets the given layout as the activity's content through data binding in onCreate, after
 * BaseActivity's transition, and exposes the resulting binding to subclasses as dataBinding.
 */
package com.fenvozo.otp.google.base.activity

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

open class DataBindingActivity<T : ViewDataBinding>(@LayoutRes private val contentLayoutResId: Int) : BaseActivity() {
    protected lateinit var dataBinding : T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, contentLayoutResId)
    }

}
