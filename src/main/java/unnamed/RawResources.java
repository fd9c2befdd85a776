package unnamed;

/**
 * Raw sound resource IDs.
 */
public final class RawResources {

    /**
     * Entries are sorted by name as text, so doorbell_sound_10 comes right after doorbell_sound_1.
     * The IDs rise by one in that order, not in numeric order. doorbell_sound_2 is the twelfth
     * entry, eleven above doorbell_sound_1.
     */
    public static final class Raw {
        public static final int doorbell_sound_1 = 2131623936;
        public static final int doorbell_sound_10 = 2131623937;
        public static final int doorbell_sound_11 = 2131623938;
        public static final int doorbell_sound_12 = 2131623939;
        public static final int doorbell_sound_13 = 2131623940;
        public static final int doorbell_sound_14 = 2131623941;
        public static final int doorbell_sound_15 = 2131623942;
        public static final int doorbell_sound_16 = 2131623943;
        public static final int doorbell_sound_17 = 2131623944;
        public static final int doorbell_sound_18 = 2131623945;
        public static final int doorbell_sound_19 = 2131623946;
        public static final int doorbell_sound_2 = 2131623947;
        public static final int doorbell_sound_20 = 2131623948;
        public static final int doorbell_sound_21 = 2131623949;
        public static final int doorbell_sound_22 = 2131623950;
        public static final int doorbell_sound_23 = 2131623951;
        public static final int doorbell_sound_24 = 2131623952;
        public static final int doorbell_sound_25 = 2131623953;
        public static final int doorbell_sound_26 = 2131623954;
        public static final int doorbell_sound_27 = 2131623955;
        public static final int doorbell_sound_28 = 2131623956;
        public static final int doorbell_sound_29 = 2131623957;
        public static final int doorbell_sound_3 = 2131623958;
        public static final int doorbell_sound_30 = 2131623959;
        public static final int doorbell_sound_31 = 2131623960;
        public static final int doorbell_sound_32 = 2131623961;
        public static final int doorbell_sound_33 = 2131623962;
        public static final int doorbell_sound_34 = 2131623963;
        public static final int doorbell_sound_35 = 2131623964;
        public static final int doorbell_sound_36 = 2131623965;
        public static final int doorbell_sound_37 = 2131623966;
        public static final int doorbell_sound_38 = 2131623967;
        public static final int doorbell_sound_39 = 2131623968;
        public static final int doorbell_sound_4 = 2131623969;
        public static final int doorbell_sound_40 = 2131623970;
        public static final int doorbell_sound_41 = 2131623971;
        public static final int doorbell_sound_42 = 2131623972;
        public static final int doorbell_sound_43 = 2131623973;
        public static final int doorbell_sound_44 = 2131623974;
        public static final int doorbell_sound_45 = 2131623975;
        public static final int doorbell_sound_46 = 2131623976;
        public static final int doorbell_sound_47 = 2131623977;
        public static final int doorbell_sound_48 = 2131623978;
        public static final int doorbell_sound_49 = 2131623979;
        public static final int doorbell_sound_5 = 2131623980;
        public static final int doorbell_sound_6 = 2131623981;
        public static final int doorbell_sound_7 = 2131623982;
        public static final int doorbell_sound_8 = 2131623983;
        public static final int doorbell_sound_9 = 2131623984;
    }
}
