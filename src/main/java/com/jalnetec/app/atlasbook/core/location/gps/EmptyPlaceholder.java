/*
 * Package-private class with no fields, methods or constructors declared.
 */
package com.jalnetec.app.atlasbook.core.location.gps;

class EmptyPlaceholder
{
}
