package com.selvoria.tools.yodaspeech;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
