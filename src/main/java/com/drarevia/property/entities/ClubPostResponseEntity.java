/*
 * Carries the reply text of a club booking in one message string.
 */
package com.drarevia.property.entities;

/**
 * 会所预约结果
 */
public class ClubPostResponseEntity {
    private String message;

    public String getMessage() {
        return message;
    }
}
