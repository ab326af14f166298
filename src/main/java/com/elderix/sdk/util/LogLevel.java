package com.elderix.sdk.util;

/**
 * How much the SDK logs; V is verbose.
 */
public enum LogLevel {
    V
}
