package sdk;

/**
 * Adds nothing to ConfigException2 beyond a separate type.
 */
public class BaseSearchResults extends ConfigException2 {
    // no implementation required
}
