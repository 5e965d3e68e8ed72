/*
 * Contract for an integer-position-keyed object cache with removal and clearing.
 */
package com.zenbefen.android.factory.cache;

public interface Special7CacheInterface<T> {

	void put(int pos, T object);
	T get(int pos);
	void remove(int pos);
	void clean();

}
