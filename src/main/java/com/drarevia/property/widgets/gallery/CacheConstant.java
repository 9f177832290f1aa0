/*
 * Abstract holder for the directory name used for cached images.
 */
package com.drarevia.property.widgets.gallery;

public abstract class CacheConstant {

    public static final String IMAGE_CACHE_DIRECTORY = "images";

}
