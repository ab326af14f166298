package com.elderix.sdk.tracking;
public class AppConfig {}
