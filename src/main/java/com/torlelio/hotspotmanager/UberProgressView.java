/*
 * A ProgressBar that is switched to indeterminate mode whenever it is built from a layout, so it
 * animates without any progress value.
 */
package com.torlelio.hotspotmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The busy indicator shown while devices load: an ongoing, indeterminate progress.
 */
public class UberProgressView extends ProgressBar {

    public UberProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
