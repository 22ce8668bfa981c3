package com.dalvinex.scout.exporter.model.process;

/**
 * Duration of a timer, a time amount that TimeUtils.toSeconds takes as it is.
 */
public class Duration extends TimeProperty {

    public Duration() {
    }
}
