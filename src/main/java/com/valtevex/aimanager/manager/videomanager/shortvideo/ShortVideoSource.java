package com.valtevex.aimanager.manager.videomanager.shortvideo;

/**
 * A short-video app whose cache the short-video cleaner scans.
 */
public class ShortVideoSource {
}
