package com.miterix.godofwar.qihu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
