/*
 * Declares a final class with no members, so instances carry no state.
 */
package com.jalnetec.holder;

public final class EmptyHolder {
}
