/*
 * Empty package-private class with no fields or methods.
 */
package com.jalnetec.ui.nav.android;

class Placeholder {
}
