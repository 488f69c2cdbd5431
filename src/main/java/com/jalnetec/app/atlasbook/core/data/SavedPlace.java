/*
 * A Place that also carries a record id, a separate phone-number string, a label and a type byte
 * for none, home or work. copy() duplicates a Place's fields into this object, and it carries
 * these extra fields over only when the source is itself a SavedPlace.
 */
package com.jalnetec.app.atlasbook.core.data;

import com.jalnetec.nb.data.ExtappContent;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;

import java.util.Iterator;
import java.util.Vector;

public class SavedPlace extends Place{
    
    public static final byte TYPE_NONE = 0;
    public static final byte TYPE_HOME = 1;
    public static final byte TYPE_WORK = 2;
    
    private int recordId;
    
    private String phoneNumber;
    private String label;
    private byte type = TYPE_NONE; 
    
    public SavedPlace(){
        
    }
    
    /**
     * Rejects null before copying, because copy() dereferences the source at once.
     */
    public SavedPlace(Place place) {  
        if(place == null){
            throw new IllegalArgumentException("Place can not be null!");
        }
        copy(place);
    }
    
    public int getRecordId() {
        return recordId;
    }
    
    public void setType(byte type){
        this.type = type;
    }
    
    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
    
    /**
     * Keeps the string in its own field and also mirrors it into the inherited list. It replaces
     * the first phone number if one exists and adds one otherwise.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        if(super.getPhoneNumberCount() > 0){
            super.updatePhoneNumber(0, new PhoneNumber(0, null, null, phoneNumber));
        }else{
            super.addPhoneNumber(new PhoneNumber(0, null, null, phoneNumber));
        }
    }
    
    public String getPhoneNumber2() {
        return phoneNumber;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public String getLabel() {
        return label;
    }
    
    /** 
     * 
     * overwrite to copy extra data of SavePlace
     */
    @Override
    public void copy(Place place) {

        // Location, categories and phone numbers are duplicated through their copy() methods. A
        // source with a null location throws NullPointerException here.
        this.location = place.getLocation().copy();
        this.categories = new Vector(place.getCategoriesCount());
        for (int i = 0; i < place.getCategoriesCount(); i++) {
            this.categories.addElement((place.getCategory(i)).copy());
        }
        this.clientModTime = place.getClientModTime();
        this.id = place.getId();
        this.serverID = place.getServerID();
        this.name = place.getName();
        this.phoneNumbers = new Vector(place.getPhoneNumberCount());
        for (int i = 0; i < place.getPhoneNumberCount(); i++) {
            this.phoneNumbers.addElement((place.getPhoneNumber(i)).copy());
        }
        this.serverModTime = place.getServerModTime();
        this.placeDetails = new Vector(place.getPlaceDetailsCount());
        for (int i = 0; i < place.getPlaceDetailsCount(); i++) {
            // Place details are added as the same objects, without calling copy(), unlike
            // categories and phone numbers.
            this.placeDetails.addElement(place.getPlaceDetail(i));
        }
        // For a plain Place, the record id, phone string, label and type keep whatever this object
        // held before. On a fresh instance those are 0, null, null and TYPE_NONE.
        if (place instanceof SavedPlace) {
            SavedPlace p = (SavedPlace) place;
            this.recordId = p.recordId;
            this.phoneNumber = p.phoneNumber;
            this.label = p.label;
            this.type = p.type;
        }
        // Extapp contents are added on top of any already present, because this method does not
        // clear them first.
        if (place.getExtappContents() != null
                && place.getExtappContents().size() != 0) {
            for (Iterator it = place.getExtappContents().iterator(); it
                    .hasNext();) {
                addExtappContent((ExtappContent) it.next());
            }
        }
    }
    
    public byte getType(){
        return type;
    }
}
