package velvirel.picture.effects.camera.pro;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "velvirel.picture.effects.camera.pro";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "googleplay";
    public static final int VERSION_CODE = 39;
    public static final String VERSION_NAME = "2.4.0";
}
