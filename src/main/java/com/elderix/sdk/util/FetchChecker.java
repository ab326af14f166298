package com.elderix.sdk.util;
public class FetchChecker {}
