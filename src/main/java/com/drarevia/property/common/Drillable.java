/*
 * Intent factory that DrillUtil calls on a fresh instance before launching that class.
 */
package com.drarevia.property.common;

import android.content.Intent;

public interface Drillable {
    Intent makeDrillIntent(String mapUrl, String content);
}
