/*
 * Keeps loyalty program cards in insertion order in a Vector and serves them by index and by
 * count.
 */
package sdk;

import com.jalnetec.nb.coupon.GetLoyaltyProgramInformation;
import com.jalnetec.nb.coupon.LoyaltyProgramCard;

import java.util.Vector;

public class LoyaltyProgramList extends ClippingInfo implements GetLoyaltyProgramInformation
{
    Vector cards = new Vector ();
    
    public void addCard (LoyaltyProgramCard card)
    {
        cards.addElement (card);
    }
    
    /*
     * @see com.jalnetec.nb.coupon.GetLoyaltyProgramInformation#getLoyaltyProgramCard(int)
     */
    @Override
    public LoyaltyProgramCard getLoyaltyProgramCard (int index)
    {
        // The index must be from 0 to the count minus one; otherwise Vector.elementAt throws
        // ArrayIndexOutOfBoundsException.
        return (LoyaltyProgramCard) cards.elementAt (index);
    }

    /*
     * @see com.jalnetec.nb.coupon.GetLoyaltyProgramInformation#getLoyaltyProgramCardCount()
     */
    @Override
    public int getLoyaltyProgramCardCount ()
    {
        return cards.size ();
    }
}
