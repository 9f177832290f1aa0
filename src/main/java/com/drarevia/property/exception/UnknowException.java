/*
 * VolleyError subtype with no members of its own; only its class distinguishes it.
 */
package com.drarevia.property.exception;

import com.android.volley.VolleyError;

public class UnknowException extends VolleyError{
}
