package com.mob.gamesdk;

/**
 * The game SDK's own resource ids: it declares none but its styleable arrays, and its fragment
 * takes its views and layouts from the app's R.
 */
public final class R {
    /**
     * Empty: this package declares no animation resources of its own.
     */
    public static final class anim {}

    /**
     * Empty: this package declares no attribute resources of its own.
     */
    public static final class attr {}

    /**
     * Empty: this package declares no boolean resources of its own.
     */
    public static final class bool {}

    /**
     * Empty: this package declares no color resources of its own.
     */
    public static final class color {}

    /**
     * Empty: this package declares no dimension resources of its own.
     */
    public static final class dimen {}

    /**
     * Empty: this package declares no drawable resources of its own.
     */
    public static final class drawable {}

    /**
     * Empty; the fragment looks up its view ids through another package's R.
     */
    public static final class id {}

    /**
     * Empty: this package declares no integer resources of its own.
     */
    public static final class integer {}

    /**
     * Empty; the fragment inflates its layouts through another package's R.
     */
    public static final class layout {}

    /**
     * Empty: this package declares no mipmap resources of its own.
     */
    public static final class mipmap {}

    /**
     * Empty: this package declares no string resources of its own.
     */
    public static final class string {}

    /**
     * Empty: this package declares no style resources of its own.
     */
    public static final class style {}

    /**
     * Each array lists attribute resource ids in ascending order, as styled-attribute lookups require.
     * An entry's position is its index into the values returned for that array. Inserting, removing or
     * reordering an entry shifts every later index, so any code reading by position must change with
     * it. The same id may appear in several arrays, as 16842931 does in attrSetB and attrSetS, since
     * each array is looked up on its own.
     */
    public static final class styleable {
      public static final int[] attrSetA = {2130903100, 2130903107, 2130903108, 2130903251, 2130903252, 2130903253, 2130903254, 2130903255, 2130903256, 2130903294, 2130903314, 2130903315, 2130903358, 2130903453, 2130903461, 2130903467, 2130903468, 2130903471, 2130903483, 2130903501, 2130903663, 2130903739, 2130903834, 2130903841, 2130903842, 2130903921, 2130903924, 2130904016, 2130904026};

      /**
       * A single id still needs to be in an array, because lookups take an array of ids and return
       * values by position. Index 0 is the only valid index.
       */
      public static final int[] attrSetB = {16842931};

      public static final int[] attrSetC = {16843071};

      public static final int[] attrSetD = {2130903100, 2130903107, 2130903213, 2130903453, 2130903924, 2130904026};

      public static final int[] attrSetE = {2130903379, 2130903489};

      public static final int[] attrSetF = {16842994, 2130903154, 2130903155, 2130903651, 2130903652, 2130903727, 2130903884, 2130903886};

      public static final int[] attrSetG = {16843033, 2130903899, 2130904014, 2130904015};

      public static final int[] attrSetH = {16843074, 2130904010, 2130904011, 2130904012};

      public static final int[] attrSetI = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

      public static final int[] attrSetJ = {16842804, 2130903094, 2130903095, 2130903096, 2130903097, 2130903098, 2130903341, 2130903342, 2130903343, 2130903344, 2130903346, 2130903347, 2130903348, 2130903349, 2130903409, 2130903432, 2130903440, 2130903573, 2130903644, 2130903966, 2130903994};

