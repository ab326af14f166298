package com.elderix.sdk.model;
public class FetchCandidate {}
