package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.IConfigData;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.HovItemMapping;
import com.jalnetec.nb.navigation.LaneItemMapping;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.util.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The only instance state is the config tree, so one builder can serve many positions and
 * navigation states; after reset() it cannot be used until setConfig is called again.
 */
public class VoiceGuidanceBuilder {

    /**
     * Constant keys that getSoundKeyBytes returns for turn codes 2 to 18 (16 has none);
     * findInstruction and the sound-definition scans match them against "pos" attributes.
     * getBytes() encodes with the platform default charset.
     */
    private static final byte[] continueKey = "continue".getBytes();
    private static final byte[] showTurnKey = "show-turn".getBytes();
    private static final byte[] prepareKey = "prepare".getBytes();
    private static final byte[] turnKey = "turn".getBytes();
    private static final byte[] pastTurnKey = "past-turn".getBytes();
    private static final byte[] recalcKey = "recalc".getBytes();
    private static final byte[] softRecalcKey = "soft-recalc".getBytes();
    private static final byte[] recalcConfirmKey = "recalc-confirm".getBytes();
    private static final byte[] recalcTrafficKey = "recalc-traffic".getBytes();
    private static final byte[] trafficCongestionKey = "traffic-congestion".getBytes();
    private static final byte[] trafficIncidentKey = "traffic-incident".getBytes();
    private static final byte[] trafficAlertKey = "traffic-alert".getBytes();
    private static final byte[] trafficDelayKey = "traffic-delay".getBytes();
    private static final byte[] calcKey = "calc".getBytes();
    private static final byte[] speedLimitZoneKey = "Speed-Limit-Zone".getBytes();
    private static final byte[] schoolZoneKey = "School-Zone".getBytes();
    /**
     * Root of the guidance configuration; its direct children are the "section" elements plus the
     * "turn-sounds" and "transition-sounds" groups. setConfig sets it and reset clears it.
     */
    private DataNode config;

