/*
 * Implementers must match the capitalized method name OnChanged exactly.
 */
package com.jalnetec.pal.utils;

/**
 * Told that something it watches (a Wi-Fi scan, the serving cell) has changed; it reads the new
 * state itself.
 */
public interface IChangeListener {

	public void OnChanged();
}
