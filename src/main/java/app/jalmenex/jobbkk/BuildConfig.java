package app.jalmenex.jobbkk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
