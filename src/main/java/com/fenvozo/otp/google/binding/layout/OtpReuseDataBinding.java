/*
 * Abstract binding type for the OTP reuse layout: it takes the inflated views as typed constructor
 * arguments and declares setHandler for OtpReuseViewModel, which OtpReuseBindingImpl implements.
 */
package com.fenvozo.otp.google.binding.layout;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

import com.fenvozo.otp.google.reuse.OtpReuseViewModel;

public abstract class OtpReuseDataBinding extends ViewDataBinding {

    /**
     * View parameters are in alphabetical order by name, and the implementing constructor's casts
     * must match that order. localFieldCount is the number of observable fields tracked, and the
     * shown implementation passes 0.
     */
    protected OtpReuseDataBinding(Object bindingComponent, View root, int localFieldCount,
                                  RadioButton btnAos, RadioButton btnIos, Button btnOk,
                                  EditText etSerial1, EditText etSerial10, EditText etSerial11,
                                  EditText etSerial12, EditText etSerial2, EditText etSerial3,
                                  EditText etSerial4, EditText etSerial5, EditText etSerial6,
                                  EditText etSerial7, EditText etSerial8, EditText etSerial9,
                                  LinearLayout llRootSerial, LinearLayout llSerial1, LinearLayout llSerial2,
                                  LinearLayout llSerial3, RadioGroup rgOs, View viewTopNavigation) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Callers pass the reuse screen's view model here.
     */
    public abstract void setHandler(OtpReuseViewModel handler);
}
