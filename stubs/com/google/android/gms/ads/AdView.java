// Stand-in for the Google Mobile Ads SDK's banner view: a plain placeholder where the banner goes.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /**
     * Sets fixed text; the SDK's loadAd requests a banner.
     */
    public void loadAd(AdRequest request)
    {
        setText("Ad banner (stand-in, no ads served)");
    }
}
