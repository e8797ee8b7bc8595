package com.cymeTix.browser;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
