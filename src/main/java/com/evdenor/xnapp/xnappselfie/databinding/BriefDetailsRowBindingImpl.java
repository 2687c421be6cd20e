/*
 * Fills in the brief_details_row binding by tracking pending work in the mDirtyFlags bitmask.
 * Setting the task marks bit 0x1, and invalidateAll marks bit 0x2. executeBindings then copies the
 * task's instruction text into tvInstruction whenever either bit is set. The constructor maps the
 * two views from the root, clears their tags and calls invalidateAll, so the first pass always
 * writes the text. Every read or write of the mask happens inside a block synchronized on this
 * instance.
 */
package com.evdenor.xnapp.xnappselfie.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BriefDetailsRowBindingImpl extends BriefDetailsRowBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public BriefDetailsRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 2 views: index 0 is the LinearLayout root and index 1 is the
        // TextView. The next constructor casts them in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public BriefDetailsRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvInstruction.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 requests a full rebind. Together with bit 0x1 it forms the 0x3 mask
                // tested in executeBindings, so either bit refreshes the text.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this binding accepts. Any other id returns false and leaves
        // mTaskDetails unchanged.
        if (1 == variableId) {
            setTaskDetails((com.evdenor.xnapp.xnappselfie.structure.TaskDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTaskDetails(@Nullable com.evdenor.xnapp.xnappselfie.structure.TaskDetails TaskDetails) {
        this.mTaskDetails = TaskDetails;
        synchronized(this) {
            // The bit is set before notifying and requesting a rebind, so the pending pass sees
            // the new task even if it runs immediately.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the mask in one locked step. A change that arrives during the pass
            // therefore sets a fresh bit for the next rebind instead of being cleared with this
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String taskDetailsStrInstruction = null;
        com.evdenor.xnapp.xnappselfie.structure.TaskDetails taskDetails = mTaskDetails;

        if ((dirtyFlags & 0x3L) != 0) {
                // read taskDetails != null
                boolean taskDetailsJavaLangObjectNull = false;
                // read taskDetails
                taskDetailsJavaLangObjectNull = (taskDetails) != (null);
                // A null task leaves the instruction string null, so setText receives null rather
                // than keeping the text of an earlier task.
                if (taskDetailsJavaLangObjectNull) {


                    // read taskDetails.strInstruction
                    taskDetailsStrInstruction = taskDetails.getStrInstruction();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInstruction, taskDetailsStrInstruction);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): taskDetails
        flag 1 (0x2L): null
    flag mapping end*/
}
