package com.pelviza.smartbubbles;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
