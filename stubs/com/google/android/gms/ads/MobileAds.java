// Stand-in for Google Mobile Ads' MobileAds (no ad network): the rewarded video it hands out "loads" on the
// main looper, and show() opens a plain placeholder dialog "Video advertisement (stand-in)"; its Close
// button counts as a watched video (completed, rewarded, then closed), leaving with Back gives no reward.
// The context must be an Activity (the dialog needs its window), as the real SDK asks for one.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call makes a new, separate ad here, whereas the Google Mobile Ads SDK hands back
        // one shared instance.
        return new StandInRewardedVideoAd(context);
    }

    private static final class StandInRewardedVideoAd implements RewardedVideoAd {
        private Context context;
        private RewardedVideoAdListener listener;
        private boolean loaded;
        private Dialog dialog;

        StandInRewardedVideoAd(Context context) {
            this.context = context;
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            // The ad unit ID and request are ignored and a load never fails, so
            // onRewardedVideoAdFailedToLoad is never called, unlike in the SDK.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (context != null && !loaded) {
                        loaded = true;
                        if (listener != null) {
                            listener.onRewardedVideoAdLoaded();
                        }
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded || context == null) {
                return;
            }
            loaded = false;
            final boolean[] watched = {false};
            dialog = new Dialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(48, 48, 48, 48);
            TextView text = new TextView(context);
            text.setText("Video advertisement (stand-in)");
            Button close = new Button(context);
            close.setText("Close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    watched[0] = true;
                    dialog.dismiss();
                }
            });
            layout.addView(text);
            layout.addView(close);
            dialog.setContentView(layout);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialog = null;
                    if (listener == null) {
                        return;
                    }
                    if (watched[0]) {
                        listener.onRewardedVideoCompleted();
                        listener.onRewarded(new RewardItem() { });
                    }
                    if (listener != null) {
                        listener.onRewardedVideoAdClosed();
                    }
                }
            });
            dialog.show();
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
            }
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void destroy(Context context) {
            listener = null;
            loaded = false;
            if (dialog != null) {
                dialog.dismiss();
            }
            this.context = null;
        }
    }
}
