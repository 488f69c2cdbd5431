/*
 * Serializes a Wi-Fi access point's MAC address with its cached position and error radius into a
 * binary record for the location cache, and restores them from one. The cache key is the MAC
 * address behind a fixed prefix. The overridden position and error-radius accessors read and write
 * the same inherited fields as the base class.
 */
package com.jalnetec.pal.location;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class NBWIFILocationTileEntry extends NBLocationTileEntry {
    public static final String PREFIX = "WIFI:";

    private String macAddress;

    @Override
    public byte[] getData() {
        byte[] returnBytes = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputSteam = new DataOutputStream(byteArrayOutputStream);

            // writeUTF stores a 2-byte length and then the modified UTF-8 bytes, so the record
            // length varies. A 17-character ASCII address gives 2 + 17 + 8 + 8 + 4 = 39 bytes. A
            // null address makes writeUTF throw, so getData returns null.
            dataOutputSteam.writeUTF(macAddress);
            dataOutputSteam.writeDouble(this.getLatitude());
            dataOutputSteam.writeDouble(this.getLongitude());
            dataOutputSteam.writeInt(this.getErrorRadius());
            dataOutputSteam.flush();
            returnBytes = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {

            // Ignore the errors and return null
        }
        return returnBytes;
    }

    @Override
    public int getErrorRadius() {
        return this.mErrorRadius;
    }

    @Override
    public String getKey() {
        String wifiKey = new String();
        // A null address yields the key "WIFI:null".
        wifiKey = PREFIX + macAddress;
        return (wifiKey);
    }

    @Override
    public double getLatitude() {
        return this.mLatitude;
    }

    @Override
    public double getLongitude() {
        return this.mLongitude;
    }

    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public void setData(byte[] data) {
        if (data != null) {
            try {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
                DataInputStream dataInputSteam = new DataInputStream(byteArrayInputStream);

                // The variable-length string comes first, so every later read depends on its
                // length prefix being intact.
                macAddress = dataInputSteam.readUTF();

                this.mLatitude = dataInputSteam.readDouble();
                this.mLongitude = dataInputSteam.readDouble();
                this.mErrorRadius = dataInputSteam.readInt();
                dataInputSteam.close();
            } catch (Exception e) {

                // Ignore the errors
            }
        }
    }

    @Override
    public void setErrorRadius(int errorRadius) {
        this.mErrorRadius = errorRadius;
    }

    @Override
    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    @Override
    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public void setMacAddress(String address) {
        macAddress = address;
    }
}
