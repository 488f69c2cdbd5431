/*
 * Builds a FormattedTextBlock from a stream of layout nodes, one dispatch call per node. Style
 * nodes ("font", "color") change state that applies to every text added afterwards. Value nodes
 * add one FormattedText each, with the value read from the NavigationState2 passed in and chosen
 * by subOrId where the value belongs to a step. "newline" and multiline addresses set a
 * pending-space flag that is attached to the next text added. Node names not listed here are
 * passed to the VoiceGuidanceBuilder. A caller reads the finished block with getTextBlock after
 * dispatching all nodes.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.data.FormattedText;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.util.StringUtil;

import java.util.Enumeration;

public class RouteTextFormatter implements RequestDispatcher {

    /**
     * Accumulates every text added by dispatch; it is created once and never reset, so one
     * formatter builds one block.
     */
    private FormattedTextBlock textBlock = new FormattedTextBlock();

    /**
     * Packed 0xRRGGBB value from the last "color" node, used for every later text.
     */
    private int color = 0;

    /**
     * Set by "newline" and by multiline addresses, passed to the next text added and then cleared,
     * so a break is carried by the text that follows it.
     */
    private boolean pendingSpace = false;

    /**
     * Initial size and style apply until the first "font" node changes them.
     */
    private byte fontSize = 2;

    private byte fontStyle = 2;

    public FormattedTextBlock getTextBlock() {
        return textBlock;
    }

    /**
     * The dispatcher argument is not used for rendering here; it is only passed on to nested calls
     * and to the voice guidance builder.
     */
    @Override
    public void dispatch(DataNode node, RequestDispatcher dispatcher, boolean avoidAbsPath,
            int subOrId, boolean inKm, NavigationState2 navigationState, VoiceGuidanceBuilder voiceGuidanceBuilder) {
        try {
            // Node names are compared exactly and in order; the first match handles the node and
            // the final else passes on any name not matched.
            if (node.getName().equals("dist")) {
                double dist;
                // A subOrId of -1 selects the overall distance from getDistance2, any other value
                // selects that step's value through weightAt.
                if (subOrId == -1) {
                    dist = navigationState.getDistance2();
                } else {
                    dist = navigationState.weightAt(subOrId);
                }
                textBlock.addFormattedText(new FormattedText(StringUtil.formatDistance(dist, true,
                        Preferences.DEC_LIMIT, true, inKm, true), color, fontSize, fontStyle,
                        pendingSpace));
                // Each value branch clears the flag after use, so one newline affects only the
                // single next text.
                pendingSpace = false;
            } else if (node.getName().equals("font")) {
                // A missing "name" attribute gives an empty string, which is still passed to both
                // lookups.
                String name = ResponseValues.getStringOrEmpty(node, "name");
                // Size and style both come from the same name and stay in effect for all later
                // nodes until the next "font" node.
                fontSize = FormattedText.getFontSize(name);
                fontStyle = FormattedText.getFontStyle(name);
            } else if (node.getName().equals("color")) {
                int r = (int)LongCodec.readLong(node, "red");
                int g = (int)LongCodec.readLong(node, "green");
                int b = (int)LongCodec.readLong(node, "blue");
                // Packs the components into one int; for example red 255, green 128, blue 0 gives
                // 0xFF8000. Components above 255 would overlap the next component's bits.
                color = (r << 16) | (g << 8) | b;
            } else if (node.getName().equals("text")) {
                String data = ResponseValues.getStringOrEmpty(node, "data");
                // Empty data adds nothing and leaves pendingSpace set, so a pending break waits
                // for the next non-empty text.
                if (data != null && data.length() > 0) {
                    textBlock.addFormattedText(new FormattedText(data, color, fontSize, fontStyle,
                            pendingSpace));
                    pendingSpace = false;
                }
            } else if (node.getName().equals("cardinal")) {
                // Step values such as this one use subOrId as the step index without the -1 check
                // applied to "dist".
                String cardinal = navigationState.getTitleAt(subOrId);
                textBlock.addFormattedText(new FormattedText(cardinal, color, fontSize, fontStyle,
                        pendingSpace));
                pendingSpace = false;
            } else if (node.getName().equals("start-name")) {
                // When there is no place, nothing is added and pendingSpace keeps its earlier
                // value.
                Place place = navigationState.getPlace();
                if (place != null) {
                    String name = place.getName();
                    textBlock.addFormattedText(new FormattedText(name, color, fontSize, fontStyle, pendingSpace));
                    pendingSpace = false;
                }
            } else if (node.getName().equals("start-address")) {
                Place place = navigationState.getPlace();
                if (place != null) {
                    textBlock.addFormattedText(new FormattedText(place.getLocation(), color, fontSize, fontStyle, pendingSpace));
                    // Instead of clearing the flag, the address sets it when the node has a
                    // "multiline" child, so the next text starts after a break.
                    pendingSpace = NodeUtils.getSingleChild(node, "multiline") != null;
                }
            } else if (node.getName().equals("start-phonenum")) {
                Place place = navigationState.getPlace();
                if (place != null) {
                    // Only the first phone number of the place is shown.
                    PhoneNumber phonenum = place.getPhoneNumber(0);
                    textBlock.addFormattedText(new FormattedText(phonenum, color, fontSize, fontStyle, pendingSpace));
                    pendingSpace = false;
                }
            } else if (node.getName().equals("destination-name")) {
                // The destination nodes read getOriginPlace, while the start nodes read getPlace.
                Place place = navigationState.getOriginPlace();
                if (place != null) {
                    String name = place.getName();
                    textBlock.addFormattedText(new FormattedText(name, color, fontSize, fontStyle, pendingSpace));
                    pendingSpace = false;
                }
            } else if (node.getName().equals("destination-address")) {
                Place place = navigationState.getOriginPlace();
                if (place != null) {
                    textBlock.addFormattedText(new FormattedText(place.getLocation(), color, fontSize, fontStyle, pendingSpace));
                    pendingSpace = NodeUtils.getSingleChild(node, "multiline") != null;
                }
            } else if (node.getName().equals("destination-phonenum")) {
                Place place = navigationState.getOriginPlace();
                if (place != null) {
                    PhoneNumber phonenum = place.getPhoneNumber(0);
                    textBlock.addFormattedText(new FormattedText(phonenum, color, fontSize, fontStyle, pendingSpace));
                    pendingSpace = false;
                }
            } else if (node.getName().equals("oname")) {
                // The road name for the step comes from getLinkAt; the "dname" and "aname"
                // branches below read getImageAt, getDescriptionAt, getStatusAt and getValueAt in
                // the same way.
                String road = navigationState.getLinkAt(subOrId);
                textBlock.addFormattedText(new FormattedText(road, color, fontSize, fontStyle,
                        pendingSpace));
                pendingSpace = false;
            } else if (node.getName().equals("dname")) {
                String dname = navigationState.getImageAt(subOrId);
                textBlock.addFormattedText(new FormattedText(dname, color, fontSize, fontStyle,
                        pendingSpace));
                pendingSpace = false;
            } else if (node.getName().equals("dname-base")) {
                String road = navigationState.getDescriptionAt(subOrId);
                textBlock.addFormattedText(new FormattedText(road, color, fontSize, fontStyle,
                        pendingSpace));
                pendingSpace = false;
            } else if (node.getName().equals("aname")) {
                String aName = navigationState.getStatusAt(subOrId);
                textBlock.addFormattedText(new FormattedText(aName, color, fontSize, fontStyle,
                        pendingSpace));
                pendingSpace = false;
            } else if (node.getName().equals("aname-base")) {
                String baseAName = navigationState.getValueAt(subOrId);
                textBlock.addFormattedText(new FormattedText(baseAName, color, fontSize, fontStyle,
                        pendingSpace));
                pendingSpace = false;
            } else if (node.getName().equals("tripdist")) {
                // Uses the same formatDistance arguments as "dist", so both follow inKm and
                // Preferences.DEC_LIMIT in the same way.
                String distance = StringUtil.formatDistance(navigationState.getDistance2(), true,
                        Preferences.DEC_LIMIT, true, inKm, true);
                textBlock.addFormattedText(new FormattedText(distance, color, fontSize, fontStyle,
                        pendingSpace));
                pendingSpace = false;
            } else if (node.getName().equals("triptime")) {
                // formatTime receives getTimestamp as it is, with the same flags used by
                // "tripremaintime".
                String time = StringUtil.formatTime(navigationState.getTimestamp(), true, false, true, true, true);
                textBlock.addFormattedText(new FormattedText(time, color, fontSize, fontStyle, pendingSpace));
                pendingSpace = false;
            } else if (node.getName().equals("newline")) {
                // A second newline in a row adds a single-space text first, so that the earlier
                // break is carried by an actual text and not lost.
                if (pendingSpace) {
                    // Empty "container", add a dummy text
                    textBlock.addFormattedText(new FormattedText(" ", color, fontSize, fontStyle,
                            pendingSpace));
                }
                // The flag is set in every case, so the text that follows starts on a new line.
                pendingSpace = true;
            } else if (node.getName().equals("stack-dist")) {
                // Stack and ahead distances are per-step values from getTimeAt and getOffsetAt,
                // formatted like other distances.
                String distance = StringUtil.formatDistance(navigationState.getTimeAt(subOrId), true,
                        Preferences.DEC_LIMIT, true, inKm, true);
                textBlock.addFormattedText(new FormattedText(distance, color, fontSize, fontStyle,
                        pendingSpace));
                pendingSpace = false;
            } else if (node.getName().equals("ahead-dist")) {
                String distance = StringUtil.formatDistance(navigationState.getOffsetAt(subOrId), true,
                        Preferences.DEC_LIMIT, true, inKm, true);
                textBlock.addFormattedText(new FormattedText(distance, color, fontSize, fontStyle,
                        pendingSpace));
                pendingSpace = false;
            } else if (node.getName().equals("step-number")) {
                int rank = navigationState.getRankAt(subOrId);
                // Appending an empty string turns the int into its decimal text, for example 4
                // becomes "4".
                textBlock.addFormattedText(new FormattedText(rank + "", color, fontSize, fontStyle, pendingSpace));
                pendingSpace = false;
            } else if (node.getName().equals("total-steps")) {
                int group = navigationState.getGroupAt(subOrId);
                textBlock.addFormattedText(new FormattedText(group + "", color, fontSize, fontStyle, pendingSpace));
                pendingSpace = false;
                
            } else if (node.getName().equals("tripremaindist")) {
                // The remaining-trip distance is formatted from getLongitude, and the remaining
                // time below from getDuration.
                String distance = StringUtil.formatDistance(navigationState.getLongitude(), true,
                        Preferences.DEC_LIMIT, true, inKm, true);
                textBlock.addFormattedText(new FormattedText(distance, color, fontSize, fontStyle,
                        pendingSpace));
                pendingSpace = false;
                
            } else if (node.getName().equals("tripremaintime")) {
                String time = StringUtil.formatTime(navigationState.getDuration(), true, false, true, true, true);
                textBlock.addFormattedText(new FormattedText(time, color, fontSize, fontStyle, pendingSpace));
                pendingSpace = false;
                
            } else if (node.getName().equals("tripsettings")) {
                // The route options text is added without any formatting.
                textBlock.addFormattedText(new FormattedText(navigationState.getRouteOptions(), color, fontSize, fontStyle, pendingSpace));
                pendingSpace = false;
                
            } else if (node.getName().equals("if-traffic-delay")) {
                // The children are dispatched only when isDirty returns true; otherwise the whole
                // subtree is skipped.
                if (navigationState.isDirty()) {
                    Enumeration children = node.getChildren();
                    while (children.hasMoreElements()) {
                        // Children go back through this same method, so they share the current
                        // font, colour and pendingSpace, and any change they make stays in effect
                        // after the subtree.
                        dispatch((DataNode) children.nextElement(), dispatcher,
                                avoidAbsPath, subOrId, inKm, navigationState, voiceGuidanceBuilder);
                    }
                }
                
            } else if (node.getName().equals("traffic-delay")) {
                // The deadline is multiplied by 60 before formatting, for example 5 becomes 300.
                long time = navigationState.getDeadline() * 60L;
                textBlock.addFormattedText(new FormattedText(StringUtil.formatTime(time, true, false, true, true, true), color, fontSize, fontStyle, pendingSpace));
                pendingSpace = false;
                
            } else if (node.getName().equals("ferriesremaining")) {
                // The count is given a leading space, for example 3 becomes " 3".
                String size = " " + navigationState.getRetryCount();
                textBlock.addFormattedText(new FormattedText(size, color, fontSize, fontStyle, pendingSpace));
                pendingSpace = false;
                
            } else if (node.getName().equals("speedcameraremaindist")) {
                // The speed camera distance comes from total(), and the next significant distance
                // below comes from getSignificantDistanceAt(subOrId).
                String distance = StringUtil.formatDistance(navigationState.total(), true,
                        Preferences.DEC_LIMIT, true, inKm, true);
                textBlock.addFormattedText(new FormattedText(distance, color, fontSize, fontStyle,
                        pendingSpace));
                pendingSpace = false;
                
            
            } else if (node.getName().equals("next-significant-dist")) {
                String distance = StringUtil.formatDistance(navigationState.getSignificantDistanceAt(subOrId), true,
                        Preferences.DEC_LIMIT, true, inKm, true);
                textBlock.addFormattedText(new FormattedText(distance, color, fontSize, fontStyle,
                        pendingSpace));
                pendingSpace = false;
            } else {
                // Unmatched nodes add nothing to the text block and leave the style state
                // unchanged.
                voiceGuidanceBuilder.applyNode(node, dispatcher, avoidAbsPath, subOrId, inKm, navigationState);
            }
        } catch (MapRuntimeException e) {
            // Log the error and go on with the remaining nodes.
            Debug.log(e, Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_ERROR);
        }
    }
}
