package com.dalvinex.scout.exporter.model.process.node;

import com.dalvinex.scout.exporter.model.process.BaseEntity;
import com.dalvinex.scout.exporter.model.process.Duration;
import com.dalvinex.scout.exporter.model.process.InterruptingEvent;
import com.dalvinex.scout.exporter.model.process.NodeType;

/**
 * Timer could be used both as "Attached" event, and just "independent" event generator.
 */
public class TimerNode extends InterruptingEvent {

    /**
     * Schedule duration
     */
    public static String DURATION = "duration";

    /**
     * Non-null after construction, but the setter can still make it null.
     */
    private Duration duration;

    /**
     * @param uuid          uuid of the node
     * @param name          name of the node
     * @param attachedTo    the node that could be interrupted
     * @param duration      schedule duration, an empty one is used when null
     * @param isInterrupting whether this timer will interrupt any other node
     */
    public TimerNode(String uuid, String name, BaseEntity attachedTo, Duration duration, Boolean isInterrupting) {
        super(NodeType.TIMER, uuid, name, attachedTo, isInterrupting);
        // A null duration is replaced by an empty one, so getDuration starts non-null.
        this.duration = duration == null ? new Duration() : duration;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        // Unlike the constructor, this stores null as given.
        this.duration = duration;
    }
}
