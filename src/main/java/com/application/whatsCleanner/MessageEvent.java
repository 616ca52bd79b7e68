package com.application.whatsCleanner;

/**
 * A sticky EventBus event that the cleaner screens drop when they stop.
 */
public class MessageEvent {
}
