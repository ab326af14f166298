/*
 * Declares an abstract class whose only member is an empty package-private constructor.
 */
package com.ixdenor.analytics.mobile.video;

abstract class NoOpMoat {

    NoOpMoat() {
    }
}
