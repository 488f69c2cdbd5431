/*
 * Gates the SDK's debug messages behind one static switch and hands each to Debug.log with a
 * category and level fixed by the method called. The methods keep no state of their own; the
 * shared enabled flag is read on every call and starts false, so nothing reaches Debug until some
 * caller sets it. Most categories come as a pair of overloads in which the Exception version drops
 * null and the Object version forwards whatever it gets, null included. The Exception versions of
 * the Trace methods also print the stack trace to standard error after logging.
 */
package sdk;

import com.jalnetec.debug.Debug;

/**
 * For all debug logging.
 */
public class DebugLog
{
    /**
     * Starts false, so every method below does nothing until a caller sets it. The caller still
     * evaluates argument expressions, such as concatenated strings, before this check runs.
     */
    public static boolean enabled = false;

    /**
     * Switches on the extra traffic and audio play time messages of the navigation helpers.
     */
    public static boolean debugTraffic = false;


    /**
     * Overloads are chosen from the argument's compile-time type. An exception held in an Object
     * variable goes to the Object version below. A literal null binds here, because Exception is
     * the more specific type, and is then dropped.
     */
    public static void logApp2AppSevere(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_APP2APP, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    /**
     * There is no null check here, so a null reaching this overload is passed on to Debug.log as
     * is.
     */
    public static void logApp2AppSevere(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_APP2APP, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    /**
     * Same App2App category as the Severe pair, at DEBUG_LEVEL_WARNING; the Info and Error pairs
     * for this category sit at the end of the class.
     */
    public static void logApp2AppWarning(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_APP2APP, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * Object counterpart of the method above; like every Object overload in the class, it logs
     * whenever enabled is true, whatever msg holds.
     */
    public static void logApp2AppWarning(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_APP2APP, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * Methods in this class pair a category value (second argument) with a level byte; the names
     * give the IDebugLevel level: Error 1, Severe 2, Warning 4 and Info 8. The Map Trace methods
     * differ: Info logs at 1, Warning at 2, Error at 4 and Fatal at 8. The category part of a name
     * is the IDebugSource source it logs at, except Map (AUTHENTICATION), Throwable (FILESET) and
     * Flagged (SPEED_PROFILE ORed with the caller's flag).
     */
    public static void logTestInfo(Exception msg)
    {
        // The short-circuit && tests enabled first, so with logging off the null test is skipped;
        // with it on, a null exception yields no entry rather than a null message.
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TEST, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    /**
     * Used for plain messages, usually Strings. An argument whose static type is Exception never
     * lands here, because the more specific overload above wins.
     */
    public static void logTestInfo(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TEST, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    /**
     * Test category at DEBUG_LEVEL_ERROR; a null exception produces no entry at all, while the
     * Object overload below would forward it.
     */
    public static void logTestError(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TEST, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    public static void logTestError(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TEST, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    /**
     * Test category at DEBUG_LEVEL_SEVERE; the Test pairs differ from one another only in the
     * level constant they pass.
     */
    public static void logTestSevere(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TEST, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logTestSevere(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TEST, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logTestWarning(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TEST, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    public static void logTestWarning(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TEST, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * GPS category, built like the Test pairs: four levels, each with an Exception overload that
     * drops null and an Object overload that does not.
     */
    public static void logGpsInfo(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_GPS, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    public static void logGpsInfo(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_GPS, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    /**
     * GPS errors at DEBUG_LEVEL_ERROR; with enabled false the exception is not touched at all, so
     * even its message is never read.
     */
    public static void logGpsError(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_GPS, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    public static void logGpsError(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_GPS, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    public static void logGpsSevere(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_GPS, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logGpsSevere(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_GPS, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logGpsWarning(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_GPS, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    public static void logGpsWarning(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_GPS, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * Download manager category; its Info, Error, Severe and Warning pairs follow the same null
     * rules as the GPS and Test pairs.
     */
    public static void logDownloadManagerInfo(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_DOWNLOAD_MANAGER, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    public static void logDownloadManagerInfo(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_DOWNLOAD_MANAGER, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    public static void logDownloadManagerError(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_DOWNLOAD_MANAGER, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    public static void logDownloadManagerError(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_DOWNLOAD_MANAGER, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    /**
     * Severe download manager exceptions; nothing is printed to standard error here, unlike the
     * Trace methods further down.
     */
    public static void logDownloadManagerSevere(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_DOWNLOAD_MANAGER, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logDownloadManagerSevere(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_DOWNLOAD_MANAGER, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logDownloadManagerWarning(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_DOWNLOAD_MANAGER, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    public static void logDownloadManagerWarning(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_DOWNLOAD_MANAGER, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * The Map trace methods all log under DEBUG_SOURCE_AUTHENTICATION. This one passes
     * DEBUG_LEVEL_INFORMATION, and the level constant is the only thing in the code that tells the
     * Map pairs apart.
     */
    public static void logMapFatalTrace(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_AUTHENTICATION, Debug.DEBUG_LEVEL_INFORMATION);
            // Printed after the Debug.log call, through Throwable.printStackTrace to System.err,
            // so the trace appears whether or not Debug filters this level out. It is skipped when
            // enabled is false.
            msg.printStackTrace();
        }
    }

    /**
     * There is no stack trace on this overload, so an exception passed through an Object reference
     * is logged but its trace is not printed.
     */
    public static void logMapFatalTrace(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_AUTHENTICATION, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    /**
     * Exception version at DEBUG_LEVEL_ERROR under the authentication category, followed by a
     * stack trace on standard error.
     */
    public static void logMapInfoTrace(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_AUTHENTICATION, Debug.DEBUG_LEVEL_ERROR);
            msg.printStackTrace();
        }
    }

    /**
     * Object version of the method above: same category and level, without the trace.
     */
    public static void logMapInfoTrace(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_AUTHENTICATION, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    /**
     * Logs at DEBUG_LEVEL_SEVERE, then prints the trace. A null exception skips both, which also
     * keeps printStackTrace from being called on null.
     */
    public static void logMapWarningTrace(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_AUTHENTICATION, Debug.DEBUG_LEVEL_SEVERE);
            msg.printStackTrace();
        }
    }

    public static void logMapWarningTrace(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_AUTHENTICATION, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    /**
     * Logs at DEBUG_LEVEL_WARNING, then prints the trace; the Debug entry is always issued before
     * the trace output.
     */
    public static void logMapErrorTrace(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_AUTHENTICATION, Debug.DEBUG_LEVEL_WARNING);
            msg.printStackTrace();
        }
    }

    /**
     * Object version at DEBUG_LEVEL_WARNING, with no trace.
     */
    public static void logMapErrorTrace(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_AUTHENTICATION, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * Only the Error level of the UnifiedMap category has a Trace variant; the other UnifiedMap
     * methods below take Object and print no stack trace.
     */
    public static void logUnifiedMapErrorTrace(Exception msg)
    {
        // Same category and level as logUnifiedMapError; beyond it, this method drops null and
        // prints the stack trace after logging.
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_UNIFIED_MAP, Debug.DEBUG_LEVEL_ERROR);
            msg.printStackTrace();
        }
    }

    /**
     * The Fileset methods have no Exception overload, so exceptions are logged here without a null
     * check or stack trace.
     */
    public static void logFilesetError(Object msg)
    {
        // Shares DEBUG_SOURCE_FILESET and DEBUG_LEVEL_ERROR with logThrowableError, so entries
        // from the two methods cannot be told apart by category or level.
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    /**
     * Fileset warnings at DEBUG_LEVEL_WARNING, the same category and level as logThrowableWarning.
     */
    public static void logFilesetWarning(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * Fileset information messages; there is no Throwable method at this level.
     */
    public static void logFilesetInfo(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    /**
     * UnifiedMap information. Apart from the Error trace method above, this category has only
     * Object overloads.
     */
    public static void logUnifiedMapInfo(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_UNIFIED_MAP, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    /**
     * Object counterpart of logUnifiedMapErrorTrace: same constants, but no null filter and no
     * stack trace.
     */
    public static void logUnifiedMapError(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_UNIFIED_MAP, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    public static void logUnifiedMapSevere(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_UNIFIED_MAP, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    /**
     * UnifiedMap warnings at DEBUG_LEVEL_WARNING; null is forwarded.
     */
    public static void logUnifiedMapWarning(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_UNIFIED_MAP, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * The memory profile category has just this one information-level method.
     */
    public static void logMemoryProfileInfo(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_MEMORY_PROFILE, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    /**
     * The category is DEBUG_SOURCE_SPEED_PROFILE | flag, a long. A flag of 0 leaves the
     * speed-profile value as it is, bits already set in it change nothing, and only new bits are
     * added. Example: if flag and the constant share no bits, the result is their sum.
     */
    public static void logFlaggedInfo(long flag, Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_SPEED_PROFILE | flag, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    /**
     * Request category; its Info, Error, Severe and Warning pairs are interleaved with the
     * Throwable methods but follow the same null rules.
     */
    public static void logRequestInfo(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_INFORMATION);
        }
    } 

    public static void logRequestInfo(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    /**
     * Accepts any Throwable, including Errors, under the same category as the Fileset methods; null
     * is not filtered.
     */
    public static void logThrowableError(Throwable msg)
    {
        if (enabled) {
            // The level matches logFilesetError, so a Throwable sent here and one sent there as
            // Object produce entries under identical constants.
            Debug.log(msg, Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    /**
     * Request errors; the null filter applies only to this Exception form, not to
     * logRequestError(Object).
     */
    public static void logRequestError(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    public static void logRequestError(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    /**
     * Same as logThrowableError but at level 4.
     */
    public static void logThrowableWarning(Throwable msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_FILESET, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * Severe request exceptions under DEBUG_SOURCE_REQUEST. An Error argument is not an Exception,
     * so it resolves to the Object overload below and skips the null filter.
     */
    public static void logRequestSevere(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logRequestSevere(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    /**
     * Request warnings at DEBUG_LEVEL_WARNING, with null dropped.
     */
    public static void logRequestWarning(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    public static void logRequestWarning(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_REQUEST, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * Navigation category; as in the other category pairs, each level has a null-dropping
     * Exception form and a forwarding Object form.
     */
    public static void logNavigationInfo(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    public static void logNavigationInfo(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    public static void logNavigationError(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    /**
     * Navigation error message object, forwarded even when null.
     */
    public static void logNavigationError(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    public static void logNavigationSevere(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logNavigationSevere(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logNavigationWarning(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    public static void logNavigationWarning(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * Traffic category at DEBUG_LEVEL_INFORMATION; these methods do not consult debugTraffic, only
     * enabled.
     */
    public static void logTrafficInfo(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TRAFFIC, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    public static void logTrafficInfo(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TRAFFIC, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    public static void logTrafficError(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TRAFFIC, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    public static void logTrafficError(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TRAFFIC, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    /**
     * Severe traffic exceptions; like the other traffic methods, this one is gated by enabled
     * alone.
     */
    public static void logTrafficSevere(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TRAFFIC, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logTrafficSevere(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TRAFFIC, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logTrafficWarning(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TRAFFIC, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    public static void logTrafficWarning(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_TRAFFIC, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * Uses DEBUG_SOURCE_SPEED_LIMIT, a different constant from the DEBUG_SOURCE_SPEED_PROFILE used
     * by logFlaggedInfo.
     */
    public static void logSpeedLimitInfo(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_SPEED_LIMIT, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    public static void logSpeedLimitInfo(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_SPEED_LIMIT, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    public static void logSpeedLimitError(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_SPEED_LIMIT, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    public static void logSpeedLimitError(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_SPEED_LIMIT, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    public static void logSpeedLimitSevere(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_SPEED_LIMIT, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logSpeedLimitSevere(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_SPEED_LIMIT, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logSpeedLimitWarning(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_SPEED_LIMIT, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    public static void logSpeedLimitWarning(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_SPEED_LIMIT, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * Announcement category, with four level pairs built the same way.
     */
    public static void logAnnouncementInfo(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    public static void logAnnouncementInfo(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    public static void logAnnouncementError(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    public static void logAnnouncementError(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    public static void logAnnouncementSevere(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logAnnouncementSevere(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logAnnouncementWarning(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    public static void logAnnouncementWarning(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * Enhanced data manager category; Exception overloads drop null and Object overloads forward
     * it.
     */
    public static void logEnhancedDataManagerInfo(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ENHANCED_DATA_MANAGER, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    public static void logEnhancedDataManagerInfo(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ENHANCED_DATA_MANAGER, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    public static void logEnhancedDataManagerError(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ENHANCED_DATA_MANAGER, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    public static void logEnhancedDataManagerError(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ENHANCED_DATA_MANAGER, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    public static void logEnhancedDataManagerSevere(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ENHANCED_DATA_MANAGER, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logEnhancedDataManagerSevere(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ENHANCED_DATA_MANAGER, Debug.DEBUG_LEVEL_SEVERE);
        }
    }

    public static void logEnhancedDataManagerWarning(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ENHANCED_DATA_MANAGER, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    public static void logEnhancedDataManagerWarning(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_ENHANCED_DATA_MANAGER, Debug.DEBUG_LEVEL_WARNING);
        }
    }

    /**
     * Information-level App2App pair; together with the Severe and Warning pairs near the top of
     * the class, this category covers all four levels.
     */
    public static void logApp2AppInfo(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_APP2APP, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    public static void logApp2AppInfo(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_APP2APP, Debug.DEBUG_LEVEL_INFORMATION);
        }
    }

    /**
     * App2App errors; a null exception yields no entry.
     */
    public static void logApp2AppError(Exception msg)
    {
        if (enabled && msg != null) {
            Debug.log(msg, Debug.DEBUG_SOURCE_APP2APP, Debug.DEBUG_LEVEL_ERROR);
        }
    }

    /**
     * Last of the App2App methods; forwards any object, null included, when enabled is true.
     */
    public static void logApp2AppError(Object msg)
    {
        if (enabled) {
            Debug.log(msg, Debug.DEBUG_SOURCE_APP2APP, Debug.DEBUG_LEVEL_ERROR);
        }
    }

}
