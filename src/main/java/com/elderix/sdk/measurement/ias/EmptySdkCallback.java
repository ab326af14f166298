/*
 * Implements SdkCallback and adds no members of its own.
 */
package com.elderix.sdk.measurement.ias;

import com.elderix.sdk.context.SdkCallback;

public final class EmptySdkCallback implements SdkCallback
{
}
