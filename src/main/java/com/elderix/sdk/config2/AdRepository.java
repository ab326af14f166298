package com.elderix.sdk.config2;
public class AdRepository {}
