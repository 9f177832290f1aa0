/*
 * Empty event class: no fields, so only its type tells it apart.
 */
package com.drarevia.property.events;

public class CancelPayEvent {

    public CancelPayEvent() {

    }
}
