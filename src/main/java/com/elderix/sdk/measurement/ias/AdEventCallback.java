package com.elderix.sdk.measurement.ias;
public class AdEventCallback {}
