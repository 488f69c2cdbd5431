/*
 * Growable array of short vertex indices with a fill count, copied on demand into a direct
 * native-order ShortBuffer. Capacity starts at 1024 and grows in 512-entry steps, and addStrip
 * reserves exactly the entries it writes.
 */
package com.jalnetec.ui.nav.android;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * short类型的索引缓冲
 * 
 */
class ShortIndexBuffer {
	final TileMesh owner;
	int count;
	short[] indices;

	ShortIndexBuffer(TileMesh tileMesh) {
		this.owner = tileMesh;
		this.indices = new short[1024];
	}

	/**
	 * The direct buffer holds exactly count shorts at two bytes each and is rewound to position 0
	 * before it is returned.
	 */
	ShortBuffer toShortBuffer() {
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(this.count * 2);
		byteBuffer.order(ByteOrder.nativeOrder());
		ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
		shortBuffer.put(this.indices, 0, this.count);
		((Buffer) shortBuffer).position(0);
		return shortBuffer;
	}
	
	/**
	 * Grows only when count + requiredCapacity exceeds the length, copying the first count
	 * entries: length 1024, count 1000 and 100 more give 1536.
	 */
	void ensureCapacity(int requiredCapacity)
	{
		if (this.count + requiredCapacity > this.indices.length) {
			int newCapacity = this.indices.length + 512;
			
			while (newCapacity - this.count < requiredCapacity)
				newCapacity += 512;
			short[] grown = new short[newCapacity];
			System.arraycopy(this.indices, 0, grown, 0, this.count);
			this.indices = grown;
		}
	}

	/**
	 * Adds index pairs linking every second vertex, first from start and then from start + 1, so a
	 * span of d writes exactly 2d entries; start 0, end 2 gives (0,2) and (1,3).
	 */
	void addStrip(short start, short end) {
		ensureCapacity((end - start) * 2);

		for (short i = start; i < end; i = (short) (i + 2)) {
			this.indices[(this.count++)] = i;
			this.indices[(this.count++)] = (short) (i + 2);
		}

		for (short i = (short) (start + 1); i < end; i = (short) (i + 2)) {
			this.indices[(this.count++)] = i;
			this.indices[(this.count++)] = (short) (i + 2);
		}
	}

	int getCount() {
		return this.count;
	}
}
