package com.velrevan.android.hf;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
