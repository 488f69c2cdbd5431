/*
 * Turns voice-guidance template nodes into an ordered list of phrase ids for one instruction.
 * dispatch switches on the node name and appends to the shared phrases vector. It reads strings,
 * distances, counts and traffic data from the NavigationState2 for the given step, and
 * PronunFormatter turns distances and numbers into phrases. Conditional node names recurse over
 * their children with unchanged arguments, so nested output lands in the same vector in child
 * order. Names it does not match go to the VoiceGuidanceBuilder. Pronunciation nodes are checked
 * by verifyPronunFile, and a failure reaches the caller only when state.isEnabled() holds.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.navigation.Preferences;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Compound state to support audio instructions.
 * @exclude
 */

public class AudioInstructionState implements RequestDispatcher {

    /**
     * Navigation-source debug channel, used only for the info traces emitted in DEBUG builds.
     */
    private IDebug debug = Debug.getDebug(Debug.DEBUG_SOURCE_NAVIGATION);

    /**
     * Phrase ids collected across dispatch calls on this instance, in append order; nothing in
     * this class removes elements, so successive calls keep appending. Elements are normally
     * Strings, but the text-lookup nodes can add null.
     */
    Vector phrases = new Vector();

    /**
     * Package-private, so instances are created only from within the sdk package.
     */
    AudioInstructionState() {}

    // When verification is enabled, the last queued phrase must be a known pronun file (NIM phrases are exempt).
    private void verifyPronunFile(NavigationState2 state) throws MapRuntimeException {
        // Inspects only the most recent element, whichever call added it, so it has to run
        // immediately after the append it is meant to check; a null element is not checked.
        if (state.isEnabled()) {
            int expectedFile = phrases.size();
            if (expectedFile > 0) {
                String filename = (String)phrases.elementAt(expectedFile - 1);
                if (filename != null && ! filename.startsWith("NIM") && !state.containsName(filename)) {
                    Debug.log(filename + " not exist.", Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_WARNING);
                    // The missing id stays in phrases; the throw only signals the failure, and the
                    // catch in dispatch decides whether it reaches the caller.
                    throw new MapRuntimeException("Pronun File Missing");
                }
            }
        }
    }

    /**
     * Appends the phrase ids for the given instruction node; nodes not handled
     * here are passed on to the builder.
     * @exclude
     */

