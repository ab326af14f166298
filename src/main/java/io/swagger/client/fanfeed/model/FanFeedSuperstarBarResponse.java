package io.swagger.client.fanfeed.model;

import java.util.ArrayList;

/**
 * The superstar bars of several posts, one FanFeedSuperstarList each.
 */
public class FanFeedSuperstarBarResponse extends ArrayList<FanFeedSuperstarList> {
}
