/*
 * Two export targets a caller can choose between.
 */
package com.dalvinex.scout.exporter.model;

public enum ExportType {
    NETFLIX_CONDUCTOR,
    CAMUNDA
}
