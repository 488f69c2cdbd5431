/*
 * Declares an empty final class that has no members of its own.
 */
package com.alvedor.DROIDRAZR;

public final class UnusedResources {}
