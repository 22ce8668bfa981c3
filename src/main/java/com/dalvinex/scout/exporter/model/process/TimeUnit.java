/*
 * Units of time from minutes up to months, named in title case.
 */
package com.dalvinex.scout.exporter.model.process;

public enum TimeUnit {
    Minutes,
    Hours,
    Days,
    Weeks,
    Months
}
