/*
 * Event type with no fields or logic; an instance carries no data.
 */
package com.drarevia.property.events;

public class ActivityFinishEvent {

    public ActivityFinishEvent() {

    }

}
