package com.appgroup.premium.model;

/**
 * Where a premium panel was opened from.
 */
public enum PremiumPanelReason {
    SETTINGS
}
