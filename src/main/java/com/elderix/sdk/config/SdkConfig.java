package com.elderix.sdk.config;
public class SdkConfig {}
