package com.renbera;

import android.widget.AbsSpinner;
import android.widget.SpinnerAdapter;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * The device's part: a spinner tells its listener of a new selection after its next layout, as
 * the framework does, not at once as Robolectric's own AbsSpinner shadow does.
 */
@Implements(AbsSpinner.class)
public class ShadowSpinnerSelection extends ShadowAdapterView<SpinnerAdapter> {
}
