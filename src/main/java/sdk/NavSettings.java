package sdk;

public interface NavSettings {
    /**
     * The constants are short so that they match setTypeCode and getTypeCode.
     */
    short TYPE_0 = 0;
    short TYPE_1 = 1;
    short TYPE_2 = 2;
    short TYPE_3 = 3;
    short TYPE_4 = 4;

    void setFlag(boolean flag);

    void setValueD(double value);

    void setValueB(double value);

    void setValueC(double value);

    void setValueE(double value);

    void setValueF(double value);

    void setCountB(int count);

    void setTimestamp(long timestamp);

    void setTypeCode(short typeCode);

    void setThresholdA(double threshold);

    void setModeIndex(int index);

    boolean isFlag();

    double getValueB();

    int getCount();

    short getTypeCode();

    double getValueF();

    double getValueK();

    int getIndex();

    long getTimestamp();

    double getValueG();

    double getValueH();

    double getValueC();

}
