package com.talmetec.events;

/**
 * Which part of a post's star bar was tapped; position is the value reported.
 */
public enum EventSource {
    FAN1("fan1"),
    FAN2("fan2"),
    FAN3("fan3"),
    MORE("more"),
    SELF("self");

    public final String position;

    EventSource(String position) {
        this.position = position;
    }
}
