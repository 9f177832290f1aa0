/*
 * Declares an empty class with no fields or methods, so an instance carries no data.
 */
package com.drarevia.property.entities;

public class RentalInfopublihResponseEntity {
}
