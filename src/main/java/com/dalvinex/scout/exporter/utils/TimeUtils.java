/*
 * Converts a TimeProperty's value to seconds by multiplying it by the length of its unit.
 */
package com.dalvinex.scout.exporter.utils;

import com.dalvinex.scout.exporter.model.process.TimeProperty;

public class TimeUtils {
    public static Integer toSeconds(TimeProperty timeProperty) {
        // A null property or a null value yields 0.
        Integer value = 0;
        if (timeProperty != null) {
            if (timeProperty.getValue() != null) {
                value = timeProperty.getValue();
            }
            // A null unit makes this switch throw; any unit not matched below leaves the value
            // unchanged.
            switch (timeProperty.getUnit()) {
                case Minutes: {
                    value = value * 60;
                    break;
                }
                case Hours: {
                    value = value * 60 * 60;
                    break;
                }
                case Days: {
                    value = value * 24 * 60 * 60;
                    break;
                }
                case Weeks: {
                    value = value * 7 * 24 * 60 * 60;
                    break;
                }
                case Months: {
                    // A month counts as 30 days, so 2 months gives 2 × 2,592,000 = 5,184,000
                    // seconds.
                    value = value * 30 * 24 * 60 * 60;
                    break;
                }
            }
            return value;
        }
        return value;
    }
}
