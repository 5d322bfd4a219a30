package com.velnotro.sp88;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
