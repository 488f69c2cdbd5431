/*
 * Empty package-private class with no fields or methods.
 */
package com.jalnetec.app.atlasbook.singlesearch;

class SingleSearchMarker {
}
