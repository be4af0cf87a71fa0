package oblavo.vitasigns.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
