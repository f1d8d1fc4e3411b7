/*
 * Stand-in for the ad SDK's com.adtech.mobilesdk.publisher.ErrorCause, which no registry here
 * serves. No ad server is rebuilt, so every load fails with one of these causes.
 */
package com.adtech.mobilesdk.publisher;

/**
 * Why an ad was not shown.
 */
public enum ErrorCause {
    /** The view was asked to load without a usable configuration. */
    INVALID_CONFIGURATION,
    /** No ad was served for the configuration. */
    NO_AD
}