    @Override
    public void dispatch(DataNode node,
            RequestDispatcher dispatcher,
            boolean select,
            int step,
            boolean us,
            NavigationState2 state,
            VoiceGuidanceBuilder builder)
    {
        String output = null;
        // Every branch runs inside this try, so a MapRuntimeException from verification, a state
        // lookup or a nested dispatch is handled by the catch below.
        try
        {
            if (node.getName().equals("sound"))
            {
                // The id attribute of a sound node is appended verbatim as a phrase id.
                String parameter = ResponseValues.getStringOrEmpty(node, "id");
                if (parameter != null) {
                    if (BuildConfig.QA_LOGGING)
                    {
                        QALogger.logQCPBase(parameter);
                    }
                    phrases.addElement(parameter);
                }
            }
            else if (node.getName().equals("opronun"))
            {
                if (BuildConfig.QA_LOGGING)
                {
                    QALogger.logQCPPronun("opronun");
                }

                // A subtitle for the step is appended directly; when there is none, the phrases
                // vector itself is handed to state.addItems instead.
                output = state.getSubtitleAt(step);
                if (output != null)
                {
                    phrases.addElement(output);
                    if (BuildConfig.DEBUG)
                    {
                        debug.info("AudioInstructionState.append(opronun, unnamed): " + output);
                    }
                }
                else
                {
                    state.addItems(step, phrases);
                }
                // Verification follows either path, so it checks whatever element ended up last,
                // including one added earlier if the fallback added none.
                verifyPronunFile(state);
            }
            else if (node.getName().equals("ipronun"))
            {
                if (BuildConfig.QA_LOGGING)
                {
                    QALogger.logQCPPronun("ipronun");
                }

                // Same pattern as opronun, reading getCategoryAt and falling back to
                // state.appendItems.
                output = state.getCategoryAt(step);
                if (output != null)
                {
                    phrases.addElement(output);
                    if (BuildConfig.DEBUG)
                    {
                        debug.info("AudioInstructionState.append(ipronun, unnamed): " + output);
                    }
                }
                else
                {
                    state.appendItems(step, phrases);
                }
                verifyPronunFile(state);
            }
            else if (node.getName().equals("dpronun"))
            {
                if (BuildConfig.QA_LOGGING)
                {
                    QALogger.logQCPPronun("dpronun");
                }

                // dpronun and dpronun-base both read getAddressAt and differ only in the fallback:
                // replaceItems here, removeItems below.
                output = state.getAddressAt(step);
                if (output != null)
                {
                    if (BuildConfig.DEBUG)
                    {
                        debug.info("AudioInstructionState.append(dpronun, unnamed): " + output);
                    }
                    phrases.addElement(output);
                }
                else
                {
                    state.replaceItems(step, phrases);
                }
                verifyPronunFile(state);
            }
            else if (node.getName().equals("dpronun-base"))
            {
                if (BuildConfig.QA_LOGGING)
                {
                    QALogger.logQCPPronun("dpronun-base");
                }

                output = state.getAddressAt(step);
                if (output != null)
                {
                    if (BuildConfig.DEBUG)
                    {
                        debug.info("AudioInstructionState.append(dpronun-base, unnamed): " + output);
                    }
                    phrases.addElement(output);
                }
                else
                {
                    state.removeItems(step, phrases);
                }
                verifyPronunFile(state);
            }
            else if (node.getName().equals("dist"))
            {
                // A step of -1 switches the source from scoreAt(step) to state.getDistance2(); the
                // trailing arguments true, 20.0, true are passed unchanged to PronunFormatter.
                if (step == -1)
                {
                    PronunFormatter.appendDistance(state.getDistance2(), true, 20.0, true, us, phrases);
                }
                else
                {
                    PronunFormatter.appendDistance(state.scoreAt(step), true, 20.0, true, us, phrases);
                }
            }
            else if (node.getName().equals("rdistpronun"))
            {
                // Same -1 rule as dist, but uses the shorter appendDistance overload without the
                // 20.0 and second true arguments.
                if (step == -1)
                {
                    PronunFormatter.appendDistance(state.getDistance2(), true, us, phrases);
                }
                else
                {
                    PronunFormatter.appendDistance(state.scoreAt(step), true, us, phrases);
                }
            }
            else if (node.getName().equals("tdist"))
            {
                // Ignores step and always reads state.getDistance2(), exactly as the tripdist
                // branch does.
                PronunFormatter.appendDistance(state.getDistance2(), true, 20.0, true, us, phrases);
            }
            else if (node.getName().equals("step-number"))
            {
                // Numbers go through appendNumber; step-number reads getRankAt and total-steps
                // reads getGroupAt for the same step.
                PronunFormatter.appendNumber(state.getRankAt(step), phrases);
            }
            else if (node.getName().equals("total-steps"))
            {
                PronunFormatter.appendNumber(state.getGroupAt(step), phrases);
            }
            else if (node.getName().equals("stack-dist"))
            {
                // Each of these distance branches reads a different state getter for the same
                // formatter call: getTimeAt(step) here, getLongitude for tripremaindist,
                // getOffsetAt(step) for ahead-dist.
                PronunFormatter.appendDistance(state.getTimeAt(step), true, 20.0, true, us, phrases);
            }
            else if (node.getName().equals("tripdist"))
            {
                PronunFormatter.appendDistance(state.getDistance2(), true, 20.0, true, us, phrases);
            }
            else if (node.getName().equals("tripremaindist"))
            {
                PronunFormatter.appendDistance(state.getLongitude(), true, 20.0, true, us, phrases);
            }
            else if (node.getName().equals("ahead-dist"))
            {
                PronunFormatter.appendDistance(state.getOffsetAt(step), true, 20.0, true, us, phrases);
            }
            else if (node.getName().equals("next-named-dist"))
            {
                // The distance is computed by the builder from the state and step rather than read
                // from the state directly.
                PronunFormatter.appendDistance(builder.sumDistance(state, step), true, 20.0, true, us, phrases);
            }
            else if (node.getName().equals("expect-traffic"))
            {
                // getLimit is bucketed: 50 or less adds nothing, 51 to 75 adds moderate-traffic,
                // above 75 adds severe-traffic; e.g. 60 gives moderate-traffic and 80 gives
                // severe-traffic.
                int delay = state.getLimit();
                if (delay > 50)
                {
                    if (delay <= 75)
                    {
                        phrases.addElement("moderate-traffic");
                    }
                    else
                    {
                        phrases.addElement("severe-traffic");
                    }
                }
            }
            else if (node.getName().equals("traffic-delay"))
            {
                // The int cast drops any fraction before formatting, so an elapsed value of 90.7
                // is spoken as 90.
                PronunFormatter.appendDuration((int)state.getElapsed(), phrases);
            }
            else if (node.getName().equals("if-traffic-delay-threshold"))
            {
                // Uses the same above-50 rule as expect-traffic; when it holds, each child is
                // dispatched in order with identical arguments, appending to this same vector.
                if (state.getLimit() > 50)
                {
                    for (Enumeration m = node.getChildren(); m.hasMoreElements(); )
                    {
                        DataNode next = (DataNode)m.nextElement();
                        dispatch(next, dispatcher, select, step, us, state, builder);
                    }
                }
            }
            else if (node.getName().equals("trafficincidentdist"))
            {
                // Only a positive radius is spoken; zero or negative adds nothing.
                double distance = state.getRadius();
                if (distance > 0.0D)
                {
                    PronunFormatter.appendDistance(distance, true, us, phrases);
                }
            }
            else if (node.getName().equals("ti-road-pronun"))
            {
                // Appends the incident's road-pronun detail; no incident or no such detail adds
                // nothing.
                TrafficIncidentPlace incident = state.getIncident();
                if (incident != null)
                {
                    String pronun = incident.getPlaceDetail("road-pronun");
                    if (pronun != null)
                    {
                        phrases.addElement(pronun);
                    }
                }
            }
            else if (node.getName().equals("if-ti-road-pronun"))
            {
                // Children run only when the incident has a road-pronun detail; this branch does
                // not append the detail itself.
                TrafficIncidentPlace incident = state.getIncident();
                if (incident != null)
                {
                    String pronun = incident.getPlaceDetail("road-pronun");
                    if (pronun != null)
                    {
                        for (Enumeration m = node.getChildren(); m.hasMoreElements(); )
                        {
                            DataNode next = (DataNode)m.nextElement();
                            dispatch(next, dispatcher, select, step, us, state, builder);
                        }
                    }
                }
            }
            else if (node.getName().equals("if-ti-origin-pronun"))
            {
                // Same gate as if-ti-road-pronun, keyed on the origin-pronun detail.
                TrafficIncidentPlace incident = state.getIncident();
                if (incident != null)
                {
                    String pronun = incident.getPlaceDetail("origin-pronun");
                    if (pronun != null)
                    {
                        for (Enumeration m = node.getChildren(); m.hasMoreElements(); )
                        {
                            DataNode next = (DataNode)m.nextElement();
                            dispatch(next, dispatcher, select, step, us, state, builder);
                        }
                    }
                }
            }
            else if (node.getName().equals("ti-origin-proximity"))
            {
                // Appends at whenever an incident exists, without checking for an origin-pronun
                // detail.
                TrafficIncidentPlace incident = state.getIncident();
                if (incident != null)
                {
                    phrases.addElement("at");
                }
            }
            else if (node.getName().equals("ti-origin-pronun"))
            {
                TrafficIncidentPlace incident = state.getIncident();
                if (incident != null)
                {
                    String pronun = incident.getPlaceDetail("origin-pronun");
                    if (pronun != null)
                    {
                        phrases.addElement(pronun);
                    }
                }
            }
            else if (node.getName().equals("if-not-in-congestion"))
            {
                // The congestion pair is driven by state.isCancelled(): false runs these children,
                // true runs those of if-in-congestion, so for a given state only one of the two
                // bodies runs.
                if (!state.isCancelled())
                {
                    for (Enumeration m = node.getChildren(); m.hasMoreElements(); )
                    {
                        DataNode next = (DataNode)m.nextElement();
                        dispatch(next, dispatcher, select, step, us, state, builder);
                    }
                }
            }
            else if (node.getName().equals("if-in-congestion"))
            {
                if (state.isCancelled())
                {
                    for (Enumeration m = node.getChildren(); m.hasMoreElements(); )
                    {
                        DataNode next = (DataNode)m.nextElement();
                        dispatch(next, dispatcher, select, step, us, state, builder);
                    }
                }
            }
            else if (node.getName().equals("trafficcongestiondist"))
            {
                // Congestion distance comes from getSpeed2 and congestion length from getHeading;
                // each is spoken only when positive.
                double distance = state.getSpeed2();
                if (distance > 0.0D)
                {
                    PronunFormatter.appendDistance(distance, true, us, phrases);
                }
            }
            else if (node.getName().equals("trafficcongestionlen"))
            {
                double distance = state.getHeading();
                if (distance > 0.0D)
                {
                    PronunFormatter.appendDistance(distance, true, us, phrases);
                }
            }
            else if (node.getName().equals("if-tc-road-pronun"))
            {
                // This gate and tc-road-pronun use state.getStep(), not the step argument; a state
                // step of -1 skips the children.
                if (state.getStep() != -1)
                {
                    if (state.isSelectedAt(state.getStep()))
                    {
                        for (Enumeration m = node.getChildren(); m.hasMoreElements(); )
                        {
                            DataNode next = (DataNode)m.nextElement();
                            dispatch(next, dispatcher, select, step, us, state, builder);
                        }
                    }
                }
            }
            else if (node.getName().equals("tc-road-pronun"))
            {
                // No -1 check here, so state.getStep() is passed to insertItems whatever its
                // value.
                state.insertItems(state.getStep(), phrases);
            }
            else if (node.getName().equals("speedcameraremaindist"))
            {
                // Both this and next-significant-dist pass Preferences.DEC_LIMIT where the other
                // distance branches pass 20.0, and speak only positive distances.
                double distance = state.total();
                if (distance > 0.0D)
                {
                    PronunFormatter.appendDistance(distance, true, Preferences.DEC_LIMIT, true, us, phrases);
                }
            }
            else if (node.getName().equals("next-significant-dist"))
            {
                double distance = state.getSignificantDistanceAt(step);
                if (distance > 0.0D)
                {
                    PronunFormatter.appendDistance(distance, true, Preferences.DEC_LIMIT, true, us, phrases);
                }
            }
            else if (node.getName().equals("lgpreppronun"))
            {
                // These lookups append their result without a null check, so a missing value
                // becomes a null element, and verifyPronunFile is not run for them.
                output = state.getTextAt(step);
                phrases.addElement(output);
            }
            else if (node.getName().equals("lgpronun"))
            {
                output = state.getLabelAt(step);
                phrases.addElement(output);
            }
            else if (node.getName().equals("hwyexitpronun"))
            {
                output = state.getIconAt(step);
                phrases.addElement(output);
            }
            else if (node.getName().equals("pgppreppronun"))
            {
                output = state.getUrlAt(step);
                phrases.addElement(output);
            }
            else if (node.getName().equals("pgppronun"))
            {
                output = state.getSummaryAt(step);
                phrases.addElement(output);
            }
            else if (node.getName().equals("tgppreppronun"))
            {
                output = state.getDetailAt(step);
                phrases.addElement(output);
            }
            else if (node.getName().equals("tgppronun"))
            {
                output = state.getNoteAt(step);
                phrases.addElement(output);
            }
            else
            {
                // Any node name not matched above is delegated to the builder with the same
                // arguments except the builder itself; this branch adds nothing to phrases
                // directly.
                builder.applyNode(node, dispatcher, select, step, us, state);
            }
        }
        catch (MapRuntimeException e)
        {
            // When verification is on, the exception is rethrown to the caller and through any
            // enclosing recursive dispatch; otherwise it is logged as a warning and the phrases
            // appended so far are kept.
            if (state.isEnabled())
            {
                throw e;
            }
            else
            {
                Debug.log(e, Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_WARNING);
            }
        }
    }
}
