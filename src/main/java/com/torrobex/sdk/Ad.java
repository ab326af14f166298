package com.torrobex.sdk;

/**
 * An ad handed to AdListener callbacks.
 */
public interface Ad {
    String getAdId();
}
