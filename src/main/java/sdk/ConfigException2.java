/*
 * Checked exception with no members beyond those inherited from Exception.
 */
package sdk;

public class ConfigException2 extends Exception {
}