    /**
     * Resolves an "id" attribute in three steps: named section, best instruction for the position,
     * then the first "image" element reached through the side-of-road branches. It returns null
     * when any of these is missing.
     */
    private String resolveSoundId(int index, String sectionName, NavigationState2 source) {
        String result;
        result = null;
        try {
            DataNode resultNode;
            int turnCode;
            byte[] turnCodeBytes;
            byte[] stackBytes;
            // The three match values come from the position itself. A failed flag lookup gives
            // turn code 2, and the two byte arrays may be null.
            turnCode = getTurnCode(source, index);
            turnCodeBytes = getTurnCodeBytes(source, index);
            stackBytes = getStackBytes(source, index);
            resultNode = findSection(sectionName);

            if (resultNode != null) {
                DataNode section = findInstruction(resultNode, turnCode, turnCodeBytes, stackBytes);
                if (null != section) {
                    // The instruction's own children are searched, so the id comes from an "image"
                    // element and not from the instruction node.
                    section = findSideBranch(index, section, source);
                    if (section != null) {
                        result = ResponseValues.getStringOrEmpty(section, "id");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the lookup, including one thrown by the navigation state, is
            // logged as a warning and turns into a null result.
            Debug.log(e, Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_WARNING);
        }
        return result;
    }

    /**
     * Depth-first search for the first "image" child. Only the side branch whose test fits
     * source.isFavoriteAt(position) is entered; other element names are skipped.
     */
    private DataNode findSideBranch(int position, DataNode traversal, NavigationState2 source) {
        if (traversal != null) {
            Enumeration evaluationVector = traversal.getChildren();
            while (evaluationVector.hasMoreElements()) {
                DataNode child = (DataNode) evaluationVector.nextElement();
                if (child.getName().equals("image")) {
                    return child;
                } else if (child.getName().equals("if-left-side-traffic")) {
                    // if-left-side-traffic is entered when isFavoriteAt is false, and
                    // if-right-side-traffic when it is true.
                    if (!source.isFavoriteAt(position)) {
                        // The nested result is returned directly, so a chosen branch that holds no
                        // "image" ends the search with null; later siblings are not tried.
                        return findSideBranch(position, child, source);
                    }
                } else if (child.getName().equals("if-right-side-traffic")) {
                    if (source.isFavoriteAt(position)) {
                        return findSideBranch(position, child, source);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps a sound type to a section, with fallbacks. Callers pass hasError as mode. Example: type
     * 2 with mode true tries "short-annc", then "short", then "long". Type 1 with mode false uses
     * only "long".
     */
    private DataNode findSoundByType(short type, boolean mode) {
        DataNode typeMapping;
        typeMapping = null;
        switch (type) {
            case 1: {
                if (mode) {
                    typeMapping = findSection("long-annc");
                    if (typeMapping == null) {
                        typeMapping = findSection("long");
                    }
                } else {
                    typeMapping = findSection("long");
                }
                break;
            }
            case 2: {
                if (mode) {
                    typeMapping = findSection("short-annc");
                    if (typeMapping == null) {
                        typeMapping = findSection("short");
                    }
                } else {
                    typeMapping = findSection("short");
                }
                // For type 2 the "long" fallback applies whether or not mode is set.
                if (typeMapping == null) {
                    typeMapping = findSection("long");
                }
                break;
            }
            case 3: {
                if (mode) {
                    typeMapping = findSection("short-annc");
                    if (typeMapping == null) {
                        typeMapping = findSection("short");
                    }
                    if (typeMapping == null) {
                        typeMapping = findSection("long");
                    }
                } else {
                    // Type 3 without mode uses only the "tone" section, with no fallback. Any type
                    // other than 1, 2 or 3 falls through the switch and returns null.
                    typeMapping = findSection("tone");
                }
                break;
            }
        }
        return typeMapping;
    }

    /**
     * Truth value of one expression "value" key, used by ExpressionEvaluator. Most keys mirror an
     * if-/if-not- element in applyNode and query the same state method, so a config author gets
     * the same answer from either form.
     */
    private boolean evaluateCondition(String tokenKey, RequestDispatcher dispatcher, boolean executeChildren, int position, boolean followSubChildren, NavigationState2 source) {
        boolean result;
        // Starts as true, so the branches that only clear the result on failure, such as
        // stack-advise or next-named, count as true when their check passes.
        result = true;
        if (tokenKey.equals("lane-guidance")) {
            int currentFlag = source.getFlagsAt(position);
            result = source.isInRange(position, currentFlag);
        } else if (tokenKey.equals("natural-guidance")) {
            int currentFlag = source.getFlagsAt(position);
            result = source.isSame(position, currentFlag);
        } else if (tokenKey.equals("dpronun-available")) {
            result = source.isRouteAt(position);
        } else if (tokenKey.equals("prepare-played")) {
            result = source.isAvailable();
        } else if (tokenKey.equals("continue-played")) {
            result = source.isPaused();
        } else if (tokenKey.equals("gp-traffic-light")) {
            // The gp-* keys pass fixed type numbers to source.matches with the negation flag
            // false, the same call that if-guidance-point-type makes for a plain "type" attribute.
            result = source.matches(position, source.getFlagsAt(position), 2, false);
        } else if (tokenKey.equals("gp-stop-sign")) {
            result = source.matches(position, source.getFlagsAt(position), 1, false);
        } else if (tokenKey.equals("gp-end-of-the-road")) {
            result = source.matches(position, source.getFlagsAt(position), 3, false);
        } else if (tokenKey.equals("gp-bridge")) {
            result = source.matches(position, source.getFlagsAt(position), 4, false);
        } else if (tokenKey.equals("gp-street-count")) {
            result = source.matches(position, source.getFlagsAt(position), 5, false);
        } else if (tokenKey.equals("gp-train-tracks")) {
            result = source.matches(position, source.getFlagsAt(position), 6, false);
        } else if (tokenKey.equals("gp-natural-gp")) {
            result = source.matches(position, source.getFlagsAt(position), 7, false);
        } else if (tokenKey.equals("gps-poor")) {
            result = source.isRunning();
        } else if (tokenKey.equals("lookahead")) {
            result = executeChildren;
        } else if (tokenKey.equals("hwy-exit")) {
            result = source.hasAt(position);
        } else if (tokenKey.equals("unnamed")) {
            result = source.isExpiredAt(position);
        } else if (tokenKey.equals("stack-advise")) {
            // stack-advise is false when getStackBytes gives null or an empty array. That happens
            // for the excluded turn codes, when getPathAt throws, or when the path is empty.
            byte[] stackVoiceName = getStackBytes(source, position);

            if (stackVoiceName == null || stackVoiceName.length <= 0) {
                result = false;
            }
        } else if (tokenKey.equals("stacked-sound")) {
            result = source.isStackedSound();
        } else if (tokenKey.equals("next-named")) {
            // next-named fails only when skipUnnamedSteps returns -1, that is when a lookup threw
            // while stepping forward.
            int nextNamed = skipUnnamedSteps(source, position);
            if (nextNamed == -1) {
                result = false;
            }
        } else if (tokenKey.equals("toward-name")) {
            result = source.isHiddenAt(position);
        } else if (tokenKey.equals("traffic-delay-threshold")) {
            result = source.isDirty();
        } else if (tokenKey.equals("ti-road-pronun") || tokenKey.equals("ti-origin-pronun")) {
            if (source.getIncident() == null) {
                result = false;
            }
        } else if (tokenKey.equals("tc-road-pronun")) {
            // Reads the step from the state rather than the position argument: -1 or an unselected
            // step makes the result false.
            if (source.getStep() == -1 || source.isSelectedAt(source.getStep()) == false) {
                result = false;
            }
        } else if (tokenKey.equals("tc-origin-pronun")) {
            // tc-origin-pronun is false unconditionally.
            result = false;
        } else if (tokenKey.equals("in-congestion")) {
            result = source.isCancelled();
        } else if (tokenKey.equals("button-pressed")) {
            result = source.isOffline();
        } else if (tokenKey.equals("position-continue")) {
            int currentFlag = source.getFlagsAt(position);
            // Flag 2 is the code that getSoundKeyBytes maps to "continue", and 4 (below) maps to
            // "prepare".
            if (currentFlag != 2) {
                result = false;
            }
        } else if (tokenKey.equals("position-prepare")) {
            int currentFlag = source.getFlagsAt(position);
            if (currentFlag != 4) {
                result = false;
            }
        } else if (tokenKey.equals("position-turn")) {
            int currentFlag = source.getFlagsAt(position);
            // Codes 5 and 6 map to "turn" and "past-turn", so either counts as the turn position.
            if (!(currentFlag == 5 || currentFlag == 6)) {
                result = false;
            }
        } else {
            // unknown keys never match
            result = false;
        }

        return result;
    }

    /**
     * Fallback for buildSpeedLimits when there is no "speed-limits" section: type 1 uses "short"
     * and every other type uses "tone".
     */
    private DataNode findDefaultSection(int type) {
        DataNode typeMapping;

        switch (type) {
            case 1: {
                typeMapping = findSection("short");
                break;
            }
            default: {
                typeMapping = findSection("tone");
            }
        }

        return typeMapping;
    }

    /**
     * Returns the position's tag bytes as the turn pattern. Codes 7, 8, 9, 10, 13, 14 and 15 (the
     * recalc, calc, traffic-alert and traffic-delay keys) give null. Codes 11 and 12 still read
     * the tag.
     */
    private byte[] getTurnCodeBytes(NavigationState2 source, int position) {
        byte[] rank = null;
        int flags = 0;


        try {
            // A failed flag lookup leaves flags at 0, which is not excluded, so the tag is still
            // requested and that lookup may fail too, leaving null.
            flags = source.getFlagsAt(position);
        } catch (MapRuntimeException ex) {
        }

        if (flags != 7 && flags != 8 && flags != 9 && flags != 15
                && flags != 13 && flags != 14 && flags != 10) {
            try {
                rank = source.getTagAt(position).getBytes();
            } catch (MapRuntimeException ex) {
            }
        }
        return rank;
    }

    /**
     * Same rule as getTurnCodeBytes, but returns the path bytes used to match "stacknext" and the
     * stack-* elements.
     */
    private byte[] getStackBytes(NavigationState2 source, int position) {
        byte[] path = null;
        int flags = 0;


        try {
            flags = source.getFlagsAt(position);
        } catch (MapRuntimeException ex) {
        }

        if (flags != 7 && flags != 8 && flags != 9 && flags != 15
                && flags != 13 && flags != 14 && flags != 10) {
            try {
                path = source.getPathAt(position).getBytes();
            } catch (MapRuntimeException ex) {
            }
        }
        return path;
    }

    /**
     * Returns the raw flag value, except that 0 or a failed lookup becomes 2. Example: getFlagsAt
     * throws, so flags stays 0, the method returns 2, and getSoundKeyBytes turns that into
     * "continue".
     */
    private int getTurnCode(NavigationState2 source, int position) {
        int flags;
        flags = 0;
        try {
            flags = source.getFlagsAt(position);
        } catch (MapRuntimeException ex) {
        }

        if (flags == 0) {
            flags = 2;
        }

        return flags;
    }

    /**
     * Each build call gets a fresh sink, so phrases from earlier calls never carry over into a new
     * result vector.
     */
    private AudioInstructionState createVectorSink() {
        return new AudioInstructionState();
    }

    /**
     * Handles if-condition: children run in document order. Each "expression" sets the current
     * outcome, and a later "then" or "else" runs against the most recent one.
     */
    private void applyIfElse(DataNode node, RequestDispatcher dispatcher, boolean executeChildren, int position, boolean followSubChildren, NavigationState2 source) {
        boolean conditionMet = false;
        Enumeration children = node.getChildren();
        while (children.hasMoreElements()) {
            DataNode child = (DataNode) children.nextElement();
            if (child.getName().equals("expression")) {
                ExpressionEvaluator evaluator = new ExpressionEvaluator(child, dispatcher, executeChildren, position, followSubChildren, source);
                // A later expression overwrites the earlier outcome. A "then" placed before any
                // expression sees false, and an "else" with no expression before it always runs.
                conditionMet = evaluator.evaluate();
            } else if (child.getName().equals("then")) {
                if (conditionMet) {
                    applyChildren(child, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (child.getName().equals("else")) {
                if (!conditionMet) {
                    applyChildren(child, dispatcher, executeChildren, position, followSubChildren, source);
                }
            }
        }
    }

    /**
     * Returns the first position at or after the given one that isExpiredAt reports as false, or
     * -1 if a lookup throws. Example: 3 and 4 expired and 5 not gives 5; if 3 is not expired, 3 is
     * returned.
     */
    protected int skipUnnamedSteps(NavigationState2 source, int position) {
        try {
            while (true) {
                if (source.isExpiredAt(position)) {
                    position += 1;
                } else {
                    break;
                }
            }
        } catch (MapRuntimeException re) {
            position = -1;
        }
        return position;
    }

    /**
     * Builds display text with the same section and instruction choice as the sound builders. It
     * returns null when the section or a matching instruction is missing, or when the formatter
     * yields no block.
     */
    public FormattedTextBlock buildFormattedText(int position, boolean executeChildren, boolean followSubChildren, String sectionName, NavigationState2 source) {
        FormattedTextBlock parsedText;
        int turnCode = getTurnCode(source, position);
        byte[] turnCodeBytes = getTurnCodeBytes(source, position);
        byte[] stackBytes = getStackBytes(source, position);
        parsedText = null;
        DataNode resultNode = findSection(sectionName);

        if (null != resultNode) {
            DataNode section = findInstruction(resultNode, turnCode, turnCodeBytes, stackBytes);
            if (null != section) {
                // The formatter acts as the dispatcher for the whole walk, so nested conditional
                // elements add text to this same block.
                RouteTextFormatter formatter = new RouteTextFormatter();
                applyChildren(section, formatter, executeChildren, position, followSubChildren, source);
                parsedText = formatter.getTextBlock();
            }
        }
        return parsedText;
    }

    /**
     * Looks up the "id" in the "ttf" section for the position, going through the side branches;
     * null if nothing matches.
     */
    public String getTtfText(int position, NavigationState2 source) {
        return resolveSoundId(position, "ttf", source);
    }

    /**
     * A true isDayMode reads the "image-small" section and false reads "image". Both go through
     * resolveSoundId, so a failure gives null.
     */
    public String getImageName(int position, boolean isDayMode, NavigationState2 source) {
        String name;
        if (isDayMode) {
            name = resolveSoundId(position, "image-small", source);
        } else {
            name = resolveSoundId(position, "image", source);
        }
        return name;
    }

    /**
     * Phrase list for speed-limit announcements. It uses the "speed-limits" section if present,
     * otherwise short or tone by type, and returns null when nothing is collected.
     */
    public Vector buildSpeedLimits(int type, int position, boolean executeChildren, boolean followSubChildren, NavigationState2 source) {
        Vector phrases;
        int turnCode = getTurnCode(source, position);
        DataNode resultNode = findSection("speed-limits");
        if (resultNode == null) {
            resultNode = findDefaultSection(type);
        }

        phrases = null;

        if (null != resultNode) {
            // No turn or stack pattern is passed, so the choice rests on how each instruction's
            // "turn" and "stacknext" attributes match null and on its "pos" against the turn code.
            DataNode section = findInstruction(resultNode, turnCode, null, null);
            if (null != section) {
                AudioInstructionState sink = createVectorSink();
                applyChildren(section, sink, executeChildren, position, followSubChildren, source);
                // An empty phrase vector becomes null, so callers only need a null check for
                // "nothing to play".
                if (sink.phrases.isEmpty()) {
                    phrases = null;
                } else {
                    phrases = sink.phrases;
                }
            }
        }
        return phrases;
    }

    /**
     * Convenience form that lets the turn pattern come from the position's tag.
     */
    public Vector buildSoundList(int position, short type, boolean executeChildren, boolean hasError, boolean useMiniDag, NavigationState2 source) {
        return buildSoundListWith(position, type, executeChildren, hasError, useMiniDag, source, null);
    }

    /**
     * Main phrase builder. A non-null turnCodeBytes replaces the position's tag as the turn
     * pattern, which buildTrafficSounds uses to pass the state's key instead.
     */
    public Vector buildSoundListWith(int position, short type, boolean executeChildren, boolean hasError, boolean useMiniDag, NavigationState2 source, byte[] turnCodeBytes) {
        Vector phrases = null;
        int turnCode = getTurnCode(source, position);
        if (null == turnCodeBytes) {
            turnCodeBytes = getTurnCodeBytes(source, position);
        }
        byte[] stackBytes = getStackBytes(source, position);
        // hasError selects the announcement variants ("long-annc", "short-annc") in
        // findSoundByType.
        DataNode resultNode = findSoundByType(type, hasError);
        if (null != resultNode) {
            DataNode section = findInstruction(resultNode, turnCode, turnCodeBytes, stackBytes);
            if (null != section) {
                AudioInstructionState sink = createVectorSink();
                try {
                    // useMiniDag travels as the followSubChildren argument through every nested
                    // applyChildren and dispatch call.
                    applyChildren(section, sink, executeChildren, position, useMiniDag, source);
                    if (sink.phrases.isEmpty()) {
                        phrases = null;
                    } else {
                        phrases = sink.phrases;
                    }
                } catch (MapRuntimeException ex) {
                    // While the state is enabled, applyNode rethrows map errors so they reach
                    // here. The state is then disabled and the list rebuilt as type 2, where
                    // applyNode logs the errors and skips the node. Nothing here restores the
                    // flag, and the retry goes through buildSoundList, so it uses the tag rather
                    // than an override. If the state was already disabled, the result is null.
                    if (source.isEnabled()) {
                        source.setEnabled(false);
                        phrases = buildSoundList(position, (short) 2, executeChildren, hasError, useMiniDag, source);
                    }
                }
            }
        }
        return phrases;
    }

    /**
     * Phrase list for traffic announcements, matched with the state's key instead of the
     * position's tag. It uses the "traffic" section, or the section for the preferred audio mode.
     */
    public Vector buildTrafficSounds(int position, boolean executeChildren, boolean hasError, boolean useMiniDag, NavigationState2 source) {
        Vector phrases;
        int turnCode = getTurnCode(source, position);
        getTurnCodeBytes(source, position);
        // These key bytes become the turn pattern in findInstruction, so traffic instructions are
        // chosen by the key and not by the maneuver tag.
        byte[] st = source.getKey().getBytes();
        byte[] stackBytes = getStackBytes(source, position);
        DataNode resultNode = findSection("traffic");
        if (resultNode == null) {
            // The audio mode comes from the shared Preferences instance, not from a parameter.
            resultNode = findSoundByType(Preferences.getInstance().getAudioMode(), hasError);
        }
        phrases = null;


        if (null != resultNode) {
            DataNode section = findInstruction(resultNode, turnCode, st, stackBytes);

            if (null != section) {
                AudioInstructionState sink = createVectorSink();
                applyChildren(section, sink, executeChildren, position, useMiniDag, source);
                if (sink.phrases.isEmpty()) {
                    phrases = null;
                } else {
                    phrases = sink.phrases;
                }
            }
        } else {
            // With no section found, the work is delegated to buildSoundListWith with the same
            // audio mode and the key bytes as the turn override.
            phrases = buildSoundListWith(position, Preferences.getInstance().getAudioMode(), executeChildren, hasError, useMiniDag, source, source.getKey().getBytes());
        }

        return phrases;
    }

    /**
     * Returns the first direct child of config named "section" whose "name" attribute equals
     * itemValue, or null. config must be set, since after reset() it is null and getChildren
     * fails.
     */
    protected DataNode findSection(String itemValue) {
        Enumeration soundVector = config.getChildren();
        while (soundVector.hasMoreElements()) {
            DataNode child = (DataNode) soundVector.nextElement();
            if (child.getName().equals("section")) {
                if (ResponseValues.getString(child, "name").equals(itemValue)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Scores each "instruction" child and returns the best one, or null. Its "turn" must match
     * turnPattern and its "stacknext" must match stackPattern, both with a non-zero result. A
     * non-empty "pos" must match the key for turnCode. The score is twice the turn result plus the
     * stack result.
     */
    protected DataNode findInstruction(DataNode section, int turnCode, byte[] turnPattern, byte[] stackPattern) {

        int mostMatched = 0;
        Enumeration children = section.getChildren();
        DataNode instruction = null;
        while (children.hasMoreElements()) {
            DataNode child = (DataNode) children.nextElement();
            if (null != child && "instruction".equals(child.getName())) {
                // An empty attribute is passed to the matcher as null rather than as a zero-length
                // array, and the same holds for "stacknext" below.
                byte[] tp = ResponseValues.getBytesOrEmpty(child, "turn");
                if (tp.length <= 0) {
                    tp = null;
                }

                // Turn matches weigh double. Example: a turn result of 2 and a stack result of 1
                // give 5, which beats an earlier instruction scoring 4.
                int totalMatched = StringUtil.matchSimplePattern(tp, turnPattern) * 2;
                if (0 != totalMatched) {
                    tp = ResponseValues.getBytesOrEmpty(child, "pos");
                    byte[] pos = getSoundKeyBytes(turnCode);
                    // An empty "pos" accepts any turn code. A non-empty "pos" needs a key, so an
                    // instruction with "pos" is skipped when getSoundKeyBytes has no key for
                    // turnCode.
                    if ((null == tp || 0 >= tp.length) || (null != pos && 0 != StringUtil.matchSimplePattern(tp, pos))) {

                        byte[] stp = ResponseValues.getBytesOrEmpty(child, "stacknext");
                        if (stp.length <= 0) {
                            stp = null;
                        }

                        int nc = StringUtil.matchSimplePattern(stp, stackPattern);
                        // The strict comparison keeps the earliest instruction when scores tie, so
                        // document order settles ties.
                        if (0 != totalMatched && 0 != nc && (totalMatched + nc) > mostMatched) {
                            mostMatched = totalMatched + nc;
                            instruction = child;
                        }

                        // A score of exactly 9 ends the scan at once with this instruction, and
                        // later children are not examined.
                        if (9 == mostMatched) {
                            return instruction;
                        }

                    }

                }

            }

        }

        return instruction;
    }

    /**
     * Drops the configuration. Lookups need a new setConfig call, and getSoundTable throws
     * IllegalStateException until then.
     */
    public void reset() {
        config = null;
    }

    /**
     * Rejects null with IllegalArgumentException. The native object of xml is cast to DataNode, so
     * any other native type fails with ClassCastException.
     */
    public void setConfig(IConfigData xml) {
        if (xml == null) {
            throw new IllegalArgumentException("element is null");
        }
        this.config = (DataNode) xml.getNative();
    }

    /**
     * Interprets one guidance element. Each condition element checks the navigation state and,
     * when the check passes, walks its own children through applyChildren at the same position.
     * Element names not listed here do nothing in this method.
     */
    public void applyNode(DataNode node, RequestDispatcher dispatcher, boolean executeChildren, int position, boolean followSubChildren, NavigationState2 source) {
        try {
            if (node.getName().equals("if")) {
                // "if" compares the turn, stacknext and next attributes through applyTurnIf.
                applyTurnIf(node, dispatcher, executeChildren, position, followSubChildren, source);
            } else if (node.getName().equals("if-start-name")) {
                // Start tests read getPlace, and destination tests below read getOriginPlace; a
                // missing place or empty value skips the children.
                Place place = source.getPlace();
                if (place != null) {
                    if (place.getName() != null && place.getName().length() > 0) {
                        applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                    }
                }
            } else if (node.getName().equals("if-start-phonenum")) {
                Place place = source.getPlace();
                if (place != null) {
                    if (place.getPhoneNumberCount() > 0) {
                        // Only the first phone number is checked, and it must be non-empty.
                        if (place.getPhoneNumber(0).getNumber().length() > 0) {
                            applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                        }
                    }
                }
            } else if (node.getName().equals("if-destination-name")) {
                Place place = source.getOriginPlace();
                if (place != null) {
                    if (place.getName() != null && place.getName().length() > 0) {
                        applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                    }
                }
            } else if (node.getName().equals("if-destination-phonenum")) {
                Place place = source.getOriginPlace();
                if (place != null && place.getPhoneNumberCount() > 0
                        && place.getPhoneNumber(0).getNumber().length() > 0) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-oname")) {
                String oname = source.getLinkAt(position);
                if (oname != null && oname.length() > 0) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-dname")) {
                String dname = source.getImageAt(position);
                if (dname != null && dname.length() > 0) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-dname-base")) {
                String dname = source.getDescriptionAt(position);
                if (dname != null && dname.length() > 0) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-aname")) {
                String aname = source.getStatusAt(position);
                if (aname != null && aname.length() > 0) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-aname-base")) {
                String aname = source.getValueAt(position);
                if (aname != null && aname.length() > 0) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("next")) {
                try {
                    // Children run at source.getIndexAt(position) with the valid flag set. The
                    // finally block sets it to false afterwards, even when the children throw.
                    source.setValid(true);
                    applyChildren(node, dispatcher, executeChildren, source.getIndexAt(position), followSubChildren, source);
                } finally {
                    source.setValid(false);
                }

            } else if (node.getName().equals("if-equal")) {
                // compare
                applyWhenMatch(node, dispatcher, executeChildren, position, followSubChildren, source);
            } else if (node.getName().equals("if-not-equal")) {
                // compare
                applyWhenNotMatch(node, dispatcher, executeChildren, position, followSubChildren, source);
            } else if (node.getName().equals("if-stack")) {
                // stack string present
                byte[] stackPattern = this.getStackBytes(source, position);
                if (null != stackPattern && 0 < stackPattern.length) {
                    this.applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-not-stack")) {
                // stack string absent
                byte[] stackPattern = this.getStackBytes(source, position);
                if (null == stackPattern || 0 == stackPattern.length) {
                    this.applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("turn-sound")) {
                // Plays the shared turn sound whose "pos" and "turn" match this position. The
                // element is treated as traffic when it sits in the "traffic" section, and traffic
                // sounds are matched against the state's key instead of the tag.
                DataNode parent = node.getParent();
                boolean traffic = false;

                // only the nearest enclosing section decides
                while (null != parent) {
                    if (parent.getName().equals("section")) {
                        String ans = ResponseValues.getString(parent, "name");
                        if (ans.equals("traffic")) {
                            traffic = true;
                        }
                        break;
                    }
                    parent = parent.getParent();
                }

                // When no enclosing section decided it, any ancestor instruction whose "turn"
                // attribute starts with TI or TC also marks the sound as traffic.
                if (false == traffic) {
                    parent = node.getParent();
                    while (null != parent) {
                        if (parent.getName().equals("instruction")) {
                            String ans = ResponseValues.getString(parent, "turn");
                            if (ans.startsWith("TI") || ans.startsWith("TC")) {
                                traffic = true;
                                break;
                            }
                        }
                        parent = parent.getParent();
                    }
                }

                int turnIndex = source.getFlagsAt(position);
                byte[] turnPattern = getTurnCodeBytes(source, position);

                if (traffic) {
                    turnPattern = source.getKey().getBytes();
                }

                // Nothing is played when there is no pattern or the flag is 0; a failed getFlagsAt
                // here is handled by the outer catch.
                if (null == turnPattern || 0 >= turnPattern.length || 0 == turnIndex) {
                    return;
                }

                // The element's own "pos" overrides the position key computed from the turn flag.
                byte[] positionBytes = ResponseValues.getBytesOrEmpty(node, "pos");
                if (0 == positionBytes.length) {
                    positionBytes = getSoundKeyBytes(turnIndex);
                }

                // Sound definitions live in the single "turn-sounds" child of config; without it
                // the element does nothing.
                DataNode self = NodeUtils.getSingleChild(config, "turn-sounds");
                if (null == self) {
                    return;
                }

                Enumeration turnVector = self.getChildren();
                DataNode turnSound = null;
                // Only define-turn-sound children are considered. The first one whose "pos" and
                // "turn" both match is applied, and the loop stops there.
                while (turnVector.hasMoreElements()) {
                    turnSound = (DataNode) turnVector.nextElement();
                    byte[] tp = ResponseValues.getBytesOrEmpty(turnSound, "pos");
                    byte[] tn = ResponseValues.getBytesOrEmpty(turnSound, "turn");

                    if (turnSound.getName().equals("define-turn-sound")) {
                        if (tp.length <= 0) {
                            tp = null;
                        }

                        if (0 != StringUtil.matchSimplePattern(tp, positionBytes)) {
                            if (tn.length <= 0) {
                                tn = null;
                            }

                            if (0 != StringUtil.matchSimplePattern(tn, turnPattern)) {
                                applyChildren(turnSound, dispatcher, executeChildren, position, followSubChildren, source);
                                break;
                            }
                        }
                    }
                }

            } else if (node.getName().equals("stack-sound")) {

                // Plays the sound for the stacked maneuver. It looks up the "long" section
                // instruction whose "turn" matches the stack path and whose "pos" fits prepare,
                // then applies it one position ahead.
                int turnIndex = source.getFlagsAt(position);
                byte[] stackPattern = getStackBytes(source, position);

                if (null == stackPattern || 0 >= stackPattern.length || 0 == turnIndex) {
                    return;
                }

                DataNode pattern = findSection("long");
                if (pattern == null) {
                    return;
                }

                // Turn code 4 maps to the "prepare" key. The stack bytes are passed as the turn
                // pattern and no stack pattern is given.
                DataNode node2 = findInstruction(pattern, 4, stackPattern, null);
                if (null == node2) {
                    return;
                }

                // The state is marked as stacking while the nested instruction runs, and the
                // finally block clears it.
                source.setStacking(true);

                boolean stackVoice = false;
                int savedStackIndex = 0;
                // The current mode is saved only when canCancel is true. Otherwise the index set
                // to 4 below is left as it is after the call.
                if (source.canCancel()) {
                    savedStackIndex = source.getMode();
                    stackVoice = true;
                }

                source.setIndex(4);
                try {
                    // position + 1 makes the nested instruction describe the following step.
                    // setSelected(true) runs only if the children finish without throwing.
                    applyChildren(node2, dispatcher, executeChildren, position + 1, followSubChildren, source);
                    source.setSelected(true);
                } finally {
                    if (stackVoice) {
                        source.setIndex(savedStackIndex);
                    }
                    source.setStacking(false);
                }

            } else if (node.getName().equals("transition-sound")) {
                // Like turn-sound, but reads "transition-sounds"/"define-transition-sound" and
                // always matches against the tag; there is no traffic check.
                int turnIndex = source.getFlagsAt(position);
                byte[] turnPattern = getTurnCodeBytes(source, position);

                if (null == turnPattern || 0 >= turnPattern.length || 0 == turnIndex) {
                    return;
                }

                byte[] positionBytes = ResponseValues.getBytesOrEmpty(node, "pos");
                if (null == positionBytes || 0 == positionBytes.length) {
                    positionBytes = getSoundKeyBytes(turnIndex);
                }

                DataNode self = NodeUtils.getSingleChild(config, "transition-sounds");
                if (null == self) {
                    return;
                }

                Enumeration turnVector = self.getChildren();
                DataNode turnSound = null;
                while (turnVector.hasMoreElements()) {
                    turnSound = (DataNode) turnVector.nextElement();
                    byte[] tp = ResponseValues.getBytesOrEmpty(turnSound, "pos");
                    byte[] tn = ResponseValues.getBytesOrEmpty(turnSound, "turn");

                    if (turnSound.getName().equals("define-transition-sound")) {
                        if (tp.length <= 0) {
                            tp = null;
                        }

                        if (0 != StringUtil.matchSimplePattern(tp, positionBytes)) {
                            if (tn.length <= 0) {
                                tn = null;
                            }

                            if (0 != StringUtil.matchSimplePattern(tn, turnPattern)) {
                                applyChildren(turnSound, dispatcher, executeChildren, position, followSubChildren, source);
                                break;
                            }
                        }
                    }
                }
            } else if (node.getName().equals("stack-transition-sound")) {
                // Same scan as transition-sound, but the definition's "turn" attribute is matched
                // against the stack path instead of the tag.
                int turnIndex = source.getFlagsAt(position);
                byte[] stackPattern = getStackBytes(source, position);

                if (null == stackPattern || 0 >= stackPattern.length || 0 == turnIndex) {
                    return;
                }

                byte[] positionBytes = ResponseValues.getBytesOrEmpty(node, "pos");
                if (null == positionBytes || 0 == positionBytes.length) {
                    positionBytes = getSoundKeyBytes(turnIndex);
                }

                DataNode self = NodeUtils.getSingleChild(config, "transition-sounds");
                if (null == self) {
                    return;
                }

                Enumeration turnVector = self.getChildren();
                DataNode turnSound = null;
                while (turnVector.hasMoreElements()) {
                    turnSound = (DataNode) turnVector.nextElement();
                    byte[] tp = ResponseValues.getBytesOrEmpty(turnSound, "pos");
                    byte[] tn = ResponseValues.getBytesOrEmpty(turnSound, "turn");

                    if (turnSound.getName().equals("define-transition-sound")) {
                        if (tp.length <= 0) {
                            tp = null;
                        }

                        if (0 != StringUtil.matchSimplePattern(tp, positionBytes)) {
                            if (tn.length <= 0) {
                                tn = null;
                            }

                            if (0 != StringUtil.matchSimplePattern(tn, stackPattern)) {
                                applyChildren(turnSound, dispatcher, executeChildren, position, followSubChildren, source);
                                break;
                            }
                        }
                    }
                }
            } else if (node.getName().equals("if-unnamed")) {
                // The unnamed tests use isExpiredAt, the same check that skipUnnamedSteps uses to
                // step over positions.
                if (source.isExpiredAt(position)) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-not-unnamed")) {
                boolean statusOk = source.isExpiredAt(position);
                if (!statusOk) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-toward-name")) {
                boolean expired = source.isHiddenAt(position);
                if (expired) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-not-toward-name")) {
                if (!source.isHiddenAt(position)) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-next-named")) {
                // look ahead to next named step
                int lookahead = skipUnnamedSteps(source, position);
                // Only the existence of a named step is tested; the children still run at the
                // original position, not at the one found.
                if (-1 != lookahead) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-not-next-named")) {
                // look ahead to next named step
                int lookahead = skipUnnamedSteps(source, position);
                if (-1 == lookahead) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("next-named")) {
                // next-named behaves like if-next-named and does not move the position either.
                int lookahead = skipUnnamedSteps(source, position);

                if (-1 != lookahead) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-lookahead")) {
                // executeChildren is the lookahead flag passed by the caller; it is not a state
                // query.
                if (executeChildren) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-not-lookahead")) {
                if (!executeChildren) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }

            } else if (node.getName().equals("if-next-named-dist-lt-max")) {
                // Compares sumDistance with source.getLatitude() using <=, so an equal distance
                // passes. An exception from the first scoreAt is handled by the outer catch.
                if (sumDistance(source, position) <= source.getLatitude()) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-navigating")) {
                if (source.isTimedOut()) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }

            } else if (node.getName().equals("if-not-navigating")) {
                boolean navigating = source.isTimedOut();
                if (!navigating) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-ferry-on-route")) {
                boolean ferry = source.isRetry();
                if (ferry) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-show-speed-camera")) {
                if (source.isLoaded()) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("next-significant")) {
                int j = source.typeAt(position);
                // step to next marker
                if (j != -1) {
                    // Unlike most conditions, the children run at the position returned by typeAt;
                    // -1 skips them.
                    applyChildren(node, dispatcher, executeChildren, j, followSubChildren, source);
                }
            } else if (node.getName().equals("if-lane-guidance")) {
                int currentFlag = source.getFlagsAt(position);
                if (source.isInRange(position, currentFlag)) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-not-lane-guidance")) {
                int currentFlag = source.getFlagsAt(position);
                if (!source.isInRange(position, currentFlag)) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-hwy-exit")) {
                boolean exit = source.hasAt(position);
                if (exit) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-not-hwy-exit")) {
                boolean exit = source.hasAt(position);
                if (!exit) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-gps-poor")) {
                // Both GPS tests read isRunning, and if-not-gps-poor runs its children when it is
                // false.
                boolean accuracyBad = source.isRunning();
                if (accuracyBad) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }

            } else if (node.getName().equals("if-not-gps-poor")) {
                boolean accuracyOk = source.isRunning();
                if (!accuracyOk) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-natural-guidance")) {
                int currentFlag = source.getFlagsAt(position);
                if (source.isSame(position, currentFlag)) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-not-natural-guidance")) {
                int currentFlag = source.getFlagsAt(position);
                if (!source.isSame(position, currentFlag)) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-dpronun-available")) {
                if (source.isRouteAt(position)) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-not-dpronun-available")) {
                if (!source.isRouteAt(position)) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-prepare-played")) {
                if (source.isAvailable()) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-not-prepare-played")) {
                if (!source.isAvailable()) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-guidance-point-type")) {
                // The "type" attribute is parsed with Integer.parseInt. A leading "!" passes the
                // result of StringUtil.getNumericString with the negation flag true; a plain value
                // is parsed as given with the flag false.
                int currentFlag = source.getFlagsAt(position);
                boolean nzero = false;
                String req = new String(ResponseValues.getBytesOrEmpty(node, "type"));
                if (req.startsWith("!")) {
                    req = StringUtil.getNumericString(req);
                    nzero = true;
                }

                if (source.matches(position, currentFlag, Integer.parseInt(req), nzero)) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-stacked-sound")) {
                boolean stacked = source.isStackedSound();
                if (stacked) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-not-stacked-sound")) {
                boolean stacked = source.isStackedSound();
                if (!stacked) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-continue-played")) {
                boolean vCont = source.isPaused();
                if (vCont) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-not-continue-played")) {
                boolean vCont = source.isPaused();
                if (!vCont) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            } else if (node.getName().equals("if-condition")) {
                // if-condition uses the expression/then/else form handled by applyIfElse and
                // ExpressionEvaluator.
                applyIfElse(node, dispatcher, executeChildren, position, followSubChildren, source);
            }

        } catch (MapRuntimeException ex) {
            // While the state is enabled, map errors propagate, so buildSoundListWith can retry;
            // once it is disabled they are logged as severe and only this element is skipped.
            if (source.isEnabled()) {
                throw ex;
            }
            Debug.log(ex, Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    /**
     * Routes an if-equal/if-not-equal comparison by the kind of "s1". Distance, time, string,
     * place and flag names each use their own comparator, and an unrecognised s1 gives false.
     * Example: s1="dist", s2="maxdist" compares scoreAt(position) with getLatitude().
     */
    protected boolean compareByKind(DataNode node, int position, NavigationState2 source) {
        String first = ResponseValues.getString(node, "s1");
        String second = ResponseValues.getString(node, "s2");
        boolean equal = false;

        if (first.equals("dist") || first.equals("mdist") || first.equals("tripdist")) {
            equal = compareDistances(node, position, first, second, source);
        } else if (first.equals("triptime") || first.equals("navpos")) {
            equal = compareTimes(node, position, first, second, source);
        } else if (first.equals("cardinal") || first.equals("oname") || first.equals("dname")
                || first.equals("aname") || first.equals("tcode") || first.equals("scode")) {
            equal = compareStrings(node, position, first, second, source);
        } else if (first.equals("start") || first.equals("destination")) {
            equal = comparePlaces(node, position, first, second, source);
        } else if (first.equals("unnamed")) {
            equal = compareFlags(node, position, first, second, source);
        }

        return equal;
    }

    /**
     * Only "unnamed" and "navigating" are valid; any other name throws, which compareFlags turns
     * into false.
     */
    protected boolean isNamedFlag(NavigationState2 source, String name, int position) throws MapRuntimeException {
        if (name.equals("unnamed")) {
            return source.isExpiredAt(position);
        } else if (name.equals("navigating")) {
            return source.isTimedOut();
        } else {
            throw new MapRuntimeException("invalid name");
        }
    }

    /**
     * Maps a turn code to its position key; 0, 1, 16 and any code outside 2 to 18 give null.
     */
    protected byte[] getSoundKeyBytes(int turnTypeCode) {

        byte[] key = null;

        switch (turnTypeCode) {
            case 2:
                key = continueKey;
                break;
            case 3:
                key = showTurnKey;
                break;
            case 4:
                key = prepareKey;
                break;
            case 5:
                key = turnKey;
                break;
            case 6:
                key = pastTurnKey;
                break;
            case 7:
                key = recalcKey;
                break;
            case 8:
                key = softRecalcKey;
                break;
            case 9:
                key = recalcConfirmKey;
                break;
            case 10:
                key = recalcTrafficKey;
                break;
            case 11:
                key = trafficCongestionKey;
                break;
            case 12:
                key = trafficIncidentKey;
                break;
            case 13:
                key = trafficAlertKey;
                break;
            case 14:
                key = trafficDelayKey;
                break;
            case 15:
                key = calcKey;
                break;
            case 17:
                key = speedLimitZoneKey;
                break;
            case 18:
                key = schoolZoneKey;
                break;
        }

        return key;
    }

    /**
     * Adds scoreAt for the position and every following position up to the next named one.
     * Example: position 3 with next named 5 sums steps 3, 4 and 5. If the result is -1, or the
     * position itself is named, only its own score counts.
     */
    public double sumDistance(NavigationState2 source, int position) throws MapRuntimeException {
        double totalDistance;
        int nextNamed;

        totalDistance = source.scoreAt(position);
        nextNamed = skipUnnamedSteps(source, position);

        try {
            // A lookup that fails inside the loop stops the summing and returns the partial total;
            // the first scoreAt above is outside the try and can throw.
            for (int i = position + 1; i <= nextNamed; i++) {
                totalDistance += source.scoreAt(i);
            }
        } catch (MapRuntimeException e) {
        }
        return totalDistance;
    }

    /**
     * True when both names are valid and their flags agree; an invalid name on either side gives
     * false.
     */
    protected boolean compareFlags(DataNode node, int position, String s1, String s2, NavigationState2 source) {
        boolean iflag1 = false;
        try {
            iflag1 = isNamedFlag(source, s1, position);
        } catch (MapRuntimeException re) {
            return false;
        }
        boolean iflag2;
        try {
            iflag2 = isNamedFlag(source, s2, position);
        } catch (MapRuntimeException re) {
            return false;
        }
        return iflag1 == iflag2;
    }

    /**
     * Resolves a distance name to a state value. The names accepted are dist, mdist, maxdist,
     * aheaddist, tripremaindist and stackdist; any other throws.
     */
    protected double getDistanceByName(NavigationState2 source, String metric, int position) throws MapRuntimeException {
        double metricScore;
        if (metric.equals("dist")) {
            metricScore = source.scoreAt(position);
        } else if (metric.equals("mdist")) {
            metricScore = source.weightAt(position);
        } else if (metric.equals("maxdist")) {
            metricScore = source.getLatitude();
        } else if (metric.equals("aheaddist")) {
            metricScore = source.getOffsetAt(position);
        } else if (metric.equals("tripremaindist")) {
            metricScore = source.getLongitude();
        } else if (metric.equals("stackdist")) {
            metricScore = source.getTimeAt(position);
        } else {
            throw new MapRuntimeException("invalid name");
        }
        return metricScore;
    }

    /**
     * Builds a table with one entry per direct child of config, keyed by its "name" attribute and
     * holding its name, duration and text. All children count, not only sections, and a repeated
     * name replaces the earlier entry.
     */
    public Hashtable getSoundTable() {

        Hashtable soundTable = new Hashtable();

        if (config == null) {
            Debug.log("config is null.", Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_ERROR);
            throw new IllegalStateException("config is null.");
        }

        String name;
        String key;
        String duration;
        String displayText;
        Enumeration xmlEnum = config.getChildren();
        while (xmlEnum.hasMoreElements()) {
            DataNode child = (DataNode) xmlEnum.nextElement();
            // Attribute bytes are turned into strings with the platform default charset.
            key = new String(ResponseValues.getBytesOrEmpty(child, "name"));
            duration = new String(ResponseValues.getBytesOrEmpty(child, "duration"));
            displayText = new String(ResponseValues.getBytesOrEmpty(child, "text"));
            name = key;
            PreviousClickListener vgsi = new PreviousClickListener(name, duration, displayText);
            soundTable.put(name, vgsi);
        }

        return soundTable;
    }

    /**
     * Applies the children only when "turn" matches the position's tag, "stacknext" matches its
     * path, and "next" matches the tag of the following step. Each test needs a non-zero match
     * result, and an empty attribute is passed to the matcher as null.
     */
    protected void applyTurnIf(DataNode node, RequestDispatcher dispatcher, boolean executeChildren, int position, boolean followSubChildren, NavigationState2 source) {
        byte[] turnPattern = getTurnCodeBytes(source, position);
        byte[] stackPattern = getStackBytes(source, position);
        // The following step comes from source.getIndexAt(position), except that position -3 uses
        // step 0 directly.
        byte[] next = getTurnCodeBytes(source, position == -3 ? 0 : source.getIndexAt(position));

        byte[] tp = ResponseValues.getBytesOrEmpty(node, "turn");
        if (tp.length <= 0) {
            tp = null;
        }

        if (StringUtil.matchSimplePattern(tp, turnPattern) != 0) {
            byte[] stp = ResponseValues.getBytesOrEmpty(node, "stacknext");
            if (stp.length <= 0) {
                stp = null;
            }

            if (StringUtil.matchSimplePattern(stp, stackPattern) != 0) {
                byte[] np = ResponseValues.getBytesOrEmpty(node, "next");
                if (np.length <= 0) {
                    np = null;
                }

                if (StringUtil.matchSimplePattern(np, next) != 0) {
                    applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
                }
            }
        }
    }

    /**
     * Both names are resolved through getDistanceByName, so s2 may be any accepted distance name.
     * A name that fails on either side gives false.
     */
    protected boolean compareDistances(DataNode node, int position, String s1, String s2, NavigationState2 source) {
        double d1;
        boolean result = false;
        try {
            d1 = getDistanceByName(source, s1, position);
        } catch (MapRuntimeException re) {
            return false;
        }
        try {
            // Doubles are compared for exact equality, so values differing by any fraction do not
            // match.
            if (d1 == getDistanceByName(source, s2, position)) {
                result = true;
            }
        } catch (MapRuntimeException re) {
            result = false;
        }
        return result;
    }

    /**
     * Runs the children of if-equal when compareByKind reports equal.
     */
    protected void applyWhenMatch(DataNode node, RequestDispatcher dispatcher, boolean executeChildren, int position, boolean followSubChildren, NavigationState2 source) {
        boolean equal = compareByKind(node, position, source);
        if (equal) {
            applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
        }
    }

    /**
     * Same pattern as compareDistances for long values. s1 is limited to triptime and navpos by
     * compareByKind, but s2 may be any name getTimeByName accepts.
     */
    protected boolean compareTimes(DataNode node, int position, String s1, String s2, NavigationState2 source) {
        long d1;
        boolean result = false;
        try {
            d1 = getTimeByName(source, s1, position);
        } catch (MapRuntimeException re) {
            return false;
        }
        try {
            if (d1 == getTimeByName(source, s2, position)) {
                result = true;
            }
        } catch (MapRuntimeException re) {
            result = false;
        }
        return result;
    }

    /**
     * Resolves a time or count name: triptime, navpos (the raw flag), step, totalsteps and
     * tripremaintime; anything else throws.
     */
    protected long getTimeByName(NavigationState2 source, String metric, int position)
            throws MapRuntimeException {
        long metricScore;
        if (metric.equals("triptime")) {
            metricScore = source.getTimestamp();
        } else if (metric.equals("navpos")) {
            metricScore = source.getFlagsAt(position);
        } else if (metric.equals("step")) {
            metricScore = source.getRankAt(position);
        } else if (metric.equals("totalsteps")) {
            metricScore = source.getGroupAt(position);
        } else if (metric.equals("tripremaintime")) {
            metricScore = source.getDuration();
        } else {
            throw new MapRuntimeException("invalid name");
        }
        return metricScore;
    }

    /**
     * Builds the lane mapping from the current config tree.
     */
    public LaneItemMapping getLaneItemMapping() {
        return LaneItemMapping.getInstance(config);
    }

    /**
     * Because compareByKind returns false for an unrecognised s1 or a failed lookup, if-not-equal
     * runs its children in those cases as well.
     */
    protected void applyWhenNotMatch(DataNode node, RequestDispatcher dispatcher, boolean executeChildren, int position, boolean followSubChildren, NavigationState2 source) {
        boolean equal = compareByKind(node, position, source);
        if (!equal) {
            applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
        }
    }

    /**
     * Resolves a string name to a per-position value; any name other than the eight listed throws.
     */
    protected String getStringByName(NavigationState2 source, String metric, int position) throws MapRuntimeException {
        String metricScore;
        if (metric.equals("cardinal")) {
            metricScore = source.getTitleAt(position);
        } else if (metric.equals("oname")) {
            metricScore = source.getLinkAt(position);
        } else if (metric.equals("dname")) {
            metricScore = source.getImageAt(position);
        } else if (metric.equals("dname-base")) {
            metricScore = source.getDescriptionAt(position);
        } else if (metric.equals("aname")) {
            metricScore = source.getStatusAt(position);
        } else if (metric.equals("aname-base")) {
            metricScore = source.getValueAt(position);
        } else if (metric.equals("tcode")) {
            metricScore = source.getTagAt(position);
        } else if (metric.equals("scode")) {
            metricScore = source.getPathAt(position);
        } else {
            throw new MapRuntimeException("invalid name");
        }
        return metricScore;
    }

    /**
     * start reads getPlace and destination reads getOriginPlace. Both null counts as equal and
     * exactly one null as unequal. A name that is neither leaves its place null, so s1="start",
     * s2="x" is true when there is no start place.
     */
    protected boolean comparePlaces(DataNode node, int position, String s1, String s2, NavigationState2 source) {
        Place place1 = null;
        Place place2 = null;
        boolean result = false;

        try {
            if (s1.equals("start")) {
                place1 = source.getPlace();
            } else if (s1.equals("destination")) {
                place1 = source.getOriginPlace();
            }

            if (s2.equals("start")) {
                place2 = source.getPlace();
            } else if (s2.equals("destination")) {
                place2 = source.getOriginPlace();
            }

            if (place1 == null && place2 == null) {
                result = true;
            } else if (place1 != null && place2 != null) {
                result = place1.equals(place2);
            } else {
                result = false;
            }
        } catch (MapRuntimeException re) {
            result = false;
        }
        return result;
    }

    /**
     * Builds the HOV mapping from the current config tree.
     */
    public HovItemMapping getHovItemMapping() {
        return HovItemMapping.getInstance(config);
    }

    /**
     * Public counterpart of next-significant that keeps the current position; the children run
     * whenever typeAt does not return -1.
     */
    public void applyIfTurnAhead(DataNode node, RequestDispatcher dispatcher, boolean executeChildren, int position, boolean followSubChildren, NavigationState2 source) {
        // only when a significant step follows
        if (source.typeAt(position) != -1) {
            applyChildren(node, dispatcher, executeChildren, position, followSubChildren, source);
        }
    }

    /**
     * Plain string equality on the two resolved values; an invalid name or failed lookup on either
     * side gives false.
     */
    protected boolean compareStrings(DataNode node, int position, String s1, String s2, NavigationState2 source) {
        boolean result = false;
        try {
            result = getStringByName(source, s1, position).equals(
                    getStringByName(source, s2, position));
        } catch (MapRuntimeException re) {
            result = false;
        }

        return result;
    }

    /**
     * Each child is passed to the dispatcher with this builder as the last argument, so the
     * dispatcher has the builder at hand while it handles elements.
     */
    protected void applyChildren(DataNode node, RequestDispatcher dispatcher, boolean executeChildren, int position, boolean followSubChildren, NavigationState2 source) {
        // dispatch each child element
        Enumeration eChildren = node.getChildren();
        while (eChildren.hasMoreElements()) {
            DataNode child = (DataNode) eChildren.nextElement();
            dispatcher.dispatch(child, dispatcher, executeChildren, position, followSubChildren, source, this);
        }
    }

    /**
     * Evaluates the expression subtree under an if-condition "expression" element. It keeps the
     * same walk arguments and asks the enclosing builder's evaluateCondition for each "value" key.
     */
    class ExpressionEvaluator {

        private static final byte MODE_NONE = 0;
        private static final byte MODE_NOT = 1;
        private static final byte MODE_AND = 2;
        private static final byte MODE_OR = 3;
        private DataNode node;
        private RequestDispatcher sink;
        private boolean lookahead;
        private int position;
        private boolean flag;
        private NavigationState2 source;

        ExpressionEvaluator(DataNode node, RequestDispatcher sink, boolean lookahead, int position, boolean flag, NavigationState2 source) {
            this.node = node;
            this.sink = sink;
            this.lookahead = lookahead;
            this.position = position;
            this.flag = flag;
            this.source = source;
        }

        /**
         * AND over the collected results; an empty list gives true.
         */
        private boolean allTrue(Vector result) {
            boolean ret = false;

            // if not any false
            for (int i = 0; i < result.size(); i++) {
                if (((Boolean) result.elementAt(i)).booleanValue() == false) {
                    return ret;
                }
            }

            ret = true;
            return ret;
        }

        /**
         * Evaluates every recognised child first (not, and, or, value) and then combines the
         * results by mode. Example: and(lookahead, not(gps-poor)) with lookahead true and
         * isRunning false gives not = true, so the result is true.
         */
        private boolean evaluateGroup(DataNode node, byte mode) {
            Vector result;
            Enumeration eChildren = node.getChildren();
            boolean ret = false;
            result = new Vector();

            // There is no short-circuit: every child is evaluated, including the state queries,
            // before the results are combined.
            while (eChildren.hasMoreElements()) {
                DataNode child = (DataNode) eChildren.nextElement();

                if (child.getName().equals("not")) {
                    boolean subRet = evaluateGroup(child, MODE_NOT);
                    result.addElement(new Boolean(subRet));
                } else if (child.getName().equals("and")) {
                    boolean subRet = evaluateGroup(child, MODE_AND);
                    result.addElement(new Boolean(subRet));
                } else if (child.getName().equals("or")) {
                    boolean subRet = evaluateGroup(child, MODE_OR);
                    result.addElement(new Boolean(subRet));
                } else if (child.getName().equals("value")) {
                    String key = ResponseValues.getString(child, "key");
                    boolean subRet = evaluateCondition(key, sink, lookahead, position, flag, source);
                    result.addElement(new Boolean(subRet));
                }
            }

            // MODE_NONE, used at the top level, takes only the first child's result (false if
            // there is none); later siblings are evaluated but ignored.
            switch (mode) {
                case MODE_NONE:
                    if (!result.isEmpty()) {
                        ret = ((Boolean) result.elementAt(0)).booleanValue();
                    }
                    break;
                case MODE_NOT:
                    ret = negateFirst(result);
                    break;
                case MODE_AND:
                    ret = allTrue(result);
                    break;
                case MODE_OR:
                    ret = anyTrue(result);
                    break;
            }

            return ret;
        }

        /**
         * OR over the collected results; an empty list gives false.
         */
        private boolean anyTrue(Vector result) {
            boolean ret = false;

            for (int i = 0; i < result.size(); i++) {
                if (((Boolean) result.elementAt(i)).booleanValue() == true) {
                    ret = true;
                    break;
                }
            }
            return ret;
        }

        /**
         * Negates only the first result and ignores the rest. At least one recognised child is
         * required, since Vector.elementAt(0) throws on an empty vector.
         */
        private boolean negateFirst(Vector result) {
            boolean ret;
            ret = !((Boolean) result.elementAt(0)).booleanValue();
            return ret;
        }

        /**
         * Entry point from applyIfElse; the top-level element is evaluated in MODE_NONE.
         */
        boolean evaluate() {
            return evaluateGroup(node, MODE_NONE);
        }
    }
}
