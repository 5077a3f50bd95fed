package com.GarveTra;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
