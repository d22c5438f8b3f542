package family.li.aiyun.util;

public class Utils {
    /**
     * The server's address; by default the stand-in server of stubs/ on this machine.
     */
    public static String SERVER_URL = "http://localhost:8080/";

    /**
     * The signed-in user's token. Sign-in is not part of this project, so it is a plain string.
     */
    public static String TOKEN = "token";
}
