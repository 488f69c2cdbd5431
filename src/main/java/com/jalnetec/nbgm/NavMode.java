/*
 * Three navigation modes: none, standard and enhanced.
 */
package com.jalnetec.nbgm;

enum NavMode {
    NAV_MODE_NONE,


    NAV_MODE_STANDARD,


    NAV_MODE_ENHANCED;
}
