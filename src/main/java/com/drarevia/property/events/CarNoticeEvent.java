/*
 * Event class with no state; instances hold only their type.
 */
package com.drarevia.property.events;

public class CarNoticeEvent {

    public CarNoticeEvent() {

    }
}
