/*
 * Cookie subclass whose constructor only sets the inherited provider ID and state bytes.
 */
package sdk;

import com.jalnetec.nb.search.Cookie;

public class ProviderCookie2 extends Cookie
{
    public ProviderCookie2(String providerID, byte[] state)
    {
        this.providerID = providerID;
        this.state = state;
    }
}
