package com.drarevia.property.entities;

/**
 * Answer to a goods comment; callers read no field.
 */
public class LieidleCommentResponseEntity {
}
