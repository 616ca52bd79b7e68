package com.application.utils;

/**
 * Single-method callback that hands an AsyncResult of T to the implementer.
 */
public interface OnResultListener<T> {
	public void onResult(AsyncResult<T> res);
}
