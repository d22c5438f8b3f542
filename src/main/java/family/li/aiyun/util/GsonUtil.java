/*
 * Holds one lazily created Gson instance that static helpers share to turn objects into JSON and
 * to parse JSON into beans or lists. Calling recycle drops that instance, and the next call builds
 * a new one.
 */
package family.li.aiyun.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class GsonUtil {

    private static Gson mGson = null;

    private GsonUtil() {
    }

    public static Gson getSingleGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    public static void recycle() {
        mGson = null;
    }

    public static String toJsonString(Object jsonData) {
        return getSingleGson().toJson(jsonData);
    }

    public static <T> T fromJson2Bean(String jsonString, Class<T> tClass) {
        return getSingleGson().fromJson(jsonString, tClass);
    }

    /**
     * Parses each array element on its own. If the input is malformed or is not an array, it
     * prints the stack trace and returns the elements parsed so far. The result may be an empty
     * list but is never null.
     */
    public static <T> ArrayList<T> fromJson2ArrayList(String jsonArrayString, Class<T> eleClass) {
        ArrayList<T> arrayList = new ArrayList<>();
        JsonParser parser = new JsonParser();
        try {
            JsonArray array = parser.parse(jsonArrayString).getAsJsonArray();
            for (JsonElement jsonElement : array) {
                T elem = getSingleGson().fromJson(jsonElement, eleClass);
                arrayList.add(elem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
