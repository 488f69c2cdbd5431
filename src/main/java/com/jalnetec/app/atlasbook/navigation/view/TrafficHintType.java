/*
 * Names GPS and traffic hint states, including one clearing value for each.
 */
package com.jalnetec.app.atlasbook.navigation.view;

enum TrafficHintType {
	clear_gps_hint,
    getting_gps,
    no_traffic,
    in4traffic,
    out4traffic,
    clear_traffic_hint
}
