/*
 * Hint kinds passed to the controller's updateGpsHint, covering GPS and traffic.
 */
package com.jalnetec.app.atlasbook.mainmenu;

enum HintType {
    clear_gps_hint,
    getting_gps,
    no_traffic,
    in4traffic,
    out4traffic,
    clear_traffic_hint
}
