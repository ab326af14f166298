package com.torrobex.sdk;

/**
 * Gets an ad's click URL first; returning true means the app opened it itself.
 */
public interface AdUrlLoadingListener {
    boolean shouldOverrideUrlLoading(String url);
}
