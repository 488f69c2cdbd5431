package com.jalnetec.app.atlasbook.navigation.session;

/**
 * Stages of choosing between routes, either as a list or for a detour.
 */
public enum RouteSelectionStage {
    SELECT_ROUTE,
    SELECT_ROUTE_LIST,
    DETOUR_COMPARE,
    DETOUR_COMPARE_LIST
}
