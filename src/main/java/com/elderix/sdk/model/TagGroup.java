package com.elderix.sdk.model;

import java.util.ArrayList;

/**
 * Audience tags that must all be present for a group to match.
 */
public final class TagGroup extends ArrayList<String> {
}
