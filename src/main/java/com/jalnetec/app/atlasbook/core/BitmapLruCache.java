package com.jalnetec.app.atlasbook.core;

import android.graphics.Bitmap;

import com.jalnetec.ui.tilemap.android.TileLayer;

import java.util.LinkedHashMap;
import java.util.Map;

class BitmapLruCache extends LinkedHashMap {
	final MapTileManager owner;

	private boolean frozen = false;

	BitmapLruCache(MapTileManager owner) {
		this.owner = owner;
	}

	public synchronized Bitmap putBitmap(Long key, Bitmap b) {
		if (frozen)
			return null;
		return (Bitmap) super.put(key, b);
	}

	public synchronized void freeze() {
		frozen = true;
	}

	public synchronized void unfreeze() {
		frozen = false;
	}

	@Override
	public Object put(Object key, Object value) {
		return putBitmap((Long) key, (Bitmap) value);
	}

	@Override
	public synchronized void putAll(Map map) {
		if (!frozen) {
			super.putAll(map);
		}
	}

	// Adding an Overwritable removeEldestEntry function in order to recycle the bitmaps to release their memories.
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		boolean result = false;
		// Estimate the max cache size
		int count = 0;
		for (int i = 0; i <= 4; i++) {
			if (owner.tileListeners.get(i) != null
					&& ((TileLayer) owner.tileListeners.get(i)).estimateTileCount() > count) {
				count = ((TileLayer) owner.tileListeners.get(i)).estimateTileCount();
			}
		}
		if (this.size() > count) {
			Bitmap value = (Bitmap) eldest.getValue();
			// The shared placeholder stays in use for other missing tiles.
			if (value != owner.placeholderBitmap) {
				value.recycle();
			}
			result = true;
		}
		return result;
	}

}
