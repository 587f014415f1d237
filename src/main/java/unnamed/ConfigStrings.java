package unnamed;

/**
 * The code's string-hiding calls: their arguments are given empty, and they return them as given.
 */
public class ConfigStrings {

    public static String decode(String value) {
        return value;
    }
}
