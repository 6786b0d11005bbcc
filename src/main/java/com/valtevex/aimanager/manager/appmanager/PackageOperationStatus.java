/*
 * Two states in declaration order: installed has ordinal 0 and removed has ordinal 1.
 */
package com.valtevex.aimanager.manager.appmanager;

/**
 * Outcome of an install/uninstall operation.
 */
public enum PackageOperationStatus {
    installed,
    removed
}
