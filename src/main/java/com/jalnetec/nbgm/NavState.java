/*
 * Navigation phases chosen by NavMapRenderer.setNavState from integer codes.
 */
package com.jalnetec.nbgm;

enum NavState {
    NAV_STATE_STARTUP,
    NAV_STATE_ONROUTE,
    NAV_STATE_ARRIVAL
}
