/*
 * Holds fixed tables of integer ids as public static int arrays. Many arrays are followed by int
 * fields that give positions inside that array, and a caller pairs the two to pick out one id:
 * styleable11[styleable11Index3] reads position 3 and yields 2130969064. The class has no methods
 * and no instances, so every read goes straight to a static field. Each index field named IndexN
 * holds N. The Index0 fields have no initializer and hold 0 through Java's default for int fields.
 * An index field is only meaningful against the array whose name it carries, because the same id
 * often sits at different positions in different arrays.
 */
package app.resources;

/**
 * Sets of attribute resource ids, each followed by the positions of attributes within that set.
 */
public abstract class ResourceIds
{
    /**
     * The 29 ids here are in ascending order, and no index fields follow, so a caller must use
     * literal positions from 0 to 28. Ids shared with styleable5 do not keep their positions.
     * 2130968667 and 2130968675 sit at 0 and 1 in both arrays. 2130969196, however, is at position
     * 13 here and at position 3 in styleable5, so a position taken from one array cannot be reused
     * on the other.
     */
    public static int[] styleable1 = {2130968667, 2130968675, 2130968676, 2130968957, 2130968958, 2130968959,
            2130968960, 2130968961, 2130968962, 2130969004, 2130969028, 2130969029, 2130969064, 2130969196, 2130969204,
            2130969210, 2130969211, 2130969215, 2130969234, 2130969258, 2130969404, 2130969547, 2130969613, 2130969625,
            2130969626, 2130970153, 2130970157, 2130970297, 2130970311};
    /**
     * A single-entry array, so 0 is its only valid position and styleable2[0] yields 16842931. Any
     * other index throws ArrayIndexOutOfBoundsException. styleable69 and styleable102 also hold
     * 16842931 at position 0, while styleable44 holds it at position 0 ahead of six more ids.
     */
    public static int[] styleable2 = {16842931};
    public static int[] styleable3 = {16843071};
    /**
     * An empty array: its length is 0, a for-each over it runs zero times, and styleable4[0]
     * throws ArrayIndexOutOfBoundsException. styleable14 is also built with new int[0], but each
     * initializer makes its own array. So styleable4 == styleable14 is false even though both have
     * length 0, and code that compares them must use Arrays.equals rather than reference equality.
     */
    public static int[] styleable4 = new int[0];
    public static int[] styleable5 = {2130968667, 2130968675, 2130968871, 2130969196, 2130970157, 2130970311};
    public static int[] styleable6 = {2130969094, 2130969241};
    public static int[] styleable7 = {16842994, 2130968743, 2130968746, 2130969390, 2130969391, 2130969542, 2130969739,
            2130969747};
    /**
     * Holds the same six ids in the same order as styleable124. Each array initializer creates a
     * separate array object, so the two fields are not the same reference. Because the arrays are
     * public and not final, a write into one array element or a reassignment of one field leaves
     * the other unchanged. Every reader of that same field, however, sees the write.
     */
    public static int[] styleable8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] styleable9 = {16842960, 16843161};
    public static int[] styleable10 = {16843161, 16843849, 16843850, 16843851};
    /**
     * Nine ids, each with a matching index field from styleable11Index0 to styleable11Index8. The
     * last valid position is 8 because the length is 9. Worked example:
     * styleable11[styleable11Index8] reads position 8 and yields 2130970143. If an id is inserted
     * or removed, every later index field must shift by the same amount, or reads through those
     * fields land on a neighbouring id.
     */
    public static int[] styleable11 = {16842964, 16843919, 16844096, 2130969064, 2130969095, 2130969377, 2130969378,
            2130969379, 2130970143};
    /**
     * This field has no initializer, so it holds 0, the Java default for static int fields. The
     * same holds for every Index0 field in this class. None of the index fields are final, so they
     * are not compile-time constants: they cannot serve as case labels in a switch statement, and
     * each read fetches the field's current value at run time.
     */
    public static int styleable11Index0;
    public static int styleable11Index1 = 1;
    public static int styleable11Index2 = 2;
    public static int styleable11Index3 = 3;
    public static int styleable11Index4 = 4;
    public static int styleable11Index5 = 5;
    public static int styleable11Index6 = 6;
    public static int styleable11Index7 = 7;
    public static int styleable11Index8 = 8;
    public static int[] styleable12 = {2130970134, 2130970135, 2130970139, 2130970140};
    public static int[] styleable13 = {2130969372, 2130969373, 2130969374};
    /**
     * These three fields cover positions 0 to 2 of styleable13, one field per id, so every entry
     * of that array can be reached by name. For example, styleable13[styleable13Index2] yields
     * 2130969374.
     */
    public static int styleable13Index0;
    public static int styleable13Index1 = 1;
    public static int styleable13Index2 = 2;
    public static int[] styleable14 = new int[0];
    public static int[] styleable15 = {16843033, 2130970122, 2130970294, 2130970295};
    public static int[] styleable16 = {16843074, 2130970288, 2130970289, 2130970290};
    public static int[] styleable17 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * The id 16842804 is at position 0 here and also opens styleable17, styleable30, styleable87,
     * styleable114, styleable115, styleable134 and styleable136. So index 0 reaches the same value
     * in all of these arrays, but positions past 0 diverge at once. The last four ids here,
     * 2130969170, 2130969179, 2130970202 and 2130970257, also end styleable131, where they sit at
     * 12 to 15 rather than at 16, 17, 20 and 21 as here.
     */
    public static int[] styleable18 = {16842804, 2130968655, 2130968656, 2130968657, 2130968658, 2130968659,
            2130969044, 2130969045, 2130969046, 2130969047, 2130969049, 2130969050, 2130969051, 2130969052, 2130969068,
            2130969132, 2130969170, 2130969179, 2130969287, 2130969381, 2130970202, 2130970257};
    /**
     * No index fields follow this array, so its entries are reached only by literal positions. It
     * opens with 16842839 and 16842926, both smaller than every later entry, and 16842926 also
     * sits at position 0 of styleable92. Both arrays start with ids below 2130968576, but not at
     * the same positions.
     */
    public static int[] styleable19 = {16842839, 16842926, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
            2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968594,
            2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603,
            2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612,
            2130968618, 2130968626, 2130968627, 2130968628, 2130968629, 2130968653, 2130968716, 2130968735, 2130968736,
            2130968737, 2130968738, 2130968739, 2130968748, 2130968749, 2130968793, 2130968804, 2130968884, 2130968885,
            2130968886, 2130968888, 2130968889, 2130968890, 2130968891, 2130968916, 2130968918, 2130968940, 2130968972,
            2130969025, 2130969026, 2130969027, 2130969034, 2130969039, 2130969057, 2130969058, 2130969061, 2130969062,
            2130969063, 2130969210, 2130969228, 2130969384, 2130969385, 2130969386, 2130969389, 2130969394, 2130969395,
            2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969576, 2130969577,
            2130969578, 2130969612, 2130969614, 2130969633, 2130969635, 2130969636, 2130969637, 2130969686, 2130969689,
            2130969690, 2130969691, 2130970110, 2130970111, 2130970166, 2130970225, 2130970227, 2130970228, 2130970229,
            2130970231, 2130970232, 2130970233, 2130970234, 2130970245, 2130970246, 2130970314, 2130970315, 2130970318,
            2130970319, 2130970369, 2130970389, 2130970390, 2130970391, 2130970393, 2130970394, 2130970395, 2130970396,
            2130970397, 2130970398, 2130970399};
    /**
     * Twenty-seven ids, covered by styleable20Index0 through styleable20Index26 with no position
     * skipped. So styleable20Index26 is the last valid index, and styleable20[styleable20Index26]
     * yields 2130970367. Appending an id would need a new field numbered 27 for the new position
     * to be reachable by name.
     */
    public static int[] styleable20 = {2130968651, 2130968668, 2130968679, 2130968680, 2130968681, 2130968682,
            2130968683, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692,
            2130968693, 2130968694, 2130968695, 2130969212, 2130969213, 2130969286, 2130969471, 2130969476, 2130969554,
            2130969556, 2130970366, 2130970367};
    public static int styleable20Index0;
    public static int styleable20Index1 = 1;
    public static int styleable20Index2 = 2;
    public static int styleable20Index3 = 3;
    public static int styleable20Index4 = 4;
    public static int styleable20Index5 = 5;
    public static int styleable20Index6 = 6;
    public static int styleable20Index7 = 7;
    public static int styleable20Index8 = 8;
    public static int styleable20Index9 = 9;
    public static int styleable20Index10 = 10;
    public static int styleable20Index11 = 11;
    public static int styleable20Index12 = 12;
    public static int styleable20Index13 = 13;
    public static int styleable20Index14 = 14;
    public static int styleable20Index15 = 15;
    public static int styleable20Index16 = 16;
    public static int styleable20Index17 = 17;
    public static int styleable20Index18 = 18;
    public static int styleable20Index19 = 19;
    public static int styleable20Index20 = 20;
    public static int styleable20Index21 = 21;
    public static int styleable20Index22 = 22;
    public static int styleable20Index23 = 23;
    public static int styleable20Index24 = 24;
    public static int styleable20Index25 = 25;
    public static int styleable20Index26 = 26;
    /**
     * Index fields for this array begin at 1. Position 0, holding 16843065, has no named field and
     * can only be read with a literal 0. styleable21Index9 reaches the last id, 2130970337, since
     * the array holds ten entries.
     */
    public static int[] styleable21 = {16843065, 2130969201, 2130969235, 2130969240, 2130969486, 2130969728,
            2130969730, 2130970327, 2130970330, 2130970337};
    public static int styleable21Index1 = 1;
    public static int styleable21Index2 = 2;
    public static int styleable21Index3 = 3;
    public static int styleable21Index4 = 4;
    public static int styleable21Index5 = 5;
    public static int styleable21Index6 = 6;
    public static int styleable21Index7 = 7;
    public static int styleable21Index8 = 8;
    public static int styleable21Index9 = 9;
    public static int[] styleable22 = {2130968623, 2130968677, 2130969064, 2130969113, 2130969114, 2130969115,
            2130969116, 2130969117, 2130969118, 2130969119, 2130969205, 2130969481, 2130969546, 2130969568, 2130969570,
            2130969571, 2130969647};
    public static int[] styleable23 = {16843072, 2130968947, 2130969252, 2130969695, 2130969703};
    public static int[] styleable24 = {16843039, 16843040, 16843840, 2130968677, 2130968702, 2130968703, 2130968704,
            2130968705, 2130968706, 2130968708, 2130968709, 2130968710, 2130968711, 2130969188, 2130969411, 2130969412,
            2130969413, 2130969568, 2130969570, 2130969571, 2130969575, 2130969695, 2130969703, 2130969727};
    /**
     * The fields cover positions 0 to 21 and position 23 of this 24-entry array. No field names
     * position 22, which holds 2130969703, so reading it needs a literal 22. Position 21 holds
     * 2130969695, and the same two ids recur side by side in many sets in this class, such as
     * styleable30, styleable50, styleable75 and styleable84.
     */
    public static int styleable24Index0;
    public static int styleable24Index1 = 1;
    public static int styleable24Index2 = 2;
    public static int styleable24Index3 = 3;
    public static int styleable24Index4 = 4;
    public static int styleable24Index5 = 5;
    public static int styleable24Index6 = 6;
    public static int styleable24Index7 = 7;
    public static int styleable24Index8 = 8;
    public static int styleable24Index9 = 9;
    public static int styleable24Index10 = 10;
    public static int styleable24Index11 = 11;
    public static int styleable24Index12 = 12;
    public static int styleable24Index13 = 13;
    public static int styleable24Index14 = 14;
    public static int styleable24Index15 = 15;
    public static int styleable24Index16 = 16;
    public static int styleable24Index17 = 17;
    public static int styleable24Index18 = 18;
    public static int styleable24Index19 = 19;
    public static int styleable24Index20 = 20;
    public static int styleable24Index21 = 21;
    public static int styleable24Index23 = 23;
    public static int[] styleable25 = {2130968632};
    public static int[] styleable26 = {2130969632, 2130969726};
    public static int[] styleable27 = {16843071, 16843072, 2130968768, 2130968769, 2130968770, 2130968772, 2130968773,
            2130968774, 2130968963, 2130968964, 2130968966, 2130968967, 2130968969};
    /**
     * The only index field for styleable27 names position 3. Counting from 0, position 3 holds
     * 2130968769: 16843071 and 16843072 come first, then 2130968768, then 2130968769. The other
     * twelve positions of this thirteen-entry array have no named field.
     */
    public static int styleable27Index3 = 3;
    public static int[] styleable28 = {2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781,
            2130968782, 2130968783, 2130968784, 2130968785, 2130968786};
    /**
     * Only position 0 of styleable28 has a field, and it reaches 2130968776. The remaining ten
     * ids, 2130968777 to 2130968786, are consecutive values at positions 1 to 10 and have no named
     * fields.
     */
    public static int styleable28Index0;
    public static int[] styleable29 = {16843016, 2130968789, 2130968790, 2130968791};
    public static int[] styleable30 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130968796, 2130968797, 2130968801, 2130968802, 2130968829, 2130968830, 2130968831, 2130968833, 2130968834,
            2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968844, 2130968845, 2130968846, 2130968848,
            2130968864, 2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130969080, 2130969202,
            2130969216, 2130969220, 2130969652, 2130969695, 2130969703, 2130969736, 2130970247, 2130970262};
    /**
     * Forty-two ids. The fields cover positions 0 to 41 except 2 and 38. Position 2 holds
     * 16842904, and position 38 holds 2130969703, which follows 2130969695 at position 37. Worked
     * example: styleable30[styleable30Index41] yields 2130970262, the final entry.
     */
    public static int styleable30Index0;
    public static int styleable30Index1 = 1;
    public static int styleable30Index3 = 3;
    public static int styleable30Index4 = 4;
    public static int styleable30Index5 = 5;
    public static int styleable30Index6 = 6;
    public static int styleable30Index7 = 7;
    public static int styleable30Index8 = 8;
    public static int styleable30Index9 = 9;
    public static int styleable30Index10 = 10;
    public static int styleable30Index11 = 11;
    public static int styleable30Index12 = 12;
    public static int styleable30Index13 = 13;
    public static int styleable30Index14 = 14;
    public static int styleable30Index15 = 15;
    public static int styleable30Index16 = 16;
    public static int styleable30Index17 = 17;
    public static int styleable30Index18 = 18;
    public static int styleable30Index19 = 19;
    public static int styleable30Index20 = 20;
    public static int styleable30Index21 = 21;
    public static int styleable30Index22 = 22;
    public static int styleable30Index23 = 23;
    public static int styleable30Index24 = 24;
    public static int styleable30Index25 = 25;
    public static int styleable30Index26 = 26;
    public static int styleable30Index27 = 27;
    public static int styleable30Index28 = 28;
    public static int styleable30Index29 = 29;
    public static int styleable30Index30 = 30;
    public static int styleable30Index31 = 31;
    public static int styleable30Index32 = 32;
    public static int styleable30Index33 = 33;
    public static int styleable30Index34 = 34;
    public static int styleable30Index35 = 35;
    public static int styleable30Index36 = 36;
    public static int styleable30Index37 = 37;
    public static int styleable30Index39 = 39;
    public static int styleable30Index40 = 40;
    public static int styleable30Index41 = 41;
    public static int[] styleable31 = {2130968795, 2130968840, 2130968841, 2130968842, 2130969692, 2130969748,
            2130969749};
    public static int[] styleable32 = {2130969236, 2130969238, 2130969239};
    public static int styleable32Index0;
    public static int styleable32Index1 = 1;
    public static int styleable32Index2 = 2;
    public static int[] styleable33 = {2130968860, 2130968863};
    public static int styleable33Index0;
    public static int styleable33Index1 = 1;
    /**
     * 2130969449 is at position 1 here but at position 0 in styleable108. styleable34Index1 and
     * styleable108Index0 therefore both reach the same id through different numbers, and swapping
     * the arrays they are used with returns a different id or throws.
     */
    public static int[] styleable34 = {2130968861, 2130969449, 2130969693};
    public static int styleable34Index0;
    public static int styleable34Index1 = 1;
    public static int styleable34Index2 = 2;
    public static int[] styleable35 = {2130968875, 2130968876, 2130968877, 2130968970, 2130969097, 2130969098,
            2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969112, 2130969181, 2130969475,
            2130969680, 2130969682, 2130970144, 2130970297, 2130970299, 2130970300, 2130970307, 2130970310,
            2130970313};
    public static int[] styleable36 = {2130969302, 2130969303};
    public static int[] styleable37 = {16843173, 16843551, 16844359, 2130968633, 2130969282};
    public static int[] styleable38 = {16843015, 2130968740, 2130968751, 2130968752};
    /**
     * This is one of several large sets that overlap heavily: styleable39, styleable40,
     * styleable42 and styleable67. All of them start with 16842948 at position 0, as do
     * styleable111 and styleable142. After the first entry the positions drift apart, so a literal
     * position that works on one of these arrays cannot be moved to another without rechecking the
     * entry.
     */
    public static int[] styleable39 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968638,
            2130968641, 2130968697, 2130968698, 2130968699, 2130968788, 2130968952, 2130968953, 2130969043, 2130969150,
            2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159,
            2130969160, 2130969161, 2130969162, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969191,
            2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
            2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321,
            2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330,
            2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339,
            2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348,
            2130969349, 2130969351, 2130969352, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
            2130969362, 2130969365, 2130969376, 2130969536, 2130969537, 2130969584, 2130969597, 2130969605, 2130969627,
            2130969628, 2130969629, 2130970340, 2130970342, 2130970344, 2130970380};
    public static int[] styleable40 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996,
            16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
            16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968697, 2130968698, 2130968699,
            2130968788, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130968949, 2130968952, 2130968953,
            2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
            2130969159, 2130969160, 2130969161, 2130969162, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168,
            2130969191, 2130969295, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
            2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319,
            2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328,
            2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337,
            2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346,
            2130969347, 2130969348, 2130969349, 2130969351, 2130969352, 2130969356, 2130969357, 2130969358, 2130969359,
            2130969360, 2130969361, 2130969362, 2130969365, 2130969370, 2130969376};
    public static int[] styleable41 = {2130968955, 2130969604};
    public static int[] styleable42 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968638, 2130968641, 2130968697, 2130968698, 2130968699, 2130968788, 2130968948, 2130968952,
            2130968953, 2130969023, 2130969043, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155,
            2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969164, 2130969165,
            2130969166, 2130969167, 2130969168, 2130969191, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
            2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317,
            2130969318, 2130969319, 2130969320, 2130969321, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327,
            2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
            2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969346,
            2130969347, 2130969348, 2130969349, 2130969351, 2130969352, 2130969356, 2130969357, 2130969358, 2130969359,
            2130969360, 2130969361, 2130969362, 2130969365, 2130969376, 2130969536, 2130969537, 2130969584, 2130969597,
            2130969605, 2130969629, 2130970342, 2130970344};
    public static int[] styleable43 = {2130969281, 2130970142};
    public static int[] styleable44 = {16842931, 2130969299, 2130969300, 2130969301, 2130969350, 2130969363,
            2130969364};
    public static int[] styleable45 = {2130968650, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002,
            2130969003, 2130969005, 2130969006, 2130969007, 2130969483};
    public static int[] styleable46 = {2130968648, 2130968649, 2130968696, 2130968883, 2130969048, 2130969187,
            2130970109, 2130970269};
    /**
     * This one-entry set holds 2130969064, an id that recurs across the class at different
     * positions. It is at 3 in styleable11, 2 in styleable22, 1 in styleable48 and 4 in
     * styleable50. Each of styleable11Index3 and styleable50Index4 reaches it only through its own
     * array.
     */
    public static int[] styleable47 = {2130969064};
    public static int[] styleable48 = {2130968874, 2130969064, 2130969105, 2130969106, 2130969202, 2130969736,
            2130969740};
    /**
     * Both positions have fields. styleable51 holds only 2130968700, the same id found at position
     * 0 here, so styleable49Index0 and styleable51Index0 both evaluate to 0 and both select that
     * id.
     */
    public static int[] styleable49 = {2130968700, 2130968701};
    public static int styleable49Index0;
    public static int styleable49Index1 = 1;
    public static int[] styleable50 = {16842766, 2130968677, 2130968678, 2130968715, 2130969064, 2130969080,
            2130969120, 2130969121, 2130969202, 2130969214, 2130969473, 2130969620, 2130969652, 2130969695, 2130969703,
            2130969736, 2130970361};
    /**
     * The fields cover positions 0 to 12, 15 and 16 of this seventeen-entry array. Positions 13
     * and 14 hold 2130969695 and 2130969703 and have no named fields. Worked example:
     * styleable50[styleable50Index15] yields 2130969736 and styleable50[styleable50Index16] yields
     * 2130970361.
     */
    public static int styleable50Index0;
    public static int styleable50Index1 = 1;
    public static int styleable50Index2 = 2;
    public static int styleable50Index3 = 3;
    public static int styleable50Index4 = 4;
    public static int styleable50Index5 = 5;
    public static int styleable50Index6 = 6;
    public static int styleable50Index7 = 7;
    public static int styleable50Index8 = 8;
    public static int styleable50Index9 = 9;
    public static int styleable50Index10 = 10;
    public static int styleable50Index11 = 11;
    public static int styleable50Index12 = 12;
    public static int styleable50Index15 = 15;
    public static int styleable50Index16 = 16;
    public static int[] styleable51 = {2130968700};
    public static int styleable51Index0;
    public static int[] styleable52 = {2130969269, 2130969382};
    public static int[] styleable53 = {2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176,
            2130969177};
    public static int[] styleable54 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969169, 2130969178,
            2130969179, 2130969180, 2130970349};
    public static int[] styleable55 = {16843017, 16843264, 2130969183};
    public static int styleable55Index0;
    public static int styleable55Index1 = 1;
    public static int styleable55Index2 = 2;
    /**
     * 16842961 is at position 2 here and at position 1 in styleable57, which is these same ids
     * without 16842960. Any position used on this array must be re-derived for the shorter one.
     */
    public static int[] styleable56 = {16842755, 16842960, 16842961};
    public static int[] styleable57 = {16842755, 16842961};
    public static int[] styleable58 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};
    public static int[] styleable59 = {16843173, 16844052};
    public static int[] styleable60 = {2130968635, 2130968712, 2130968734, 2130968971, 2130968992, 2130969229,
            2130969230, 2130969231, 2130969232, 2130969565, 2130969654, 2130969660, 2130969677, 2130970382};
    public static int[] styleable61 = {2130969411, 2130969412, 2130969413, 2130969568, 2130969570, 2130969571,
            2130969573, 2130969575};
    public static int[] styleable62 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968997, 2130969186, 2130969536, 2130969538, 2130970340,
            2130970342, 2130970344};
    /**
     * styleable63 and styleable65 both have 21 entries, and their first 16 entries match. Their
     * last five differ by one step: this array ends 2130970384 to 2130970388, while styleable65
     * ends 2130970383 to 2130970387. So position 16 yields 2130970384 here but 2130970383 there.
     */
    public static int[] styleable63 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130968997, 2130969186, 2130969536, 2130969538, 2130970342, 2130970344, 2130970384,
            2130970385, 2130970386, 2130970387, 2130970388};
    public static int[] styleable64 = {2130968997, 2130969043, 2130969186, 2130969279, 2130969538, 2130969584,
            2130969592, 2130969593, 2130969594, 2130969595, 2130970103, 2130970342};
    public static int[] styleable65 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130968997, 2130969186, 2130969536, 2130969538, 2130970342, 2130970344, 2130970383,
            2130970384, 2130970385, 2130970386, 2130970387};
    public static int[] styleable66 = {2130969186, 2130969538, 2130969539, 2130969540, 2130969557, 2130969559,
            2130969560, 2130970346, 2130970347, 2130970348, 2130970377, 2130970378, 2130970379};
    public static int[] styleable67 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701,
            16843702, 2130968697, 2130968698, 2130968699, 2130968788, 2130968952, 2130968953, 2130969191, 2130969304,
            2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
            2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322,
            2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331,
            2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969339, 2130969340, 2130969341,
            2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969351,
            2130969352, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969365,
            2130969376, 2130969472, 2130969478, 2130969485, 2130969489};
    public static int[] styleable68 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969029, 2130969037,
            2130969479, 2130969734};
    public static int[] styleable69 = {16842931, 16842996, 16842997, 16843137};
    public static int[] styleable70 = {2130969233, 2130969237, 2130970336};
    public static int styleable70Index0;
    public static int styleable70Index1 = 1;
    public static int styleable70Index2 = 2;
    public static int[] styleable71 = {16843436, 16843437};
    public static int[] styleable72 = {2130968670, 2130968671, 2130968672, 2130968673, 2130968677};
    public static int styleable72Index0;
    public static int styleable72Index1 = 1;
    public static int styleable72Index2 = 2;
    public static int styleable72Index3 = 3;
    public static int styleable72Index4 = 4;
    public static int[] styleable73 = {2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426};
    /**
     * Seven ids with fields for every position from 0 to 6. For example,
     * styleable74[styleable74Index2] yields 2130969056, the first of the larger ids after the two
     * small ones at positions 0 and 1.
     */
    public static int[] styleable74 = {16843296, 16843916, 2130969056, 2130969743, 2130969744, 2130969745,
            2130969746};
    public static int styleable74Index0;
    public static int styleable74Index1 = 1;
    public static int styleable74Index2 = 2;
    public static int styleable74Index3 = 3;
    public static int styleable74Index4 = 4;
    public static int styleable74Index5 = 5;
    public static int styleable74Index6 = 6;
    public static int[] styleable75 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968677,
            2130968678, 2130968980, 2130969064, 2130969215, 2130969217, 2130969218, 2130969219, 2130969221, 2130969222,
            2130969652, 2130969695, 2130969703, 2130970145, 2130970146, 2130970312};
    /**
     * Twenty-two ids. The fields cover every position except 17 and 18, which hold 2130969695 and
     * 2130969703. Counting: positions 0 to 5 are the six small ids, 6 to 15 run from 2130968677 to
     * 2130969222, 16 is 2130969652, and 19 to 21 are 2130970145, 2130970146 and 2130970312.
     */
    public static int styleable75Index0;
    public static int styleable75Index1 = 1;
    public static int styleable75Index2 = 2;
    public static int styleable75Index3 = 3;
    public static int styleable75Index4 = 4;
    public static int styleable75Index5 = 5;
    public static int styleable75Index6 = 6;
    public static int styleable75Index7 = 7;
    public static int styleable75Index8 = 8;
    public static int styleable75Index9 = 9;
    public static int styleable75Index10 = 10;
    public static int styleable75Index11 = 11;
    public static int styleable75Index12 = 12;
    public static int styleable75Index13 = 13;
    public static int styleable75Index14 = 14;
    public static int styleable75Index15 = 15;
    public static int styleable75Index16 = 16;
    public static int styleable75Index19 = 19;
    public static int styleable75Index20 = 20;
    public static int styleable75Index21 = 21;
    public static int[] styleable76 = {16842766, 2130968794, 2130969692, 2130969749};
    public static int styleable76Index0;
    public static int styleable76Index1 = 1;
    public static int styleable76Index2 = 2;
    public static int styleable76Index3 = 3;
    public static int[] styleable77 = {16843277, 2130968677, 2130969011, 2130969012, 2130969013, 2130969014,
            2130969552, 2130969634, 2130970401, 2130970402, 2130970403};
    /**
     * The fields for styleable77 start at 1 and skip 6. Position 0 holds 16843277 and position 6
     * holds 2130969552, and both must be read with literal indices. styleable77Index10 reaches the
     * final id, 2130970403.
     */
    public static int styleable77Index1 = 1;
    public static int styleable77Index2 = 2;
    public static int styleable77Index3 = 3;
    public static int styleable77Index4 = 4;
    public static int styleable77Index5 = 5;
    public static int styleable77Index7 = 7;
    public static int styleable77Index8 = 8;
    public static int styleable77Index9 = 9;
    public static int styleable77Index10 = 10;
    public static int[] styleable78 = {16843191, 16843192, 16843193, 16843194, 2130969250, 2130969262, 2130969263,
            2130969270, 2130969271, 2130969276};
    public static int styleable78Index0;
    public static int styleable78Index1 = 1;
    public static int styleable78Index2 = 2;
    public static int styleable78Index3 = 3;
    public static int styleable78Index4 = 4;
    public static int styleable78Index5 = 5;
    public static int styleable78Index6 = 6;
    public static int styleable78Index7 = 7;
    public static int styleable78Index8 = 8;
    public static int styleable78Index9 = 9;
    public static int[] styleable79 = {16843237, 2130968771, 2130968796, 2130968798, 2130968799, 2130968800,
            2130968801, 2130969652, 2130969695, 2130969703, 2130970136, 2130970145, 2130970146};
    /**
     * The fields cover positions 0 to 7, 11 and 12. Positions 8, 9 and 10 hold 2130969695,
     * 2130969703 and 2130970136 and have no names. styleable79[styleable79Index12] yields
     * 2130970146.
     */
    public static int styleable79Index0;
    public static int styleable79Index1 = 1;
    public static int styleable79Index2 = 2;
    public static int styleable79Index3 = 3;
    public static int styleable79Index4 = 4;
    public static int styleable79Index5 = 5;
    public static int styleable79Index6 = 6;
    public static int styleable79Index7 = 7;
    public static int styleable79Index11 = 11;
    public static int styleable79Index12 = 12;
    public static int[] styleable80 = {16843015, 2130968740, 2130968742, 2130968744, 2130968745, 2130968751,
            2130968787, 2130968803, 2130969083, 2130969090, 2130970363};
    /**
     * Every position from 0 to 10 has a field except 5, which holds 2130968751. That same id is at
     * position 0 of styleable83, and 2130970363 moves from position 10 here to position 1 in
     * styleable83 and position 0 in styleable128. The first two ids, 16843015 and 2130968740, also
     * open styleable38.
     */
    public static int styleable80Index0;
    public static int styleable80Index1 = 1;
    public static int styleable80Index2 = 2;
    public static int styleable80Index3 = 3;
    public static int styleable80Index4 = 4;
    public static int styleable80Index6 = 6;
    public static int styleable80Index7 = 7;
    public static int styleable80Index8 = 8;
    public static int styleable80Index9 = 9;
    public static int styleable80Index10 = 10;
    public static int[] styleable81 = {2130970137, 2130970138};
    public static int[] styleable82 = {2130969030, 2130969035, 2130969036, 2130969038, 2130969288};
    public static int[] styleable83 = {2130968751, 2130970363};
    public static int styleable83Index0;
    public static int styleable83Index1 = 1;
    public static int[] styleable84 = {2130969695, 2130969703};
    /**
     * The two ids here, 2130969695 and 2130969703, are the pair that appears next to each other in
     * many larger sets. Here each is reachable by name: styleable84Index0 gives 2130969695 and
     * styleable84Index1 gives 2130969703.
     */
    public static int styleable84Index0;
    public static int styleable84Index1 = 1;
    public static int[] styleable85 = {2130970273, 2130970274, 2130970275, 2130970276, 2130970331, 2130970332,
            2130970333};
    public static int styleable85Index0;
    public static int styleable85Index1 = 1;
    public static int styleable85Index2 = 2;
    public static int styleable85Index3 = 3;
    public static int styleable85Index4 = 4;
    public static int styleable85Index5 = 5;
    public static int styleable85Index6 = 6;
    /**
     * styleable86 and styleable87 differ only at position 0, 16843958 here against 16842804 there.
     * Their index fields carry the same numbers, so styleable86Index2 and styleable87Index2 both
     * select 2130969381 from their own arrays.
     */
    public static int[] styleable86 = {16843958, 16844159, 2130969381};
    public static int styleable86Index0;
    public static int styleable86Index1 = 1;
    public static int styleable86Index2 = 2;
    public static int[] styleable87 = {16842804, 16844159, 2130969381};
    public static int styleable87Index0;
    public static int styleable87Index1 = 1;
    public static int styleable87Index2 = 2;
    public static int[] styleable88 = {2130968677, 2130968862, 2130969280};
    public static int styleable88Index0;
    public static int styleable88Index1 = 1;
    public static int styleable88Index2 = 2;
    public static int[] styleable89 = {2130969405, 2130969407, 2130969546, 2130970154, 2130970298};
    public static int styleable89Index0;
    public static int styleable89Index1 = 1;
    public static int styleable89Index2 = 2;
    public static int styleable89Index3 = 3;
    public static int styleable89Index4 = 4;
    public static int[] styleable90 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] styleable91 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 2130968593, 2130968613, 2130968615, 2130968634,
            2130968956, 2130969221, 2130969222, 2130969555, 2130969729, 2130970321};
    public static int[] styleable92 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130969618, 2130970147};
    public static int[] styleable93 = {2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495};
    public static int[] styleable94 = {2130968638, 2130968641, 2130969043, 2130969535, 2130969537, 2130969584,
            2130969627, 2130969628, 2130969629, 2130970342};
    public static int[] styleable95 = {2130969558, 2130969561};
    public static int[] styleable96 = {2130968645, 2130968994, 2130969295, 2130969496, 2130969536, 2130969737};
    public static int[] styleable97 = {2130969015, 2130969296};
    public static int[] styleable98 = {2130970199, 2130970200, 2130970201};
    public static int[] styleable99 = {16843093, 16843097, 16843173, 2130969410, 2130969695};
    public static int[] styleable100 = {2130968616, 2130968677, 2130969064, 2130969248, 2130969249, 2130969254,
            2130969255, 2130969259, 2130969260, 2130969261, 2130969273, 2130969274, 2130969275, 2130969276, 2130969285,
            2130969480};
    public static int[] styleable101 = {2130969195, 2130969257, 2130969482, 2130969568, 2130969573, 2130969575,
            2130969695, 2130969703};
    /**
     * The entries are in ascending order and have no index fields, so a position can be found with
     * Arrays.binarySearch. Worked example: Arrays.binarySearch(styleable102, 2130969064) returns
     * 8, because eight smaller ids come first.
     */
    public static int[] styleable102 = {16842931, 16842964, 16842973, 16843039, 2130968718, 2130969035, 2130969036,
            2130969054, 2130969064, 2130969195, 2130969249, 2130969251, 2130969253, 2130969254, 2130969255, 2130969256,
            2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969272,
            2130969274, 2130969276, 2130969277, 2130969480, 2130969695, 2130969703, 2130970148, 2130970149, 2130970150,
            2130970151, 2130970322};
    public static int[] styleable103 = {2130968859, 2130970197};
    public static int[] styleable104 = {2130968652, 2130969040, 2130969041, 2130969042, 2130969380, 2130969468,
            2130969477, 2130969541, 2130969550, 2130969563, 2130969653, 2130970117, 2130970118, 2130970119, 2130970120,
            2130970121, 2130970323, 2130970324, 2130970325};
    public static int[] styleable105 = {16843126, 16843465, 2130969564};
    public static int[] styleable106 = {2130970133};
    public static int[] styleable107 = {16842972, 16843551, 2130969338, 2130969536, 2130970380};
    public static int[] styleable108 = {2130969449};
    public static int styleable108Index0;
    public static int[] styleable109 = {2130969487, 2130970365};
    public static int styleable109Index0;
    public static int styleable109Index1 = 1;
    public static int[] styleable110 = {2130969567, 2130969574};
    /**
     * Only position 0 of this twelve-entry array has a field, and it reaches 16842948. Positions 1
     * to 11 need literal indices.
     */
    public static int[] styleable111 = {16842948, 16842987, 16842993, 2130969125, 2130969126, 2130969127, 2130969128,
            2130969129, 2130969297, 2130969651, 2130970108, 2130970123};
    public static int styleable111Index0;
    public static int[] styleable112 = {2130969242};
    public static int[] styleable113 = {2130968707};
    public static int styleable113Index0;
    public static int[] styleable114 = {16842804, 16843087, 16843088, 2130968677, 2130969016, 2130969019, 2130969064,
            2130969182, 2130969203, 2130969546, 2130970145, 2130970146, 2130970296};
    public static int[] styleable115 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
            2130968639, 2130968640, 2130968654, 2130968666, 2130968677, 2130968864, 2130968946, 2130969018, 2130969189,
            2130969195, 2130969203, 2130969223, 2130969294, 2130969630, 2130969631, 2130969683, 2130969684, 2130969685,
            2130970152, 2130970161, 2130970362, 2130970381};
    public static int[] styleable116 = {2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968981,
            2130968982, 2130968983, 2130968984, 2130968985};
    /**
     * Ten ids with fields from 0 to 9, one for each position. The ids are ascending, but
     * 2130968980 is skipped between 2130968979 at position 4 and 2130968981 at position 5, so
     * position n does not hold 2130968975 plus n past position 4.
     */
    public static int styleable116Index0;
    public static int styleable116Index1 = 1;
    public static int styleable116Index2 = 2;
    public static int styleable116Index3 = 3;
    public static int styleable116Index4 = 4;
    public static int styleable116Index5 = 5;
    public static int styleable116Index6 = 6;
    public static int styleable116Index7 = 7;
    public static int styleable116Index8 = 8;
    public static int styleable116Index9 = 9;
    public static int[] styleable117 = {2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968,
            2130968969, 2130969695, 2130969703, 2130970145, 2130970146};
    public static int[] styleable118 = {16843039, 16843040, 16843840, 2130968677, 2130968702, 2130968974, 2130969695,
            2130969703};
    /**
     * Only positions 2 to 6 of this eight-entry array have fields. Position 2 holds 16843840 and
     * position 6 holds 2130969695. Positions 0, 1 and 7 (16843039, 16843040 and 2130969703) need
     * literal indices.
     */
    public static int styleable118Index2 = 2;
    public static int styleable118Index3 = 3;
    public static int styleable118Index4 = 4;
    public static int styleable118Index5 = 5;
    public static int styleable118Index6 = 6;
    public static int[] styleable119 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969192, 2130969193,
            2130969283, 2130969284, 2130969488, 2130970270, 2130970271, 2130970272, 2130970277, 2130970278, 2130970279,
            2130970283, 2130970284, 2130970285, 2130970286, 2130970287, 2130970291, 2130970292, 2130970293, 2130970327,
            2130970328, 2130970329, 2130970334, 2130970335, 2130970336};
    /**
     * Thirty ids, with fields for positions 0 and 2 to 29. No field names position 1, which holds
     * 16842788. styleable119Index29 reaches the last id, 2130970336.
     */
    public static int styleable119Index0;
    public static int styleable119Index2 = 2;
    public static int styleable119Index3 = 3;
    public static int styleable119Index4 = 4;
    public static int styleable119Index5 = 5;
    public static int styleable119Index6 = 6;
    public static int styleable119Index7 = 7;
    public static int styleable119Index8 = 8;
    public static int styleable119Index9 = 9;
    public static int styleable119Index10 = 10;
    public static int styleable119Index11 = 11;
    public static int styleable119Index12 = 12;
    public static int styleable119Index13 = 13;
    public static int styleable119Index14 = 14;
    public static int styleable119Index15 = 15;
    public static int styleable119Index16 = 16;
    public static int styleable119Index17 = 17;
    public static int styleable119Index18 = 18;
    public static int styleable119Index19 = 19;
    public static int styleable119Index20 = 20;
    public static int styleable119Index21 = 21;
    public static int styleable119Index22 = 22;
    public static int styleable119Index23 = 23;
    public static int styleable119Index24 = 24;
    public static int styleable119Index25 = 25;
    public static int styleable119Index26 = 26;
    public static int styleable119Index27 = 27;
    public static int styleable119Index28 = 28;
    public static int styleable119Index29 = 29;
    public static int[] styleable120 = {2130970105, 2130970106, 2130970107};
    public static int[] styleable121 = {16843039, 2130968614, 2130968642, 2130968674, 2130968677, 2130968678,
            2130969064, 2130969469, 2130969695, 2130969703};
    /**
     * All ten positions have fields, including 8 and 9, which hold 2130969695 and 2130969703.
     * Unlike styleable50 or styleable75, this array lets that pair be read by name.
     */
    public static int styleable121Index0;
    public static int styleable121Index1 = 1;
    public static int styleable121Index2 = 2;
    public static int styleable121Index3 = 3;
    public static int styleable121Index4 = 4;
    public static int styleable121Index5 = 5;
    public static int styleable121Index6 = 6;
    public static int styleable121Index7 = 7;
    public static int styleable121Index8 = 8;
    public static int styleable121Index9 = 9;
    public static int[] styleable122 = {16842930, 16843126, 16843131, 16843362, 2130969613};
    public static int[] styleable123 = {16842960, 2130968954};
    public static int[] styleable124 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] styleable125 = {16843161};
    public static int[] styleable126 = {2130969020};
    public static int[] styleable127 = {16843044, 16843045, 16843074, 2130969738, 2130970116, 2130970164, 2130970165,
            2130970167, 2130970280, 2130970281, 2130970282, 2130970326, 2130970338, 2130970339};
    public static int[] styleable128 = {2130970363};
    public static int[] styleable129 = {16842754, 16842994, 16843087};
    public static int[] styleable130 = {2130970168, 2130970169, 2130970170, 2130970171, 2130970172, 2130970173,
            2130970174, 2130970175, 2130970176, 2130970177, 2130970178, 2130970179, 2130970180, 2130970181, 2130970182,
            2130970183, 2130970184, 2130970185, 2130970186, 2130970187, 2130970188, 2130970189, 2130970191, 2130970192,
            2130970194, 2130970195, 2130970196};
    /**
     * Twenty-seven ids with fields for positions 0 to 26 and no gaps. The values are ascending but
     * not consecutive: 2130970190 and 2130970193 are absent, so position 22 holds 2130970191 and
     * position 26 holds 2130970196.
     */
    public static int styleable130Index0;
    public static int styleable130Index1 = 1;
    public static int styleable130Index2 = 2;
    public static int styleable130Index3 = 3;
    public static int styleable130Index4 = 4;
    public static int styleable130Index5 = 5;
    public static int styleable130Index6 = 6;
    public static int styleable130Index7 = 7;
    public static int styleable130Index8 = 8;
    public static int styleable130Index9 = 9;
    public static int styleable130Index10 = 10;
    public static int styleable130Index11 = 11;
    public static int styleable130Index12 = 12;
    public static int styleable130Index13 = 13;
    public static int styleable130Index14 = 14;
    public static int styleable130Index15 = 15;
    public static int styleable130Index16 = 16;
    public static int styleable130Index17 = 17;
    public static int styleable130Index18 = 18;
    public static int styleable130Index19 = 19;
    public static int styleable130Index20 = 20;
    public static int styleable130Index21 = 21;
    public static int styleable130Index22 = 22;
    public static int styleable130Index23 = 23;
    public static int styleable130Index24 = 24;
    public static int styleable130Index25 = 25;
    public static int styleable130Index26 = 26;
    public static int[] styleable131 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130969170, 2130969179, 2130970202, 2130970257};
    /**
     * Sixteen ids, named at positions 0 to 10, 12 and 14. Positions 11, 13 and 15 (16844165,
     * 2130969179 and 2130970257) need literal indices. 2130969170 is at position 12 here but at 16
     * in styleable18.
     */
    public static int styleable131Index0;
    public static int styleable131Index1 = 1;
    public static int styleable131Index2 = 2;
    public static int styleable131Index3 = 3;
    public static int styleable131Index4 = 4;
    public static int styleable131Index5 = 5;
    public static int styleable131Index6 = 6;
    public static int styleable131Index7 = 7;
    public static int styleable131Index8 = 8;
    public static int styleable131Index9 = 9;
    public static int styleable131Index10 = 10;
    public static int styleable131Index12 = 12;
    public static int styleable131Index14 = 14;
    public static int[] styleable132 = {2130970252};
    public static int styleable132Index0;
    public static int[] styleable133 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098,
            2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731,
            2130968732, 2130968733, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968995,
            2130968996, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077,
            2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969091, 2130969092, 2130969096,
            2130969197, 2130969198, 2130969199, 2130969200, 2130969206, 2130969207, 2130969208, 2130969209, 2130969579,
            2130969580, 2130969581, 2130969582, 2130969583, 2130969601, 2130969602, 2130969603, 2130969615, 2130969616,
            2130969617, 2130969695, 2130969703, 2130970126, 2130970127, 2130970128, 2130970129, 2130970130, 2130970131,
            2130970132, 2130970158, 2130970159, 2130970160};
    /**
     * Seventy-four ids, the last reachable by styleable133Index73. The fields cover every position
     * except 62 and 63, which hold 2130969695 and 2130969703. Position 61 holds 2130969617 and
     * position 64 holds 2130970126, each reachable by name.
     */
    public static int styleable133Index0;
    public static int styleable133Index1 = 1;
    public static int styleable133Index2 = 2;
    public static int styleable133Index3 = 3;
    public static int styleable133Index4 = 4;
    public static int styleable133Index5 = 5;
    public static int styleable133Index6 = 6;
    public static int styleable133Index7 = 7;
    public static int styleable133Index8 = 8;
    public static int styleable133Index9 = 9;
    public static int styleable133Index10 = 10;
    public static int styleable133Index11 = 11;
    public static int styleable133Index12 = 12;
    public static int styleable133Index13 = 13;
    public static int styleable133Index14 = 14;
    public static int styleable133Index15 = 15;
    public static int styleable133Index16 = 16;
    public static int styleable133Index17 = 17;
    public static int styleable133Index18 = 18;
    public static int styleable133Index19 = 19;
    public static int styleable133Index20 = 20;
    public static int styleable133Index21 = 21;
    public static int styleable133Index22 = 22;
    public static int styleable133Index23 = 23;
    public static int styleable133Index24 = 24;
    public static int styleable133Index25 = 25;
    public static int styleable133Index26 = 26;
    public static int styleable133Index27 = 27;
    public static int styleable133Index28 = 28;
    public static int styleable133Index29 = 29;
    public static int styleable133Index30 = 30;
    public static int styleable133Index31 = 31;
    public static int styleable133Index32 = 32;
    public static int styleable133Index33 = 33;
    public static int styleable133Index34 = 34;
    public static int styleable133Index35 = 35;
    public static int styleable133Index36 = 36;
    public static int styleable133Index37 = 37;
    public static int styleable133Index38 = 38;
    public static int styleable133Index39 = 39;
    public static int styleable133Index40 = 40;
    public static int styleable133Index41 = 41;
    public static int styleable133Index42 = 42;
    public static int styleable133Index43 = 43;
    public static int styleable133Index44 = 44;
    public static int styleable133Index45 = 45;
    public static int styleable133Index46 = 46;
    public static int styleable133Index47 = 47;
    public static int styleable133Index48 = 48;
    public static int styleable133Index49 = 49;
    public static int styleable133Index50 = 50;
    public static int styleable133Index51 = 51;
    public static int styleable133Index52 = 52;
    public static int styleable133Index53 = 53;
    public static int styleable133Index54 = 54;
    public static int styleable133Index55 = 55;
    public static int styleable133Index56 = 56;
    public static int styleable133Index57 = 57;
    public static int styleable133Index58 = 58;
    public static int styleable133Index59 = 59;
    public static int styleable133Index60 = 60;
    public static int styleable133Index61 = 61;
    public static int styleable133Index64 = 64;
    public static int styleable133Index65 = 65;
    public static int styleable133Index66 = 66;
    public static int styleable133Index67 = 67;
    public static int styleable133Index68 = 68;
    public static int styleable133Index69 = 69;
    public static int styleable133Index70 = 70;
    public static int styleable133Index71 = 71;
    public static int styleable133Index72 = 72;
    public static int styleable133Index73 = 73;
    public static int[] styleable134 = {16842804, 2130969078, 2130969079};
    public static int styleable134Index0;
    public static int styleable134Index1 = 1;
    public static int styleable134Index2 = 2;
    public static int[] styleable135 = {16842927, 16843072, 2130968741, 2130968872, 2130968873, 2130968957,
            2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130969404, 2130969406, 2130969470, 2130969480,
            2130969544, 2130969545, 2130969613, 2130970153, 2130970155, 2130970156, 2130970297, 2130970301, 2130970302,
            2130970303, 2130970304, 2130970305, 2130970306, 2130970308, 2130970309};
    public static int[] styleable136 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087,
            2130968677, 2130969735};
    /**
     * Nine ids with fields 0 to 8. For example, styleable136[styleable136Index7] yields
     * 2130968677, an id that sits at position 1 of styleable141 and position 3 of styleable114.
     */
    public static int styleable136Index0;
    public static int styleable136Index1 = 1;
    public static int styleable136Index2 = 2;
    public static int styleable136Index3 = 3;
    public static int styleable136Index4 = 4;
    public static int styleable136Index5 = 5;
    public static int styleable136Index6 = 6;
    public static int styleable136Index7 = 7;
    public static int styleable136Index8 = 8;
    public static int[] styleable137 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130970340};
    public static int[] styleable138 = {16842960, 2130968660, 2130968950, 2130968951, 2130969059, 2130969296,
            2130969533, 2130969584, 2130970124, 2130970341, 2130970343};
    public static int[] styleable139 = {2130968954, 2130969643, 2130969644, 2130969645, 2130969646};
    public static int[] styleable140 = {16842752, 16842970, 2130969569, 2130969572, 2130970268};
    public static int[] styleable141 = {16842964, 2130968677, 2130968678};
    public static int[] styleable142 = {16842948};
    /**
     * The last array in the class, with no index fields. 16842960 at position 0 here also opens
     * styleable9, styleable123 and styleable138, but it sits at position 1 in styleable56 and
     * styleable90 and at position 2 in styleable91, so the index must match the array actually
     * read.
     */
    public static int[] styleable143 = {16842960, 16842994, 16842995};
}
