/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.drarevia.property.entities;

public class LieidlePublishHusedResponseEntity {
}
