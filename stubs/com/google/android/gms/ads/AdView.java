// Stand-in for the ad service's banner view: it inflates from a layout and takes a request, but
// shows no ad, since the ad service is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** True once a request was taken. */
    public boolean isLoading() {
        return request != null;
    }
}
