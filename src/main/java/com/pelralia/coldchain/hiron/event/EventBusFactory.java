package com.pelralia.coldchain.hiron.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the event buses of the app. The device bus carries the device-detail data to its pages.
 */
public class EventBusFactory {

    private static final EventBus deviceBus = new EventBus();

    public static EventBus getDeviceBus() {
        return deviceBus;
    }
}
