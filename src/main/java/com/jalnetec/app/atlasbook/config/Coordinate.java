/*
 * Mutable x/y float pair bound to the MapConfig that created it.
 */
package com.jalnetec.app.atlasbook.config;

public class Coordinate {
	final MapConfig owner;

	public float x;

	public float y;

	Coordinate(MapConfig owner, float x, float y) {

		this.owner = owner;
		this.x = x;
		this.y = y;
	}

}
