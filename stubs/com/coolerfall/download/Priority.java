package com.coolerfall.download;

/**
 * Stand-in written for this project for coolerfall's download Priority (kept, not honoured).
 */
public enum Priority {
    LOW, NORMAL, HIGH
}
