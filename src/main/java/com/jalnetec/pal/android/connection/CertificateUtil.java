/*
 * Pulls common names out of a certificate's subject by splitting its string form on commas and
 * keeping the text after "CN=" in each piece. For example, "CN=host-a, O=Org" gives {"host-a"}.
 * Returns null, not an empty array, when none is found.
 */
package com.jalnetec.pal.android.connection;

import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.StringTokenizer;

class CertificateUtil {

	public static String[] getCommonNames(X509Certificate certificate) {
		LinkedList<String> cNames = new LinkedList<String>();
		String principalName = certificate.getSubjectX500Principal()
				.toString();

		StringTokenizer tokenizer = new StringTokenizer(principalName, ",");
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			int commonNameIndex = token.indexOf("CN=");
			if (commonNameIndex >= 0) {
				cNames.add(token.substring(commonNameIndex + 3));
			}
		}

		String names[] = null;
		if (!cNames.isEmpty()) {
			names = new String[cNames.size()];
			cNames.toArray(names);
		}

		return names;
	}
}
