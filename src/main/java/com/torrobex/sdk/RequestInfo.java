package com.torrobex.sdk;

/**
 * Extra data an app may attach to an ad request; the SDK only passes it along.
 */
public final class RequestInfo {
}
