package sdk;

import com.jalnetec.nb.search.Cookie;

/**
 * Cookie carrying a provider id and its state.
 */

public class ProviderCookie extends Cookie{


    /**
     * Fills the inherited fields of Cookie directly.
     */
    public ProviderCookie(String providerId,byte[] state){
        providerID = providerId;
        this.state = state;
    }
}
