package unnamed;

public class SdkVersionUtil {

    public static class SdkVersion {
        public final int versionCode;

        public SdkVersion(int versionCode) {
            this.versionCode = versionCode;
        }
    }

    /**
     * @param name the ad-network SDK's class, which carries its version as a public static int VERSION_CODE
     * @return its version, or null when the app does not carry that SDK
     */
    public static SdkVersion getVersion(String name) {
        try {
            return new SdkVersion(Class.forName(name).getField("VERSION_CODE").getInt(null));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
