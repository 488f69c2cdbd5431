/*
 * An empty package-private class with no fields or methods.
 */
package com.jalnetec.pal.android.crypto;

class EmptyPlaceholder {
}
