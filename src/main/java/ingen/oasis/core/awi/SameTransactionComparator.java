/*
 * Decides whether two URIs refer to the same transaction. Equal strings match at once. Otherwise
 * each is reduced to its transaction URI and compared, and a ":0" suffix present on only one side
 * is added to the other. For example, "X:0" and "X" match.
 */
package ingen.oasis.core.awi;

import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;

import norian.util.NString;

public class SameTransactionComparator implements ISameTransactionComparator {

	@Override
	public boolean isSameTransactionURI(UserContext context, String strURI1, String strURI2) {

		boolean b = NString.equals(strURI1, strURI2);
		if (!b) {
			URIToObject uto1 = new URIToObject(strURI1);
			strURI1 = uto1.getTransactionURI(0);

			URIToObject uto2 = new URIToObject(strURI2);
			strURI2 = uto2.getTransactionURI(0);
			// If either URI has no transaction URI, the result stays false.
			if (strURI1 != null && strURI2 != null) {
				if (NString.equals(strURI1, strURI2)) {
					b = true;
				} else {
					if (strURI1.endsWith(":0")) {
						if (!strURI2.endsWith(":0")) {
							strURI2 += ":0";
							b = NString.equals(strURI1, strURI2);
						}
					} else {
						if (strURI2.endsWith(":0")) {
							strURI1 += ":0";
							b = NString.equals(strURI1, strURI2);
						}
					}
				}
			}
		}
		return b;
	}

}
