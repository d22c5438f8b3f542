package family.li.aiyun.util;

import android.content.Context;

import family.li.aiyun.R;

public class ADFilterTool {
    /**
     * True when the url contains one of the ad hosts of R.array.ad_host_array.
     */
    public static boolean hasAd(Context mContext, String url) {
        for (String adHost : mContext.getResources().getStringArray(R.array.ad_host_array)) {
            if (url.contains(adHost)) {
                return true;
            }
        }
        return false;
    }
}
