/*
 * Empty marker class whose annotation carries data-binding build information.
 */
package com.evdenor.xnapp.xnappselfie;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
