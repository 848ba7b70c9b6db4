// Stand-in for the Appodeal SDK's entry point (no ad network): initialize "caches" each ad type on the main
// looper (loaded, then the callbacks), show() fills the banner view with a plain placeholder band
// "Advertisement" or opens a placeholder dialog "Video advertisement (stand-in)" for the rewarded video; its
// Close button counts as a watched video (finished, then closed), leaving with Back gives no reward; a shown
// video is cached again, as the SDK's auto-cache does.
package com.appodeal.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Appodeal {

    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;

    private static final int BANNER_HEIGHT = 50;
    private static int initialized;
    private static int loaded;
    private static RewardedVideoCallbacks videoCallbacks;
    private static BannerCallbacks bannerCallbacks;
    private static BannerView bannerView;

    private Appodeal() {
    }

    /**
     * The app key is ignored here, while the SDK needs it to fetch ads.
     */
    public static void initialize(Activity activity, String appKey, int adTypes) {
        // A type asked again is cached again unless it is ready.
        initialized |= adTypes;
        cache(adTypes & ~loaded);
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        videoCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static boolean isLoaded(int adTypes) {
        return (loaded & adTypes) != 0;
    }

    public static BannerView getBannerView(Context context) {
        if (bannerView == null || bannerView.getContext() != context) {
            bannerView = new BannerView(context);
        }
        return bannerView;
    }

    public static boolean show(Activity activity, int adTypes) {
        if ((adTypes & REWARDED_VIDEO) != 0 && isLoaded(REWARDED_VIDEO)) {
            loaded &= ~REWARDED_VIDEO;
            showVideo(activity);
            return true;
        }
        if ((adTypes & BANNER_VIEW) != 0 && isLoaded(BANNER_VIEW) && bannerView != null) {
            TextView placeholder = new TextView(bannerView.getContext());
            placeholder.setText("Advertisement (Appodeal stand-in)");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(0xFF212121);
            placeholder.setBackgroundColor(0xFFB3E5FC);
            bannerView.removeAllViews();
            bannerView.addView(placeholder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) (BANNER_HEIGHT * bannerView.getResources().getDisplayMetrics().density)));
            if (bannerCallbacks != null) {
                bannerCallbacks.onBannerShown();
            }
            return true;
        }
        return false;
    }

    // The SDK shows a banner again after the activity resumes; the placeholder simply stays in its view.
    public static void onResume(Activity activity, int adTypes) {
    }

    public static void destroy(int adTypes) {
        initialized &= ~adTypes;
        loaded &= ~adTypes;
        if ((adTypes & BANNER_VIEW) != 0 && bannerView != null) {
            bannerView.removeAllViews();
            bannerView = null;
        }
    }

    /**
     * Loading never fails here. The failed-to-load callbacks are never called, unlike the SDK,
     * which calls them when no ad arrives.
     */
    private static void cache(final int adTypes) {
        if (adTypes == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Types destroyed in the meantime are not loaded.
                int types = adTypes & initialized;
                loaded |= types;
                if ((types & REWARDED_VIDEO) != 0 && videoCallbacks != null) {
                    videoCallbacks.onRewardedVideoLoaded(false);
                }
                if ((types & BANNER_VIEW) != 0 && bannerCallbacks != null) {
                    bannerCallbacks.onBannerLoaded(BANNER_HEIGHT, false);
                }
            }
        });
    }

    private static void showVideo(Activity activity) {
        final boolean[] watched = {false};
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView text = new TextView(activity);
        text.setText("Video advertisement (stand-in)");
        Button close = new Button(activity);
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
                if (watched[0] && videoCallbacks != null) {
                    // The reward is fixed at 1 "reward", while the SDK passes the amount and
                    // currency set for the app.
                    videoCallbacks.onRewardedVideoFinished(1, "reward");
                }
                if (videoCallbacks != null) {
                    videoCallbacks.onRewardedVideoClosed(watched[0]);
                }
                cache(REWARDED_VIDEO & initialized);
            }
        });
        dialog.show();
        if (videoCallbacks != null) {
            videoCallbacks.onRewardedVideoShown();
        }
    }
}
