/*
 * An empty class with no members, visible only inside the sdk package.
 */
package sdk;

class Placeholder {
}
