package com.jalnetec.nb.navigation;

/**
 * Holds the distance multipliers and tape thresholds used for instructions.
 */
public class Instruction {

    /**
     * These constants are indexes into mults. BASE_DISTANCE and STAY_DISTANCE are never set by
     * init(), so they stay 0 unless setMult() is used.
     */
    public static final short BASE_DISTANCE = 0;
    
    public static final short STAY_DISTANCE = 1;
     
    public static final short ANNOUNCE_DISTANCE = 2;

    public static final short CONTINUE_DISTANCE = 3;

    public static final short PREPARE_DISTANCE = 4;

    public static final short PREPARE_MIN_DISTANCE = 5;

    public static final short INSTRUCTION_DISTANCE = 6;
    
    public static final short SHOW_STACK_DISTANCE = 7;

    public static final short SHOW_VECTOR_DISTANCE = 8;

    public static final short SHOW_LANE_DISTANCE = 9;

    /**
     * Number of distance multiplier slots.
     */
    public static final short MAX_DISTANCE = 10;

    /**
     * Base distance multiplier.
     */
    private double baseDistanceMul;

    /**
     * Base distance addend.
     */
    private double baseDistanceAdd;
    
    /**
     * Distance multipliers indexed by distance type.
     */
    private double[] mults = new double[MAX_DISTANCE];

    /**
     * Tape threshold variable - imperial.
     */
    private double tapeImperial;

    /**
     * Tape threshold variable - metric.
     */
    private double tapeMetric;

     /**
      * Tape show threshold variable - imperial.
      */
     private double showTapeImperial;

     /**
      * Tape show threshold variable - metric.
      */
     private double showTapeMetric;

     /** 
      * Creates an instruction without a show lane multiplier.
      * 
      * @param baseDistanceMul
      *            - base distance multiplier
      * @param baseDistanceAdd
      *            - base distance addend
      * @param mult2
      *            - multiplier for announce distance
      * @param mult3
      *            - multiplier for continue distance
      * @param mult4
      *            - multiplier for prepare distance
      * @param mult5
      *            - multiplier for prepare minimum distance
      * @param mult6
      *            - multiplier for instruction distance
      * @param mult7
      *            - multiplier for show stack distance
      * @param mult8
      *            - multiplier for show vector distance
      * @param tapeImperial
      *            - tape threshold variable - imperial
      * @param tapeMetric
      *            - tape threshold variable - metric
      * @param showTapeImperial
      *            - tape show threshold variable - imperial
      * @param showTapeMetric
      *            - tape show threshold variable - metric
      */
    public Instruction(double baseDistanceMul, double baseDistanceAdd, 
                       double mult2, double mult3, double mult4, double mult5, 
                       double mult6, double mult7, double mult8, double tapeImperial, 
                       double tapeMetric, double showTapeImperial, double showTapeMetric) {
        // The show lane multiplier is passed as 0. Note that the full constructor takes mult9
        // before mult8, so the order here matters.
        this(baseDistanceMul, baseDistanceAdd, mult2, mult3, mult4, mult5, mult6, mult7, 0, mult8,
             tapeImperial, tapeMetric, showTapeImperial, showTapeMetric);
    }

    /**
      * Creates an instruction.
      * 
      * @param baseDistanceMul
      *            - base distance multiplier
      * @param baseDistanceAdd
      *            - base distance addend
      * @param mult2
      *            - multiplier for announce distance
      * @param mult3
      *            - multiplier for continue distance
      * @param mult4
      *            - multiplier for prepare distance
      * @param mult5
      *            - multiplier for prepare minimum distance
      * @param mult6
      *            - multiplier for instruction distance
      * @param mult7
      *            - multiplier for show stack distance
      * @param mult9
      *            - multiplier for show lane distance
      * @param mult8
      *            - multiplier for show vector distance
      * @param tapeImperial
      *            - tape threshold variable - imperial
      * @param tapeMetric
      *            - tape threshold variable - metric
      * @param showTapeImperial
      *            - tape show threshold variable - imperial
      * @param showTapeMetric
      *            - tape show threshold variable - metric
      */
    public Instruction(double baseDistanceMul, double baseDistanceAdd, 
                       double mult2, double mult3, double mult4, double mult5, 
                       double mult6, double mult7, double mult9, double mult8, double tapeImperial, 
                       double tapeMetric, double showTapeImperial, double showTapeMetric) {
        // Arguments are forwarded in the same order, with mult9 (show lane) before mult8 (show
        // vector).
        init( baseDistanceMul,  baseDistanceAdd, 
                 mult2,  mult3,  mult4,  mult5, 
                 mult6,  mult7, mult9,  mult8,  tapeImperial, 
                 tapeMetric,  showTapeImperial,  showTapeMetric);
    }
        
