/*
 * Holds a rectangle's integer position and size, each defaulting to zero.
 */
package com.elderix.sdk.model.property;

public final class EngageArea
{
    int posX = 0;
    int posY = 0;
    int width = 0;
    int height = 0;
}
