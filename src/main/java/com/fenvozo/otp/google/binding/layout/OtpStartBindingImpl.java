/*
 * Binds the OTP start layout, a root LinearLayout holding a top navigation view and two buttons,
 * through a 4-slot array built by mapBindings. Construction marks a rebind as pending, and
 * executeBindings only clears that flag because no expressions are bound.
 */
package com.fenvozo.otp.google.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.otp.google.android.R;
import com.fenvozo.otp.google.start.OtpStartViewModel;

public class OtpStartBindingImpl extends OtpStartBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root layout, placed there by its binding tag; these ids fill slots 1 to 3, so
     * mapBindings is asked for 4 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.viewTopNavigation, 1);
        sViewsWithIds.put(R.id.btnOtpCreate, 2);
        sViewsWithIds.put(R.id.btnOtpReuse, 3);
    }
    // views
    private final LinearLayout mRootLayout;

    public OtpStartBindingImpl(DataBindingComponent bindingComponent, View root  ) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds ));
    }
    private OtpStartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings ) {
        // The base parameters run btnOtpCreate, btnOtpReuse, viewTopNavigation, so the slots are
        // taken in the order 2, 3, 1.
        super(bindingComponent, root, 0
        , (Button) bindings[2]
        , (Button) bindings[3]
        , (View) bindings[1]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings read from the root layout.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and schedules a rebind; hasPendingBindings stays true until
        // executeBindings resets the flags to 0.
        invalidateAll();
    }
    @Override
    protected  void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so running the bindings only clears the pending state.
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
    public void setHandler(OtpStartViewModel Handler) {
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
