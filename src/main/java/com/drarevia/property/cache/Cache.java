/*
 * Key-value store for values of type T, where put reports success as a boolean.
 */
package com.drarevia.property.cache;

public interface Cache<T> {
	public boolean put(String key, T data);

	public T get(String key);

	public void remove(String key);

	public void clear();

}
