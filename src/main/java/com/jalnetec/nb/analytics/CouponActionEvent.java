/*
 * Records one user action on a coupon, such as a click or scan, together with copies of the coupon
 * and, if set, its store and loyalty card in the sdk types. write and read serialize it as a
 * version number, the action string, then for each of the three parts a presence flag followed by
 * that part's own encoding. readFields must keep that same order. The public constructor requires
 * a coupon, while the store and card are added later through setters.
 */
package com.jalnetec.nb.analytics;

import com.jalnetec.nb.coupon.Coupon;
import com.jalnetec.nb.coupon.LoyaltyProgramCard;
import com.jalnetec.nb.coupon.Store;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sdk.CouponStore;
import sdk.DataCoupon;
import sdk.LoyaltyCard;

public class CouponActionEvent {
    public static final String CLICK = "click";
    public static final String VIEW = "view";
    public static final String NAVIGATE = "navigate";
    public static final String URL = "url";
    public static final String CALL = "call";
    public static final String SCAN = "scan";
    public static final String CLIP = "clip";
    /**
     * Written first by writeFields; readFields rejects any other value with an IOException, so a
     * layout change needs a new version and a new case.
     */
    private static final int FORMAT_VERSION = 1;
    private CouponStore dataStore;
    private DataCoupon dataCoupon;
    private LoyaltyCard dataLoyaltyProgramCard;
    private String action;

    private CouponActionEvent() {
    }

    static CouponActionEvent read(DataInputStream stream) throws IOException {
        CouponActionEvent event = new CouponActionEvent();
        event.readFields(stream);
        return event;
    }

    /**
     * action goes straight to writeUTF, which throws on null, so it must be set before writing.
     * The flag before each part tells readFields whether that part's bytes follow.
     */
    private void writeFields(DataOutputStream stream) throws IOException {
        stream.writeInt(FORMAT_VERSION);
        stream.writeUTF(this.action);
        stream.writeBoolean(this.dataCoupon != null);
        if (this.dataCoupon != null) {
            this.dataCoupon.writeTo(stream);
        }
        stream.writeBoolean(this.dataStore != null);
        if (this.dataStore != null) {
            this.dataStore.writeData(stream);
        }
        stream.writeBoolean(this.dataLoyaltyProgramCard != null);
        if (this.dataLoyaltyProgramCard != null) {
            this.dataLoyaltyProgramCard.writeTo(stream);
        }
    }

    static void write(DataOutputStream stream, CouponActionEvent event) throws IOException {
        event.writeFields(stream);
    }

    private void checkNotNull(Object ref, String errorMessage) {
        if (ref == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * action is not checked here. The coupon is checked before it is copied, so a null coupon
     * throws IllegalArgumentException instead of reaching DataCoupon.copyOf.
     */
    public CouponActionEvent(String action, Coupon coupon) {
        this.action = action;
        checkNotNull(coupon, "coupon data cannot be null");
        this.dataCoupon = DataCoupon.copyOf(coupon);
    }

    public void setAction(String action) {
        this.action = action;
    }

    private void readFields(DataInputStream stream) throws IOException {
        int version = stream.readInt();
        switch (version) {
            case FORMAT_VERSION:
                this.action = stream.readUTF();
                if (stream.readBoolean()) {
                    this.dataCoupon = DataCoupon.readFrom(stream);
                }
                if (stream.readBoolean()) {
                    this.dataStore = CouponStore.readFrom(stream);
                }
                if (stream.readBoolean()) {
                    this.dataLoyaltyProgramCard = LoyaltyCard.readFrom(stream);
                    return;
                }
                return;
            default:
                throw new IOException("Unsupported data format version.  CouponActionEvent only supports version 1.");
        }
    }

    public CouponStore getDataStore() {
        return this.dataStore;
    }

    public LoyaltyCard getDataLoyaltyProgramCard() {
        return this.dataLoyaltyProgramCard;
    }

    public DataCoupon getDataCoupon() {
        return this.dataCoupon;
    }

    public String getAction() {
        return this.action;
    }

    public void setStore(Store store) {
        this.dataStore = CouponStore.fromStore(store);
    }

    public void setLoyaltyProgramCard(LoyaltyProgramCard card) {
        this.dataLoyaltyProgramCard = LoyaltyCard.copyOf(card);
    }
}
