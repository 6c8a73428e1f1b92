package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data.numberprogressbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The download dialog's progress bar: the NumberProgressBar library's view, under this package.
 */
public class NumberProgressBar extends com.daimajia.numberprogressbar.NumberProgressBar {
    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
