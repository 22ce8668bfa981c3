/*
 * Internal node kinds, with lookups that translate external type strings into them and back. The
 * two mappings are not inverses: several strings share one constant, and several constants fall
 * back to the same string.
 */
package com.dalvinex.scout.exporter.model.process;

import java.util.Arrays;
import java.util.List;

/**
 * Internal node definitions
 */
public enum NodeType {
    START,
    START_MESSAGE,
    ACTIVITY,
    GATEWAY_PARALLEL,
    GATEWAY_XOR,
    GATEWAY_INCLUSIVE,
    LINKED_PROCESS,
    TIMER,
    MAPPER,
    SUBPROCESS,
    LINK,
    END;

    /**
     * Raw list containing only TIMER.
     */
    public static List getEventTypes() {
        return Arrays.asList(TIMER);
    }

    /**
     * Node type mapping between external repr. and Internal
     *
     * @param scoutType external repr.
     * @return Internal type
     */
    public static NodeType getByName(String scoutType) {
        // Switching on a String throws NullPointerException for null; matching is exact and
        // case-sensitive, and any unknown string becomes ACTIVITY.
        switch (scoutType) {
            case "start":
                return START;
            case "start Event":
            case "startMessageEvent":
                return START_MESSAGE;
            case "intermedCatchTimerEventBoundaryInterrupting":
                return TIMER;
            case "activity":
                return ACTIVITY;
            case "logic":
                return LINK;
            case "mapper":
                return MAPPER;
            case "gatewayX":
            case "gateway":
                return GATEWAY_XOR;
            case "gatewayO":
                return GATEWAY_INCLUSIVE;
            case "gatewayJ":
                return GATEWAY_PARALLEL;
            case "subprocess":
                return SUBPROCESS;
            case "end":
            case "end Event":
                return END;
            default:
                return ACTIVITY;
        }
    }

    /**
     * Node type matching Internal to the external
     *
     * @param nodeType internal repr.
     * @return external
     */
    public static String getByType(NodeType nodeType) {
        // Types without a case, such as START_MESSAGE or GATEWAY_PARALLEL, fall back to
        // "activity"; for example, getByName("gatewayJ") gives GATEWAY_PARALLEL, which maps back
        // to "activity".
        switch (nodeType) {
            case START:
                return "start";
            case ACTIVITY:
                return "activity";
            // LINKED_PROCESS is written as "subprocess", but reading "subprocess" yields
            // SUBPROCESS.
            case LINKED_PROCESS:
                return "subprocess";
            case GATEWAY_XOR:
                return "gateway";
            case END:
                return "end";
            case LINK:
                return "logic";
            default:
                return "activity";
        }
    }

}
