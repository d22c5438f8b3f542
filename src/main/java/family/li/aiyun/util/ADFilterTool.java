package family.li.aiyun.util;

import android.content.Context;

public class ADFilterTool {
    public static boolean hasAd(Context mContext, String url) {
        // TODO: 待完善
        return false;
    }
}
