/*
 * Binds the reuse request layout. A root frame and content layout sit in slots 0 and 1, and the
 * top navigation view, a serial TextView and the reuse and screenshot buttons fill slots 2 to 5 of
 * the 6-slot array from mapBindings. Construction marks a rebind as pending, and executeBindings
 * only clears the flag because nothing is bound.
 */
package com.fenvozo.otp.google.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.otp.google.android.R;
import com.fenvozo.otp.google.reuse.request.OtpReuseRequestViewModel;

public class ReuseRequestBindingImpl extends OtpReuseRequestBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers start at 2 because slots 0 and 1 hold the tagged containers.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.viewTopNavigation, 2);
        sViewsWithIds.put(R.id.tvSerial, 3);
        sViewsWithIds.put(R.id.btnReuse, 4);
        sViewsWithIds.put(R.id.btnScreenShot, 5);
    }
    // views
    private final FrameLayout mRootFrame;
    private final LinearLayout mContentLayout;

    public ReuseRequestBindingImpl(DataBindingComponent bindingComponent, View root  ) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds ));
    }
    private ReuseRequestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings ) {
        // The order matches the base parameters btnReuse, btnScreenShot, tvSerial,
        // viewTopNavigation, so the slots run 4, 5, 3, 2.
        super(bindingComponent, root, 0
        , (Button) bindings[4]
        , (Button) bindings[5]
        , (TextView) bindings[3]
        , (View) bindings[2]
        );
        this.mRootFrame = (FrameLayout) bindings[0];
        // Both tagged containers have their binding tags cleared once mapBindings has read them.
        this.mRootFrame.setTag(null);
        this.mContentLayout = (LinearLayout) bindings[1];
        this.mContentLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and schedules a rebind; hasPendingBindings returns true until
        // executeBindings sets them to 0.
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
    public void setHandler(OtpReuseRequestViewModel Handler) {
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
