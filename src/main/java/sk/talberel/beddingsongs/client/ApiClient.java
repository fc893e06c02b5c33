package sk.talberel.beddingsongs.client;

/**
 * Where the game asks for its ad frequency, and the body that names this app. In development mode
 * the server is the one set by the "kidsworld.devServer" system property, by default this machine.
 */
public class ApiClient {
    public static final String APP_ID = "sk.talberel.beddingsongs";
    public static final String DEV_SERVER_PROPERTY = "kidsworld.devServer";
    public static final String SERVER_PROPERTY = "kidsworld.server";
    private static final String APP_PATH = "/api/app";

    private static boolean development = false;

    public static void setDevelopment(boolean development) {
        ApiClient.development = development;
    }

    public static String getAppUrl() {
        if (development) {
            return System.getProperty(DEV_SERVER_PROPERTY, "http://localhost:8080") + APP_PATH;
        }
        return System.getProperty(SERVER_PROPERTY, "") + APP_PATH;
    }

    public static String getAppIdJson() {
        return "{\"appId\":\"" + APP_ID + "\"}";
    }
}
