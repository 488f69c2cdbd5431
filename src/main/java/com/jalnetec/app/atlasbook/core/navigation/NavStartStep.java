/*
 * Steps of the start sequence; InitialNavState goes to GETTING_ROUTE once its fix fills the
 * request.
 */
package com.jalnetec.app.atlasbook.core.navigation;

/**
 * The steps of the navigation start sequence; NavState.transitionTo builds the state for each.
 */
enum NavStartStep {
    GETTING_ONESHOT_GPS,
    GETTING_ROUTE,
    GETTING_CERTAIN_GPS,
    SELECT_ROUTE
}
