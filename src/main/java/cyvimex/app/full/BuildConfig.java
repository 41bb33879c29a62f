package cyvimex.app.full;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
