/*
 * Binds the OTP reuse layout: a root frame, a content layout, an OS radio group with two buttons,
 * twelve serial EditTexts in three rows, and an OK button. mapBindings walks the inflated tree
 * once into a 23-slot array, and the private constructor passes the views to the base class by
 * casting fixed slots. A dirty flag then tracks whether a rebind is pending; no expressions are
 * bound, so a rebind only clears that flag.
 */
package com.fenvozo.otp.google.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.otp.google.android.R;
import com.fenvozo.otp.google.reuse.OtpReuseViewModel;

public class OtpReuseBindingImpl extends OtpReuseDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 and 1 hold the root frame and
     * content layout, so ids fill slots 2 to 22, which makes the array size 23.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.viewTopNavigation, 2);
        sViewsWithIds.put(R.id.rgOs, 3);
        sViewsWithIds.put(R.id.btnAos, 4);
        sViewsWithIds.put(R.id.btnIos, 5);
        sViewsWithIds.put(R.id.llRootSerial, 6);
        sViewsWithIds.put(R.id.llSerial1, 7);
        sViewsWithIds.put(R.id.etSerial1, 8);
        sViewsWithIds.put(R.id.etSerial2, 9);
        sViewsWithIds.put(R.id.etSerial3, 10);
        sViewsWithIds.put(R.id.etSerial4, 11);
        sViewsWithIds.put(R.id.llSerial2, 12);
        sViewsWithIds.put(R.id.etSerial5, 13);
        sViewsWithIds.put(R.id.etSerial6, 14);
        sViewsWithIds.put(R.id.etSerial7, 15);
        sViewsWithIds.put(R.id.etSerial8, 16);
        sViewsWithIds.put(R.id.llSerial3, 17);
        sViewsWithIds.put(R.id.etSerial9, 18);
        sViewsWithIds.put(R.id.etSerial10, 19);
        sViewsWithIds.put(R.id.etSerial11, 20);
        sViewsWithIds.put(R.id.etSerial12, 21);
        sViewsWithIds.put(R.id.btnOk, 22);
    }
    // views
    private final FrameLayout mRootFrame;
    private final LinearLayout mContentLayout;

    public OtpReuseBindingImpl(DataBindingComponent bindingComponent, View root  ) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds ));
    }
    private OtpReuseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings ) {
        // Arguments follow the base constructor's parameter order, not slot order, so etSerial10
        // (slot 19) comes right after etSerial1 (slot 8). A cast from the wrong slot would throw
        // ClassCastException or hand over the wrong view.
        super(bindingComponent, root, 0,
        (RadioButton) bindings[4]
        , (RadioButton) bindings[5]
        , (Button) bindings[22]
        , (EditText) bindings[8]
        , (EditText) bindings[19]
        , (EditText) bindings[20]
        , (EditText) bindings[21]
        , (EditText) bindings[9]
        , (EditText) bindings[10]
        , (EditText) bindings[11]
        , (EditText) bindings[13]
        , (EditText) bindings[14]
        , (EditText) bindings[15]
        , (EditText) bindings[16]
        , (EditText) bindings[18]
        , (LinearLayout) bindings[6]
        , (LinearLayout) bindings[7]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[17]
        , (RadioGroup) bindings[3]
        , (View) bindings[2]
        );
        this.mRootFrame = (FrameLayout) bindings[0];
        // Clears the binding tag that mapBindings read, so it is not left on the view.
        this.mRootFrame.setTag(null);
        this.mContentLayout = (LinearLayout) bindings[1];
        this.mContentLayout.setTag(null);
        // Records this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Sets the flags to 0x2 and schedules a rebind, so hasPendingBindings returns true until
        // executeBindings runs.
        invalidateAll();
    }
    @Override
    protected  void executeBindings() {
        synchronized(this) {
            // With nothing bound, executing bindings only resets the flags, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The handler is set through setHandler; no variable is bound by id.
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is bound (local field count 0).
        return false;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setHandler(OtpReuseViewModel Handler) {
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
