package com.talmetec.events;

/**
 * Who a tapped comment or reply belongs to, reported through toString.
 */
public enum CommentType {
    admin,
    boosted,
    unboosted
}
