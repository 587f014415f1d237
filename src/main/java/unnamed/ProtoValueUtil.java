package unnamed;

public class ProtoValueUtil {

    /**
     * Proto setters refuse null: a missing string is sent empty.
     */
    public static String of(String value) {
        return value == null ? "" : value;
    }
}
