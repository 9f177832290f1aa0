package com.drarevia.property.entities;

/**
 * House codes for rental; callers read no field.
 */
public class RentalHouseCodeResponseEntity {
}
