/*
 * Stand-in for the Facebook Audience Network SDK (not rebuilt here): plain views, so the app's ad
 * row code runs. No ad is ever shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
