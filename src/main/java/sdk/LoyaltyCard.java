/*
 * Holds a loyalty program card's name and number and converts it between forms. It reads and
 * writes a binary form of two modified-UTF strings, name first. It also builds from a response
 * DataNode, produces request DataNode2 elements using the same child names, and copies any other
 * LoyaltyProgramCard implementation.
 */
package sdk;

import com.jalnetec.nb.coupon.BaseCouponParameter;
import com.jalnetec.nb.coupon.LoyaltyProgramCard;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LoyaltyCard implements LoyaltyProgramCard {
    String name;
    String number;

    /**
     * Instances come only from the static factories, which fill both fields directly.
     */
    private LoyaltyCard() {
    }

    public static LoyaltyCard readFrom(DataInputStream dis) throws IOException {
        LoyaltyCard loyaltyCard = new LoyaltyCard();
        loyaltyCard.readFields(dis);
        return loyaltyCard;
    }

    public static LoyaltyCard fromNode(DataNode child) {
        LoyaltyCard card = new LoyaltyCard();
        card.name = ResponseValues.getStringOrEmpty(child, "loyalty-program-name");
        card.number = ResponseValues.getStringOrEmpty(child, "loyalty-program-number");
        return card;
    }

    /**
     * Both toNode overloads build the same element layout, whose child names match the ones
     * fromNode reads back.
     */
    public static DataNode2 toNode(BaseCouponParameter.LoyaltyProgramCardData card) {
        final DataNode2 node = new DataNode2("loyalty-program-card");
        ResponseValues.putString(node, "loyalty-program-name", card.getName());
        ResponseValues.putString(node, "loyalty-program-number", card.getNumber());
        return node;
    }

    public static DataNode2 toNode(LoyaltyProgramCard card) {
        final DataNode2 node = new DataNode2("loyalty-program-card");
        ResponseValues.putString(node, "loyalty-program-name", card.getName());
        ResponseValues.putString(node, "loyalty-program-number", card.getNumber());
        return node;
    }

    public static LoyaltyCard copyOf(LoyaltyProgramCard card) {
        final LoyaltyCard clone = new LoyaltyCard();
        clone.name = card.getName();
        clone.number = card.getNumber();
        return clone;
    }

    /**
     * Reads in the same order that writeTo writes; a stream that ends early fails with an
     * EOFException from readUTF.
     */
    private void readFields(DataInputStream dis) throws IOException {
        name = dis.readUTF();
        number = dis.readUTF();
    }

    /**
     * Both fields must be non-null here because writeUTF rejects null, which matters for cards
     * built by copyOf from sources with null values.
     */
    public void writeTo(DataOutputStream dos) throws IOException {
        dos.writeUTF(name);
        dos.writeUTF(number);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNumber() {
        return number;
    }
}
