package org.soldavel;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
