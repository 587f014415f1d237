package unnamed;

/**
 * The code's string-hiding call: its arguments are given empty, and it returns them as given.
 */
public class StringDecoder {

    public static String decode(String value) {
        return value;
    }
}
