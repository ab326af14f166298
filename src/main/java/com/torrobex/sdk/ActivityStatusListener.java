package com.torrobex.sdk;

/**
 * Told when the host activity resumes or pauses.
 */
public interface ActivityStatusListener {
    void onActivityResume();

    void onActivityPause();
}
