/*
 * Binds the splash layout, whose only mapped view is the root RelativeLayout in slot 0 of a
 * one-slot array. Because sViewsWithIds is null, mapBindings looks up no views by id. The
 * constructor clears the root's binding tag, records the binding on the root and marks a rebind as
 * pending, and executeBindings answers that by clearing the flag.
 */
package com.fenvozo.otp.google.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.otp.google.splash.SplashViewModel;

public class SplashBindingImpl extends SplashBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view in this layout is mapped by id, so only the tagged root fills the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RelativeLayout mRootLayout;

    public SplashBindingImpl(DataBindingComponent bindingComponent, View root  ) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds ));
    }
    private SplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings ) {
        // The base takes no views, only the component, the root and a field count of 0.
        super(bindingComponent, root, 0
        );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and schedules a rebind; hasPendingBindings returns true until
        // executeBindings resets them.
        invalidateAll();
    }
    @Override
    protected  void executeBindings() {
        synchronized(this) {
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
    public void setHandler(SplashViewModel Handler) {
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
