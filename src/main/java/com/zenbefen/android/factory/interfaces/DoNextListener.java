/*
 * Abstract callback whose four doNext overloads do nothing, so subclasses override only those
 * needed.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 采编有的需要在这边处理负责处理数据
 *
 */
public abstract class DoNextListener {
	public void doNext(String type_id) {

	}
	public void doNext() {

	}
	public void doNext(Object obj) {

	}
	public void doNext(String type_id, Object obj) {

	}
}
