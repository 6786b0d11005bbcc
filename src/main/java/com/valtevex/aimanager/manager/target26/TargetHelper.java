package com.valtevex.aimanager.manager.target26;

/**
 * Helper for the target-SDK-26 background rules.
 */
public class TargetHelper {
}
