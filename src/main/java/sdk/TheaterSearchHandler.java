/*
 * Supplies "theater-id" as the key TimedSearchFilter filters on.
 */
package sdk;

public class TheaterSearchHandler extends TimedSearchFilter {
    @Override
    protected String getFilterKey() {
        return "theater-id";
    }
}
