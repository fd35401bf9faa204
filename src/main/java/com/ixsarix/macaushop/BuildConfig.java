package com.ixsarix.macaushop;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
