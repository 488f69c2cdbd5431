/*
 * A final class with no fields or methods, so only its name exists.
 */
package com.jalnetec.app.atlasbook;

public final class EmptyConstants {
}
