// Stands in for the early libGDX class Array: an ordered, resizable list.
package com.badlogic.gdx.utils;

import java.util.Arrays;

/**
 * Items sit in order in a backing array that doubles when full; out-of-range indexes throw
 * IndexOutOfBoundsException.
 */
public class Array<T> {
	public int size;
	private Object[] items;

	public Array() {
		this(16);
	}

	public Array(int capacity) {
		items = new Object[Math.max(capacity, 1)];
	}

	public void add(T value) {
		insert(size, value);
	}

	@SuppressWarnings("unchecked")
	public T get(int index) {
		if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
		return (T)items[index];
	}

	public void insert(int index, T value) {
		if (index < 0 || index > size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
		if (size == items.length) items = Arrays.copyOf(items, size * 2);
		System.arraycopy(items, index, items, index + 1, size - index);
		items[index] = value;
		size++;
	}

	public T pop() {
		return removeIndex(size - 1);
	}

	public T removeIndex(int index) {
		T value = get(index);
		size--;
		System.arraycopy(items, index + 1, items, index, size - index);
		items[size] = null;
		return value;
	}

	public void clear() {
		Arrays.fill(items, 0, size, null);
		size = 0;
	}
}
