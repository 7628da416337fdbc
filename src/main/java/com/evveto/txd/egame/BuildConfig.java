package com.evveto.txd.egame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