    /**
     * Returns the base distance addend.
     * 
     * @return base distance addend
     */
    public double getBaseDistanceAdd() {
        return baseDistanceAdd;
    }

    /**
     * Returns the base distance multiplier.
     * 
     * @return base distance multiplier
     */
    public double getBaseDistanceMul() {
        return baseDistanceMul;
    }

    /**
     * Returns the multiplier for the given distance type.
     * 
     * @param type
     *            - distance type index
     * @return multiplier for the type
     */
    public double getMult(int type) {
        // type must be in 0..MAX_DISTANCE-1, otherwise ArrayIndexOutOfBoundsException is thrown.
        return mults[type];
    }

    /**
     * Returns show tape threhsold variable in imperial UOMs.
     * 
     * @return show tape threhsold variable in imperial UOMs
     */
    public double getShowTapeImperial() {
        return showTapeImperial;
    }

    /**
     * Returns show tape threhsold variable in metric UOMs.
     * 
     * @return show tape threhsold variable in metric UOMs
     */
    public double getShowTapeMetric() {
        return showTapeMetric;
    }

    /**
     * Returns tape threhsold variable in imperial UOMs.
     * 
     * @return tape threhsold variable in imperial UOMs
     */
    public double getTapeImperial() {
        return tapeImperial;
    }

    /**
     * Returns tape threhsold variable in metric UOMs.
     * 
     * @return tape threhsold variable in metric UOMs
     */
    public double getTapeMetric() {
        return tapeMetric;
    }

    /**
     * Helper util to initialize the params once a constructor is called.
     * 
     * @param baseDistanceMul
     *            - base distance multiplier
     * @param baseDistanceAdd
     *            - base distance addend
     * @param mult2
     *            - multiplier for announce distance
     * @param mult3
     *            - multiplier for continue distance
     * @param mult4
     *            - multiplier for prepare distance
     * @param mult5
     *            - multiplier for prepare minimum distance
     * @param mult6
     *            - multiplier for instruction distance
     * @param mult7
     *            - multiplier for show stack distance
     * @param mult9
     *            - multiplier for show lane distance
     * @param mult8
     *            - multiplier for show vector distance
     * @param tapeImperial
     *            - tape threshold variable - imperial
     * @param tapeMetric
     *            - tape threshold variable - metric
     * @param showTapeImperial
     *            - tape show threshold variable - imperial
     * @param showTapeMetric
     *            - tape show threshold variable - metric
     */
    public void init(double baseDistanceMul, double baseDistanceAdd, double mult2, double mult3,
                     double mult4, double mult5, double mult6, double mult7, double mult9, double mult8,
                     
                     double tapeImperial, double tapeMetric, double showTapeImperial,
                     double showTapeMetric) {

        // This can be called again to reinitialise an existing instance. Slots not listed below
        // keep their current values.
        this.baseDistanceMul = baseDistanceMul;
        this.baseDistanceAdd = baseDistanceAdd;
        this.mults[ANNOUNCE_DISTANCE] = mult2;
        this.mults[CONTINUE_DISTANCE] = mult3;
        this.mults[PREPARE_DISTANCE] = mult4;
        this.mults[PREPARE_MIN_DISTANCE] = mult5;
        this.mults[INSTRUCTION_DISTANCE] = mult6;
        this.mults[SHOW_STACK_DISTANCE] = mult7;
        // mult8 goes to the vector slot and mult9 to the lane slot, despite the argument order.
        this.mults[SHOW_VECTOR_DISTANCE] = mult8;
        this.mults[SHOW_LANE_DISTANCE] = mult9;
        this.tapeImperial = tapeImperial;
        this.tapeMetric = tapeMetric;
        this.showTapeImperial = showTapeImperial;
        this.showTapeMetric = showTapeMetric;

    }

    /**
     * Sets the base distance addend.
     * 
     * @param baseDistanceParam -
     *            base distance addend
     */
    public void setBaseDistanceAdd(double baseDistanceParam) {
        baseDistanceAdd = baseDistanceParam;
    }

    /**
     * Sets the base distance multiplier.
     * 
     * @param baseDistance -
     *            base distance multiplier
     */
    public void setBaseDistanceMul(double baseDistance) {
        baseDistanceMul = baseDistance;
    }

    /**
     * Assigns a mult value.
     * 
     * @param type -
     *            distance type index
     * @param mult -
     *            mult value for type
     */
    public void setMult(int type, double mult) {

        // Same index range as getMult(). This is the only way to set the BASE_DISTANCE and
        // STAY_DISTANCE slots.
        mults[type] = mult;

    }

}
