/*
 * Abstract binding type for the serial layout, taking an OK button, a serial TextView and the top
 * navigation view, and declaring setHandler for OtpSerialViewModel.
 */
package com.fenvozo.otp.google.binding.layout;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenvozo.otp.google.serial.OtpSerialViewModel;

public abstract class SerialBindingBase extends ViewDataBinding {

    /**
     * SerialBindingImpl passes slots 4, 3 and 2 in this parameter order.
     */
    protected SerialBindingBase(Object bindingComponent, View root, int localFieldCount,
                                Button btnOk, TextView tvSerial, View viewTopNavigation) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setHandler(OtpSerialViewModel handler);
}
