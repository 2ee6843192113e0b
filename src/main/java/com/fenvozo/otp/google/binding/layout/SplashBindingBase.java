/*
 * Abstract binding type for the splash layout; it takes no views and declares setHandler for
 * SplashViewModel.
 */
package com.fenvozo.otp.google.binding.layout;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fenvozo.otp.google.splash.SplashViewModel;

public abstract class SplashBindingBase extends ViewDataBinding {

    protected SplashBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setHandler(SplashViewModel handler);
}
