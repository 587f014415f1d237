/*
 * Reads the host from the app runtime; buildUrl concatenates parts without separators.
 */
package unnamed;

public class UrlBuilder {

    public static String getHost() {
        return AppRuntime.getInstance().getHost();
    }

    public static String buildUrl(String host, String base, String path) {
        return host + base + path;
    }
}
