package com.pridazo.fidolib;

public final class BuildConfig {
}
