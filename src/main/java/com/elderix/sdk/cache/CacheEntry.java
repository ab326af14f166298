package com.elderix.sdk.cache;
public class CacheEntry {}
