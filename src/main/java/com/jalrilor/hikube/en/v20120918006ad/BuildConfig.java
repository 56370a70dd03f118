package com.jalrilor.hikube.en.v20120918006ad;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
