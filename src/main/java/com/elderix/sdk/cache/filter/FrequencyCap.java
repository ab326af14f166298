package com.elderix.sdk.cache.filter;
public class FrequencyCap {}
