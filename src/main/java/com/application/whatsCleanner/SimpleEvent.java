package com.application.whatsCleanner;

/**
 * A sticky EventBus event that carries only an id saying what happened.
 */
public class SimpleEvent {
    private long id;

    public SimpleEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
