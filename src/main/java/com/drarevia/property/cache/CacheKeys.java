package com.drarevia.property.cache;

/**
 * keys of cache data
 */
public interface CacheKeys {
}
