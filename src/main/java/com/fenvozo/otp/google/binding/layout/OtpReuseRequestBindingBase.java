/*
 * Abstract binding type for the reuse request layout, taking two buttons, a serial TextView and
 * the top navigation view, and declaring setHandler for OtpReuseRequestViewModel.
 */
package com.fenvozo.otp.google.binding.layout;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenvozo.otp.google.reuse.request.OtpReuseRequestViewModel;

public abstract class OtpReuseRequestBindingBase extends ViewDataBinding {

    /**
     * ReuseRequestBindingImpl passes these in this parameter order from its bindings array.
     */
    protected OtpReuseRequestBindingBase(Object bindingComponent, View root, int localFieldCount,
                                         Button btnReuse, Button btnScreenShot, TextView tvSerial,
                                         View viewTopNavigation) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setHandler(OtpReuseRequestViewModel handler);
}
