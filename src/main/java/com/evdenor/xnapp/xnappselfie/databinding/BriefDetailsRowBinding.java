/*
 * Declares the typed binding for the brief_details_row layout. It exposes the tvInstruction text
 * view and a bindable TaskDetails variable, and leaves the setter to a subclass. Every static
 * inflate and bind helper ends in ViewDataBinding's inflate or bind routine with this layout id.
 * The overloads without a component pass DataBindingUtil's default component.
 */
package com.evdenor.xnapp.xnappselfie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.structure.TaskDetails;

public abstract class BriefDetailsRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvInstruction;

  /**
   * Holds the row's current task. Writing this public field directly skips the rebind that
   * setTaskDetails schedules in BriefDetailsRowBindingImpl, and getTaskDetails only reads it back.
   */
  @Bindable
  public TaskDetails mTaskDetails;

  public BriefDetailsRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvInstruction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvInstruction = tvInstruction;
  }

  public abstract void setTaskDetails(@Nullable TaskDetails taskDetails);

  @Nullable
  public TaskDetails getTaskDetails() {
    return mTaskDetails;
  }

  @NonNull
  public static BriefDetailsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BriefDetailsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<BriefDetailsRowBinding>inflateInternal(inflater, R.layout.brief_details_row, parent, attachToParent, component);
  }

  @NonNull
  public static BriefDetailsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BriefDetailsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToParent false, the inflated root is left detached, and the caller
    // must add it to a view group itself.
    return ViewDataBinding.<BriefDetailsRowBinding>inflateInternal(inflater, R.layout.brief_details_row, null, false, component);
  }

  public static BriefDetailsRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BriefDetailsRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's root was inflated from brief_details_row, because that layout id
    // is what bind is asked to resolve.
    return (BriefDetailsRowBinding)bind(component, view, R.layout.brief_details_row);
  }
}
