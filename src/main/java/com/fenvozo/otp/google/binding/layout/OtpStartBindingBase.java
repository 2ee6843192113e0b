/*
 * Abstract binding type for the OTP start layout, taking its two buttons and top navigation view
 * and declaring setHandler for OtpStartViewModel.
 */
package com.fenvozo.otp.google.binding.layout;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.fenvozo.otp.google.start.OtpStartViewModel;

public abstract class OtpStartBindingBase extends ViewDataBinding {

    protected OtpStartBindingBase(Object bindingComponent, View root, int localFieldCount,
                                  Button btnOtpCreate, Button btnOtpReuse, View viewTopNavigation) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setHandler(OtpStartViewModel handler);
}
