/*
 * Declares an empty interface with no methods for implementors to provide.
 */
package com.elderix.sdk.ui.ad;

public interface AdComponent {
}
