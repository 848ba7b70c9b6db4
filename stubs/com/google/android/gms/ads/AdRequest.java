// Stand-in for Google Mobile Ads' AdRequest (the SDK is not served by any registry here): an empty request,
// there is no ad network to send it to.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
