/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalnetec.app.atlasbook.core;

class Placeholder {
}
