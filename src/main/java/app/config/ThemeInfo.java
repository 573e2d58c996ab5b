package app.config;

/**
 * The backend environment the app talks to. AppPrefs stores the chosen one by value; the API
 * client takes baseUrl and the image loader apiUrl (both end in "/v44/").
 */
public enum ThemeInfo {
    PRODUCTION(0, "Production", android.R.color.holo_green_dark, "https://api.example/api/v44/"),
    /**
     * A backend on this machine, such as the stub server. Its URL is a setting: the system
     * property "bruce.api.url", or setLocalUrl.
     */
    LOCAL(1, "Local", android.R.color.holo_red_dark,
            System.getProperty("bruce.api.url", "http://127.0.0.1:8080/api/v44/"));

    public final int id;
    public final int value;
    public final String label;
    public final int backgroundRes;
    public String baseUrl;
    public String apiUrl;

    ThemeInfo(int value, String label, int backgroundRes, String url) {
        this.id = value;
        this.value = value;
        this.label = label;
        this.backgroundRes = backgroundRes;
        this.baseUrl = url;
        this.apiUrl = url;
    }

    /**
     * Points LOCAL at another URL, which must end in "/". Clients built before keep the old one
     * until they are rebuilt (ApiClient.resetInstance).
     */
    public static void setLocalUrl(String url) {
        LOCAL.baseUrl = url;
        LOCAL.apiUrl = url;
    }

    public boolean isProduction() {
        return this == PRODUCTION;
    }

    /**
     * Release environments show no environment banner.
     */
    public boolean isRelease() {
        return this == PRODUCTION;
    }

    /**
     * Unknown values fall back to PRODUCTION.
     */
    public static ThemeInfo fromValue(int value) {
        for (ThemeInfo info : values()) {
            if (info.value == value) {
                return info;
            }
        }
        return PRODUCTION;
    }

    /**
     * Takes a label from names() (or the constant's name); unknown names fall back to PRODUCTION.
     */
    public static ThemeInfo fromName(String name) {
        for (ThemeInfo info : values()) {
            if (info.label.equals(name) || info.name().equalsIgnoreCase(name)) {
                return info;
            }
        }
        return PRODUCTION;
    }

    /**
     * The labels of all environments, in declaration order, for a picker.
     */
    public static String[] names() {
        ThemeInfo[] all = values();
        String[] names = new String[all.length];
        for (int i = 0; i < all.length; i++) {
            names[i] = all[i].label;
        }
        return names;
    }

    public static String[] getNames() {
        return names();
    }
}
