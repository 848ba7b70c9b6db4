// Stand-in for the Appodeal SDK's BannerView: the view Appodeal.show(activity, BANNER_VIEW) fills.
package com.appodeal.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }
}
