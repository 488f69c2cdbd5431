/*
 * Defines 65 int request codes, each named after its own value, running from 8000 to 8068 with
 * gaps, plus one at 8999. Checked down the list, every value is distinct, so a switch over them
 * never has two names for one case; a new code must take a value not already listed here.
 */
package com.jalnetec.app.atlasbook;

public final class RequestCodes2 {
    /**
     * Because each name embeds its number, changing a value without renaming leaves the name
     * stating another number. This first run covers 8000 through 8006; no constant holds 8007 or
     * 8008.
     */
    public static final int requestCode8000 = 8000;
    public static final int requestCode8001 = 8001;
    public static final int requestCode8002 = 8002;
    public static final int requestCode8003 = 8003;
    public static final int requestCode8004 = 8004;
    public static final int requestCode8005 = 8005;
    public static final int requestCode8006 = 8006;
    /**
     * Runs from 8009 to 8047, thirty-nine consecutive values with no gap.
     */
    public static final int requestCode8009 = 8009;
    public static final int requestCode8010 = 8010;
    public static final int requestCode8011 = 8011;
    public static final int requestCode8012 = 8012;
    public static final int requestCode8013 = 8013;
    public static final int requestCode8014 = 8014;
    public static final int requestCode8015 = 8015;
    public static final int requestCode8016 = 8016;
    public static final int requestCode8017 = 8017;
    public static final int requestCode8018 = 8018;
    public static final int requestCode8019 = 8019;
    public static final int requestCode8020 = 8020;
    public static final int requestCode8021 = 8021;
    public static final int requestCode8022 = 8022;
    public static final int requestCode8023 = 8023;
    public static final int requestCode8024 = 8024;
    public static final int requestCode8025 = 8025;
    public static final int requestCode8026 = 8026;
    public static final int requestCode8027 = 8027;
    public static final int requestCode8028 = 8028;
    public static final int requestCode8029 = 8029;
    public static final int requestCode8030 = 8030;
    public static final int requestCode8031 = 8031;
    public static final int requestCode8032 = 8032;
    public static final int requestCode8033 = 8033;
    public static final int requestCode8034 = 8034;
    public static final int requestCode8035 = 8035;
    public static final int requestCode8036 = 8036;
    public static final int requestCode8037 = 8037;
    public static final int requestCode8038 = 8038;
    public static final int requestCode8039 = 8039;
    public static final int requestCode8040 = 8040;
    public static final int requestCode8041 = 8041;
    public static final int requestCode8042 = 8042;
    public static final int requestCode8043 = 8043;
    public static final int requestCode8044 = 8044;
    public static final int requestCode8045 = 8045;
    public static final int requestCode8046 = 8046;
    public static final int requestCode8047 = 8047;
    /**
     * After 8047 the values skip 8048, 8049 and 8050, then run again from 8051 to 8068, eighteen
     * values.
     */
    public static final int requestCode8051 = 8051;
    public static final int requestCode8052 = 8052;
    public static final int requestCode8053 = 8053;
    public static final int requestCode8054 = 8054;
    public static final int requestCode8055 = 8055;
    public static final int requestCode8056 = 8056;
    public static final int requestCode8057 = 8057;
    public static final int requestCode8058 = 8058;
    public static final int requestCode8059 = 8059;
    public static final int requestCode8060 = 8060;
    public static final int requestCode8061 = 8061;
    public static final int requestCode8062 = 8062;
    public static final int requestCode8063 = 8063;
    public static final int requestCode8064 = 8064;
    public static final int requestCode8065 = 8065;
    public static final int requestCode8066 = 8066;
    public static final int requestCode8067 = 8067;
    public static final int requestCode8068 = 8068;
    /**
     * Stands apart from the runs as the largest value; all codes are positive and below 65536, so
     * each fits in 16 bits.
     */
    public static final int requestCode8999 = 8999;
}