      /**
       * This is the largest set. New ids must go in at their sorted position, not at the end, unless
       * they are larger than every id already listed.
       */
      public static final int[] attrSetK = {16842839, 16842926, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903075, 2130903076, 2130903077, 2130903078, 2130903079, 2130903093, 2130903130, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903156, 2130903157, 2130903169, 2130903178, 2130903221, 2130903222, 2130903223, 2130903224, 2130903225, 2130903226, 2130903227, 2130903234, 2130903235, 2130903241, 2130903266, 2130903311, 2130903312, 2130903313, 2130903316, 2130903318, 2130903352, 2130903353, 2130903355, 2130903356, 2130903357, 2130903467, 2130903481, 2130903647, 2130903648, 2130903649, 2130903650, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903808, 2130903809, 2130903810, 2130903833, 2130903835, 2130903846, 2130903848, 2130903849, 2130903850, 2130903866, 2130903867, 2130903868, 2130903869, 2130903896, 2130903897, 2130903932, 2130903977, 2130903979, 2130903980, 2130903981, 2130903983, 2130903984, 2130903985, 2130903986, 2130903989, 2130903990, 2130904056, 2130904057, 2130904058, 2130904059, 2130904094, 2130904104, 2130904105, 2130904106, 2130904107, 2130904108, 2130904109, 2130904110, 2130904111, 2130904112, 2130904113};

      public static final int[] attrSetL = {2130903080};

      public static final int[] attrSetM = {16843173, 16843551, 2130903081};

      public static final int[] attrSetN = {16843015, 2130903152, 2130903158, 2130903159};

      public static final int[] attrSetO = {2130903090, 2130903091, 2130903114, 2130903220, 2130903345, 2130903444, 2130903895, 2130903998};

      public static final int[] attrSetP = {2130903433, 2130903434, 2130903435, 2130903436, 2130903437, 2130903438};

      public static final int[] attrSetQ = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903431, 2130903439, 2130903440, 2130903441, 2130904082};

      public static final int[] attrSetR = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903315, 2130903317, 2130903703, 2130903880};

      public static final int[] attrSetS = {16842931, 16842996, 16842997, 16843137};

      public static final int[] attrSetT = {16843436, 16843437};

      public static final int[] attrSetU = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

      /**
       * Small ids come before large ids here only because the order is ascending. Readers must not
       * assume any other grouping.
       */
      public static final int[] attrSetV = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903054, 2130903072, 2130903074, 2130903082, 2130903250, 2130903477, 2130903478, 2130903792, 2130903878, 2130904061};

      public static final int[] attrSetW = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903839, 2130903919};

      public static final int[] attrSetX = {16843126, 16843465, 2130903799};

      public static final int[] attrSetY = {2130903908};

      public static final int[] attrSetZ = {2130903801, 2130903807};

      public static final int[] attrSetUpperA = {16842970, 16843039, 16843296, 16843364, 2130903206, 2130903242, 2130903305, 2130903446, 2130903479, 2130903575, 2130903844, 2130903845, 2130903864, 2130903865, 2130903920, 2130903928, 2130904096};

      public static final int[] attrSetUpperB = {16842930, 16843126, 16843131, 16843362, 2130903834};

      public static final int[] attrSetUpperC = {16843044, 16843045, 16843074, 2130903883, 2130903898, 2130903930, 2130903931, 2130903933, 2130904004, 2130904005, 2130904006, 2130904065, 2130904072, 2130904073};

      public static final int[] attrSetUpperD = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903432, 2130903440, 2130903966, 2130903994};

      public static final int[] attrSetUpperE = {16842927, 16843072, 2130903153, 2130903214, 2130903215, 2130903251, 2130903252, 2130903253, 2130903254, 2130903255, 2130903256, 2130903663, 2130903664, 2130903695, 2130903704, 2130903735, 2130903736, 2130903834, 2130903921, 2130903922, 2130903923, 2130904016, 2130904018, 2130904019, 2130904020, 2130904021, 2130904022, 2130904023, 2130904024, 2130904025};

      public static final int[] attrSetUpperF = {16842752, 16842970, 2130903803, 2130903806, 2130903996};

      public static final int[] attrSetUpperG = {16842964, 2130903109, 2130903110};

      public static final int[] attrSetUpperH = {16842960, 16842994, 16842995};
    }

    /**
     * Empty: this package declares no XML resources of its own.
     */
    public static final class xml {}
}
