/*
 * Routes D-pad focus by hand among the map controller's controls and three panels passed in. Down
 * walks two columns, voice button to zoom in, zoom out, layers, and search box to locate-me, POI
 * list, go-to. Left and right walk the row search box and voice button, and the row go-to, left,
 * middle, right panel, layers. Up reverses the columns and sends every panel and the layers button
 * to zoom out. Locate-me and the POI list are skipped when not visible.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

class DpadFocusListener implements View.OnKeyListener {
    final MainMapController owner;
    /**
     * The three panels sit between go-to and layers in the left-right order and are fixed at
     * construction.
     */
    final RelativeLayout leftPanel;
    final RelativeLayout middlePanel;
    final RelativeLayout rightPanel;

    DpadFocusListener(MainMapController owner, RelativeLayout leftPanel,
                               RelativeLayout middlePanel, RelativeLayout rightPanel) {
        this.owner = owner;
        this.leftPanel = leftPanel;
        this.middlePanel = middlePanel;
        this.rightPanel = rightPanel;
    }

    // Moves the focus between the map controls; every D-pad key press is consumed.
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events fall through to false, so only the press moves focus.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (v == owner.asrButton) {
                        owner.zoomInButton.requestFocus();
                        return true;
                    } else if (v == owner.searchBox) {
                        if (owner.locateMeButton.getVisibility() == View.VISIBLE) {
                            owner.locateMeButton.requestFocus();
                            return true;
                        } else if (owner.poiListButton.getVisibility() == View.VISIBLE) {
                            owner.poiListButton.requestFocus();
                            return true;
                        } else {
                            owner.gotoButton.requestFocus();
                            return true;
                        }
                    } else if (v == owner.zoomInButton) {
                        owner.zoomOutButton.requestFocus();
                        return true;
                    } else if (v == owner.zoomOutButton) {
                        owner.layersButton.requestFocus();
                        return true;
                    } else if (v == owner.locateMeButton) {
                        // From locate-me, down skips a hidden POI list and lands on go-to.
                        if (owner.poiListButton.getVisibility() == View.VISIBLE) {
                            owner.poiListButton.requestFocus();
                            return true;
                        } else {
                            owner.gotoButton.requestFocus();
                            return true;
                        }
                    } else if (v == owner.poiListButton) {
                        // From the POI list down goes to go-to; any other view, such as go-to or
                        // the layers button, keeps focus while the key is still consumed.
                        owner.gotoButton.requestFocus();
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    if (v == owner.asrButton) {
                        owner.searchBox.requestFocus();
                        return true;
                    } else if (v == leftPanel) {
                        owner.gotoButton.requestFocus();
                        return true;
                    } else if (v == middlePanel) {
                        leftPanel.requestFocus();
                        return true;
                    } else if (v == rightPanel) {
                        middlePanel.requestFocus();
                        return true;
                    } else if (v == owner.layersButton) {
                        rightPanel.requestFocus();
                    }
                    // Views with no left neighbour, such as the search box, zoom buttons or go-to,
                    // keep focus while the key is consumed.
                    return true;
                }
                // Right mirrors left along the same two rows; the voice button and the layers
                // button are the row ends.
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (v == owner.searchBox) {
                        owner.asrButton.requestFocus();
                        return true;
                    } else if (v == owner.gotoButton) {
                        leftPanel.requestFocus();
                        return true;
                    } else if (v == leftPanel) {
                        middlePanel.requestFocus();
                        return true;
                    } else if (v == middlePanel) {
                        rightPanel.requestFocus();
                        return true;
                    } else if (v == rightPanel) {
                        owner.layersButton.requestFocus();
                    }
                    return true;
                }
                // Up climbs the columns back to the top row, where zoom in leads to the voice
                // button and locate-me to the search box.
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (v == owner.zoomInButton) {
                        owner.asrButton.requestFocus();
                        return true;
                    } else if (v == owner.zoomOutButton) {
                        owner.zoomInButton.requestFocus();
                        return true;
                    } else if (v == owner.locateMeButton) {
                        owner.searchBox.requestFocus();
                        return true;
                    } else if (v == owner.poiListButton) {
                        // From the POI list, up goes to locate-me when visible, otherwise straight
                        // to the search box.
                        if (owner.locateMeButton.getVisibility() == View.VISIBLE) {
                            owner.locateMeButton.requestFocus();
                            return true;
                        } else {
                            owner.searchBox.requestFocus();
                            return true;
                        }
                    } else if (v == owner.gotoButton) {
                        // From go-to, up skips hidden buttons: POI list if visible, else locate-me
                        // if visible, else the search box.
                        if (owner.poiListButton.getVisibility() == View.VISIBLE) {
                            owner.poiListButton.requestFocus();
                            return true;
                        } else if (owner.locateMeButton.getVisibility() == View.VISIBLE) {
                            owner.locateMeButton.requestFocus();
                            return true;
                        } else {
                            owner.searchBox.requestFocus();
                            return true;
                        }
                    }  else if (v == leftPanel) {
                        // All three panels share zoom out as their up target, so up from anywhere
                        // in the bottom row lands in the zoom column.
                        owner.zoomOutButton.requestFocus();
                        return true;
                    } else if (v == middlePanel) {
                        owner.zoomOutButton.requestFocus();
                        return true;
                    } else if (v == rightPanel) {
                        owner.zoomOutButton.requestFocus();
                        return true;
                    } else if (v == owner.layersButton) {
                        owner.zoomOutButton.requestFocus();
                    }
                    return true;
                }
                // Keys other than the four directions, such as D-pad center, return false so other
                // handlers still see them.
                default:
                    return false;
            }
        } else {
            return false;
        }
    }
}
