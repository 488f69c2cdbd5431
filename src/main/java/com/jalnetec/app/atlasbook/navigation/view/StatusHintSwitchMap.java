package com.jalnetec.app.atlasbook.navigation.view;

/**
 * Holds no members, so it carries no state or behaviour of its own.
 */
class StatusHintSwitchMap {
}
