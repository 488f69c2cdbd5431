/*
 * Serializes a DataNode to bytes with a BinaryEncoder built on the given ConfigStore, closing the
 * encoder after toByteArray even if that call throws.
 */
package com.jalnetec.nb.internal.network;

import sdk.BinaryEncoder;
import sdk.ConfigStore;
import sdk.DataNode;

public class ProtocolCodec {
	public static byte[] encode(ConfigStore config, DataNode node) {
		BinaryEncoder e = new BinaryEncoder(config);
		e.write(node);
		try {
			return e.toByteArray();
		} finally {
			e.close();
		}
	}
}
