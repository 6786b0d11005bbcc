package com.toolkit.core.common.model;

/** A record of garbage cleared in one clean run. */
public class CleanRecord {
}
