package family.li.aiyun.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    public static String getAuditTimeText(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
