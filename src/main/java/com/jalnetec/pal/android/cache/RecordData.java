/*
 * Plain holder pairing a record id with its stored bytes.
 */
package com.jalnetec.pal.android.cache;

class RecordData {
	int recordId;
	byte[] value;
}
