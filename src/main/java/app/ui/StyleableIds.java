/*
 * Supplies the attribute-id arrays that Android's obtainStyledAttributes takes, so that a view or
 * a style can have its XML attributes resolved into a TypedArray. Six fields are the very array
 * objects of generated R.styleable entries, TextAppearance is built from two framework attribute
 * constants, and the 160 numbered arrays are written out as literal ids. In the TypedArray such a
 * call returns, index i holds the value for element i of the array passed in. Any index a reader
 * uses is therefore a position in one particular array, not a property of the attribute. Every
 * field is static and final and is set once at class initialisation; there are no methods and no
 * other state.
 */
package app.ui;

import com.mivetia.consumerapp.R;

/**
 * Attribute id arrays of styleable resources.
 */
public final class StyleableIds {
    // The arrays the app's custom views read, by the indices their code uses (see values/attrs.xml).
    public static final int[] validationEditText = R.styleable.validationEditText;
    /**
     * Assignment copies the reference, not the elements, so this field and
     * R.styleable.loadingButton are one array object. The final modifier fixes only the field, so
     * a write to any element would be seen under both names and by every later
     * obtainStyledAttributes call that uses either.
     */
    public static final int[] loadingButton = R.styleable.loadingButton;
    public static final int[] pinArea = R.styleable.pinArea;
    public static final int[] summaryCellAttrs = R.styleable.summaryCellAttrs;
    public static final int[] ParallaxContainer = R.styleable.ParallaxContainer;
    /**
     * Length and order come from the generated R class at build time. Its styleable arrays are
     * sorted by attribute id, not by declaration order, so adding an attribute to the
     * declare-styleable can move others to new indices. The generated R.styleable index constants
     * follow such a move; literal indices do not.
     */
    public static final int[] CollapsingTitleLayout = R.styleable.CollapsingTitleLayout;
    /** A text appearance style's size (0) and colour (1). */
    public static final int[] TextAppearance = {android.R.attr.textSize, android.R.attr.textColor};

    /**
     * Holds 29 ids in ascending order, which obtainStyledAttributes requires of its attribute
     * array. Position is the only link between an id and its index: 2130968927 is element 12, so
     * reading index 12 of the resulting TypedArray returns that attribute's value. A new id must
     * go in its sorted place, and inserting it moves every later id up by one index, which changes
     * what each existing literal index reads.
     */
    public static final int[] attrIdSet1 = {
            2130968639,
            2130968646,
            2130968647,
            2130968832,
            2130968833,
            2130968834,
            2130968835,
            2130968836,
            2130968837,
            2130968876,
            2130968892,
            2130968893,
            2130968927,
            2130969039,
            2130969046,
            2130969052,
            2130969053,
            2130969057,
            2130969070,
            2130969093,
            2130969226,
            2130969324,
            2130969377,
            2130969385,
            2130969386,
            2130969480,
            2130969484,
            2130969600,
            2130969613,
    };
    /**
     * With one id the resulting TypedArray has length 1, and only index 0 exists. The same id is
     * also the first element of attrIdSet47, attrIdSet79 and attrIdSet114, since no smaller id
     * appears in them, so code reading it through any of these four arrays uses index 0.
     */
    public static final int[] attrIdSet2 = {
            16842931,
    };
    /**
     * The single id here is index 0, but the same id is element 0 of attrIdSet28, element 9 of
     * attrIdSet43, element 11 of attrIdSet42 and element 3 of attrIdSet149. An index that reads it
     * from one array cannot be reused with another.
     */
    public static final int[] attrIdSet3 = {
            16843071,
    };
    /**
     * This array is empty, so obtainStyledAttributes given it resolves nothing. The returned
     * TypedArray reports length() 0 and getIndexCount() 0, leaving no index a reader can use.
     */
    public static final int[] attrIdSet4 = {
    };
    /**
     * Five of these six ids are also in attrIdSet1, yet they sit at other indices because the two
     * arrays differ in what lies between them. 2130969039 is index 3 here, behind the extra
     * 2130968770 at index 2, but index 13 in attrIdSet1; 2130969613 is index 5 here and index 28
     * there.
     */
    public static final int[] attrIdSet5 = {
            2130968639,
            2130968646,
            2130968770,
            2130969039,
            2130969484,
            2130969613,
    };
    public static final int[] attrIdSet6 = {
            2130968950,
            2130969076,
    };
    /**
     * One id is far smaller than the other seven, so ascending order puts it at index 0. The
     * remaining seven fill indices 1 through 7, with 2130968697 and 2130968698 adjacent at 1 and
     * 2.
     */
    public static final int[] attrIdSet7 = {
            16842994,
            2130968697,
            2130968698,
            2130969213,
            2130969214,
            2130969320,
            2130969438,
            2130969442,
    };
    public static final int[] attrIdSet8 = {
            2130969591,
    };
    /**
     * Holds the same six ids in the same order as attrIdSet139, so any index means the same
     * attribute in both arrays. A TypedArray from either can be read with one set of index values
     * only while the two stay identical.
     */
    public static final int[] attrIdSet9 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533,
    };
    /**
     * 16843161 follows 16842960 here and is index 1, while it is index 0 of attrIdSet11 and of
     * attrIdSet140, where nothing smaller precedes it.
     */
    public static final int[] attrIdSet10 = {
            16842960,
            16843161,
    };
    public static final int[] attrIdSet11 = {
            16843161,
            16843849,
            16843850,
            16843851,
    };
    /**
     * 2130968927 is index 3 here, after the three smaller ids. It is index 12 in attrIdSet1, index
     * 1 in attrIdSet23 and attrIdSet52, and index 4 in attrIdSet56.
     */
    public static final int[] attrIdSet12 = {
            16842964,
            16843919,
            16844096,
            2130968927,
            2130968951,
            2130969203,
            2130969204,
            2130969470,
    };
    /**
     * The ids are sorted but not contiguous: 2130969466 is absent, so index 2 holds 2130969467 and
     * index 3 holds 2130969468. An index therefore cannot be worked out as the id minus the first
     * id.
     */
    public static final int[] attrIdSet13 = {
            2130969464,
            2130969465,
            2130969467,
            2130969468,
    };
    /**
     * Three consecutive ids, so here index i does hold 2130969199 plus i, for i from 0 to 2.
     */
    public static final int[] attrIdSet14 = {
            2130969199,
            2130969200,
            2130969201,
    };
    public static final int[] attrIdSet15 = {
    };
    public static final int[] attrIdSet16 = {
            16843033,
            2130969455,
            2130969598,
            2130969599,
    };
    /**
     * 2130969594 to 2130969596 are consecutive at indices 1 to 3, after the one smaller id.
     * attrIdSet134 holds the neighbours 2130969593 and 2130969597 but none of these three.
     */
    public static final int[] attrIdSet17 = {
            16843074,
            2130969594,
            2130969595,
            2130969596,
    };
    /**
     * 16842804 is the smallest id here and so index 0, as it also is in attrIdSet19, attrIdSet30,
     * attrIdSet37, attrIdSet99, attrIdSet150 and attrIdSet152. The other six ids fill indices 1 to
     * 6.
     */
    public static final int[] attrIdSet18 = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667,
    };
    /**
     * Holds 22 ids. 2130969018 and 2130969027 are indices 16 and 17 here and 12 and 13 in
     * attrIdSet147. 2130969528 and 2130969577 are 20 and 21 here but 14 and 15 there, because this
     * array has 2130969121 and 2130969206 between them.
     */
    public static final int[] attrIdSet19 = {
            16842804,
            2130968633,
            2130968634,
            2130968635,
            2130968636,
            2130968637,
            2130968908,
            2130968909,
            2130968910,
            2130968911,
            2130968913,
            2130968914,
            2130968915,
            2130968916,
            2130968931,
            2130968985,
            2130969018,
            2130969027,
            2130969121,
            2130969206,
            2130969528,
            2130969577,
    };
    /**
     * Holds 127 ids, so valid indices run from 0 to 126. 2130968576 to 2130968588 are consecutive
     * at indices 2 to 14. 2130968589 is not present, so 2130968590 is index 15 rather than 16, and
     * each later gap lowers the index of the ids after it further.
     */
    public static final int[] attrIdSet20 = {
            16842839,
            16842926,
            2130968576,
            2130968577,
            2130968578,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968590,
            2130968591,
            2130968592,
            2130968593,
            2130968594,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968612,
            2130968613,
            2130968614,
            2130968615,
            2130968616,
            2130968632,
            2130968672,
            2130968690,
            2130968691,
            2130968692,
            2130968693,
            2130968694,
            2130968700,
            2130968701,
            2130968724,
            2130968734,
            2130968784,
            2130968785,
            2130968786,
            2130968788,
            2130968789,
            2130968790,
            2130968791,
            2130968808,
            2130968810,
            2130968821,
            2130968847,
            2130968889,
            2130968890,
            2130968891,
            2130968898,
            2130968903,
            2130968920,
            2130968921,
            2130968924,
            2130968925,
            2130968926,
            2130969052,
            2130969068,
            2130969209,
            2130969210,
            2130969211,
            2130969212,
            2130969215,
            2130969216,
            2130969217,
            2130969218,
            2130969219,
            2130969220,
            2130969221,
            2130969222,
            2130969223,
            2130969350,
            2130969351,
            2130969352,
            2130969376,
            2130969378,
            2130969390,
            2130969392,
            2130969393,
            2130969394,
            2130969415,
            2130969417,
            2130969418,
            2130969419,
            2130969452,
            2130969453,
            2130969493,
            2130969551,
            2130969553,
            2130969554,
            2130969555,
            2130969557,
            2130969558,
            2130969559,
            2130969560,
            2130969566,
            2130969567,
            2130969616,
            2130969617,
            2130969619,
            2130969620,
            2130969659,
            2130969669,
            2130969670,
            2130969671,
            2130969672,
            2130969673,
            2130969674,
            2130969675,
            2130969676,
            2130969677,
            2130969678,
    };
    /**
     * 2130968640 is index 0 here but index 1 of attrIdSet85, where 2130968623 precedes it.
     */
    public static final int[] attrIdSet21 = {
            2130968640,
            2130968650,
            2130968651,
            2130968653,
            2130968654,
            2130968655,
            2130969054,
            2130969055,
            2130969276,
            2130969331,
            2130969657,
            2130969658,
    };
    /**
     * 2130969628 is index 6 of these nine ids but index 18 of attrIdSet134, which holds many more
     * ids below it.
     */
    public static final int[] attrIdSet22 = {
            16843065,
            2130969044,
            2130969071,
            2130969289,
            2130969428,
            2130969430,
            2130969628,
            2130969631,
            2130969633,
    };
    /**
     * 2130969343, 2130969345 and 2130969346 close this array at indices 9 to 11. The same three
     * are indices 3 to 5 of attrIdSet68 and 16 to 18 of attrIdSet25.
     */
    public static final int[] attrIdSet23 = {
            2130968648,
            2130968927,
            2130968973,
            2130968974,
            2130968975,
            2130968976,
            2130968977,
            2130969047,
            2130969323,
            2130969343,
            2130969345,
            2130969346,
    };
    public static final int[] attrIdSet24 = {
            16843072,
            2130969087,
    };
    /**
     * Holds 22 ids. All seven ids of attrIdSet68 appear here as one unbroken run starting with
     * 2130969233 at index 13. Each of them therefore sits exactly 13 indices further along here
     * than in that array: 2130969349 is index 6 there and 19 here.
     */
    public static final int[] attrIdSet25 = {
            16843039,
            16843040,
            16843840,
            2130968648,
            2130968662,
            2130968663,
            2130968664,
            2130968665,
            2130968666,
            2130968668,
            2130968669,
            2130968670,
            2130969034,
            2130969233,
            2130969234,
            2130969235,
            2130969343,
            2130969345,
            2130969346,
            2130969349,
            2130969422,
            2130969425,
    };
    public static final int[] attrIdSet26 = {
            2130968619,
    };
    public static final int[] attrIdSet27 = {
            2130969389,
            2130969427,
    };
    /**
     * Holds 13 ids. 2130968838, 2130968839, 2130968841, 2130968842 and 2130968844 are indices 8 to
     * 12 here. attrIdSet132 also holds 2130968840 and 2130968843, so there the same five are
     * indices 0, 1, 3, 4 and 6.
     */
    public static final int[] attrIdSet28 = {
            16843071,
            16843072,
            2130968711,
            2130968712,
            2130968713,
            2130968715,
            2130968716,
            2130968717,
            2130968838,
            2130968839,
            2130968841,
            2130968842,
            2130968844,
    };
    public static final int[] attrIdSet29 = {
            16843016,
            2130968721,
            2130968722,
            2130968723,
    };
    /**
     * Holds 42 ids, valid indices 0 to 41. 16843237 is index 6 here and index 0 of attrIdSet93.
     * 2130968727 is index 7 here and 2 there, and 2130968732 is index 9 here and 6 there.
     */
    public static final int[] attrIdSet30 = {
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968727,
            2130968728,
            2130968732,
            2130968733,
            2130968735,
            2130968736,
            2130968737,
            2130968739,
            2130968740,
            2130968741,
            2130968742,
            2130968743,
            2130968744,
            2130968745,
            2130968750,
            2130968751,
            2130968752,
            2130968754,
            2130968763,
            2130968764,
            2130968765,
            2130968766,
            2130968767,
            2130968768,
            2130968769,
            2130968941,
            2130969045,
            2130969058,
            2130969062,
            2130969401,
            2130969422,
            2130969425,
            2130969435,
            2130969568,
            2130969579,
    };
    /**
     * 2130969420 and 2130969444 are indices 4 and 6 here, with 2130969443 between them. They are
     * indices 1 and 2 of attrIdSet90, which lacks 2130969443.
     */
    public static final int[] attrIdSet31 = {
            2130968726,
            2130968746,
            2130968747,
            2130968748,
            2130969420,
            2130969443,
            2130969444,
    };
    public static final int[] attrIdSet32 = {
            2130969072,
            2130969074,
            2130969075,
    };
    public static final int[] attrIdSet33 = {
            2130968874,
    };
    public static final int[] attrIdSet34 = {
            2130968759,
            2130968762,
    };
    public static final int[] attrIdSet35 = {
            2130968760,
            2130969264,
            2130969421,
    };
    /**
     * The two ids here are indices 1 and 2 of attrIdSet30 and indices 0 and 3 of attrIdSet147. The
     * index for each depends on which of these arrays produced the TypedArray.
     */
    public static final int[] attrIdSet36 = {
            16842901,
            16842904,
    };
    public static final int[] attrIdSet37 = {
            16842804,
            2130968774,
            2130968953,
            2130968954,
            2130968955,
            2130968956,
            2130968957,
            2130969578,
    };
    /**
     * Holds 23 ids. 2130968959 to 2130968965 are consecutive at indices 5 to 11, after 2130968958
     * at 4. 2130969600 is index 18 here and index 27 of attrIdSet1.
     */
    public static final int[] attrIdSet38 = {
            2130968775,
            2130968776,
            2130968777,
            2130968845,
            2130968958,
            2130968959,
            2130968960,
            2130968961,
            2130968962,
            2130968963,
            2130968964,
            2130968965,
            2130968972,
            2130969029,
            2130969280,
            2130969410,
            2130969412,
            2130969471,
            2130969600,
            2130969602,
            2130969603,
            2130969610,
            2130969615,
    };
    public static final int[] attrIdSet39 = {
            2130969135,
            2130969136,
    };
    /**
     * 16843173 is index 0 here and in attrIdSet66, but index 2 of attrIdSet111, which has two
     * smaller ids.
     */
    public static final int[] attrIdSet40 = {
            16843173,
            16843551,
            16844359,
            2130968620,
            2130969116,
    };
    /**
     * 2130968702 is index 2 here, behind two smaller ids, and index 0 of attrIdSet94 and
     * attrIdSet96.
     */
    public static final int[] attrIdSet41 = {
            16843015,
            2130968695,
            2130968702,
            2130968703,
    };
    /**
     * Holds 109 ids, valid indices 0 to 108. Up to 16843072 at index 12 this array matches
     * attrIdSet45, which then has 16843189 and 16843190. So 16843551 is index 13 here but 15
     * there, and every later shared id is two places further along in attrIdSet45 until the arrays
     * next differ.
     */
    public static final int[] attrIdSet42 = {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968624,
            2130968657,
            2130968658,
            2130968659,
            2130968720,
            2130968828,
            2130968907,
            2130968998,
            2130968999,
            2130969000,
            2130969001,
            2130969002,
            2130969003,
            2130969004,
            2130969005,
            2130969006,
            2130969007,
            2130969008,
            2130969009,
            2130969010,
            2130969012,
            2130969013,
            2130969014,
            2130969015,
            2130969016,
            2130969137,
            2130969138,
            2130969139,
            2130969140,
            2130969141,
            2130969142,
            2130969143,
            2130969144,
            2130969145,
            2130969146,
            2130969147,
            2130969148,
            2130969149,
            2130969150,
            2130969151,
            2130969152,
            2130969153,
            2130969154,
            2130969155,
            2130969156,
            2130969157,
            2130969158,
            2130969159,
            2130969160,
            2130969161,
            2130969162,
            2130969163,
            2130969164,
            2130969165,
            2130969166,
            2130969167,
            2130969168,
            2130969169,
            2130969170,
            2130969171,
            2130969172,
            2130969173,
            2130969174,
            2130969175,
            2130969176,
            2130969177,
            2130969178,
            2130969180,
            2130969181,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969314,
            2130969315,
            2130969361,
            2130969370,
            2130969637,
            2130969639,
            2130969660,
    };
    /**
     * Holds 90 ids. Unlike attrIdSet42 and attrIdSet45, it has 16842965 to 16842969 at indices 1
     * to 5, right after 16842948, so its later shared ids are offset differently again. For
     * example, 16843071 is index 9 here and 11 in those two arrays.
     */
    public static final int[] attrIdSet43 = {
            16842948,
            16842965,
            16842966,
            16842967,
            16842968,
            16842969,
            16842972,
            16843039,
            16843040,
            16843071,
            16843072,
            16843699,
            16843700,
            16843840,
            2130968657,
            2130968658,
            2130968659,
            2130968720,
            2130968825,
            2130968828,
            2130968998,
            2130968999,
            2130969000,
            2130969001,
            2130969002,
            2130969003,
            2130969004,
            2130969005,
            2130969006,
            2130969007,
            2130969008,
            2130969009,
            2130969010,
            2130969012,
            2130969013,
            2130969014,
            2130969015,
            2130969016,
            2130969128,
            2130969137,
            2130969138,
            2130969139,
            2130969140,
            2130969141,
            2130969142,
            2130969143,
            2130969144,
            2130969145,
            2130969146,
            2130969147,
            2130969148,
            2130969149,
            2130969150,
            2130969151,
            2130969152,
            2130969153,
            2130969154,
            2130969155,
            2130969156,
            2130969157,
            2130969158,
            2130969159,
            2130969160,
            2130969161,
            2130969162,
            2130969163,
            2130969164,
            2130969165,
            2130969166,
            2130969167,
            2130969168,
            2130969169,
            2130969170,
            2130969171,
            2130969172,
            2130969173,
            2130969174,
            2130969175,
            2130969176,
            2130969177,
            2130969178,
            2130969180,
            2130969181,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969197,
    };
    public static final int[] attrIdSet44 = {
            2130968830,
            2130969374,
    };
    /**
     * Holds 111 ids, valid indices 0 to 110. Its first 13 entries match attrIdSet42 element for
     * element, and 16843189 and 16843190 then occupy indices 13 and 14.
     */
    public static final int[] attrIdSet45 = {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843189,
            16843190,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968624,
            2130968657,
            2130968658,
            2130968659,
            2130968720,
            2130968828,
            2130968888,
            2130968907,
            2130968998,
            2130968999,
            2130969000,
            2130969001,
            2130969002,
            2130969003,
            2130969004,
            2130969005,
            2130969006,
            2130969007,
            2130969008,
            2130969009,
            2130969010,
            2130969012,
            2130969013,
            2130969014,
            2130969015,
            2130969016,
            2130969137,
            2130969138,
            2130969139,
            2130969140,
            2130969141,
            2130969142,
            2130969143,
            2130969144,
            2130969145,
            2130969146,
            2130969147,
            2130969148,
            2130969149,
            2130969150,
            2130969151,
            2130969152,
            2130969153,
            2130969154,
            2130969155,
            2130969156,
            2130969157,
            2130969158,
            2130969159,
            2130969160,
            2130969161,
            2130969162,
            2130969163,
            2130969164,
            2130969165,
            2130969166,
            2130969167,
            2130969168,
            2130969169,
            2130969170,
            2130969171,
            2130969172,
            2130969173,
            2130969174,
            2130969175,
            2130969176,
            2130969177,
            2130969178,
            2130969180,
            2130969181,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969314,
            2130969315,
            2130969361,
            2130969370,
            2130969637,
            2130969639,
    };
    public static final int[] attrIdSet46 = {
            2130969115,
            2130969469,
    };
    /**
     * 16842931 is index 0 and the six following ids occupy 1 to 6. Because of the gaps from
     * 2130969134 to 2130969179 and from 2130969179 to 2130969191, no index can be derived from the
     * id itself.
     */
    public static final int[] attrIdSet47 = {
            16842931,
            2130969132,
            2130969133,
            2130969134,
            2130969179,
            2130969191,
            2130969192,
    };
    /**
     * 2130968876 is absent, so 2130968875 is index 6 and 2130968877 is index 7, although their ids
     * differ by two.
     */
    public static final int[] attrIdSet48 = {
            2130968631,
            2130968869,
            2130968870,
            2130968871,
            2130968872,
            2130968873,
            2130968875,
            2130968877,
            2130968878,
    };
    public static final int[] attrIdSet49 = {
            2130969614,
    };
    public static final int[] attrIdSet50 = {
            2130968629,
            2130968630,
            2130968656,
            2130968783,
            2130968912,
            2130969033,
            2130969451,
            2130969582,
    };
    public static final int[] attrIdSet51 = {
            2130968927,
    };
    /**
     * 2130968927 is index 1 here, after 2130968773. In attrIdSet51, which holds only that id, it
     * is index 0.
     */
    public static final int[] attrIdSet52 = {
            2130968773,
            2130968927,
            2130968966,
            2130969045,
            2130969435,
            2130969439,
    };
    /**
     * 2130968660 is index 0 both here and in attrIdSet57: it is the smaller id of this pair and
     * the only id there. 2130968661 at index 1 exists only in this array.
     */
    public static final int[] attrIdSet53 = {
            2130968660,
            2130968661,
    };
    public static final int[] attrIdSet54 = {
            2130968617,
            2130968618,
            2130968895,
            2130968896,
            2130968897,
            2130968986,
            2130968987,
            2130969112,
            2130969279,
            2130969431,
            2130969432,
            2130969433,
    };
    public static final int[] attrIdSet55 = {
            2130969131,
            2130969182,
            2130969183,
            2130969184,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969198,
            2130969202,
    };
    /**
     * Holds 17 ids. 2130969422 and 2130969425 are indices 13 and 14 here. attrIdSet97 holds just
     * this pair at 0 and 1, attrIdSet25 has them at 20 and 21, and attrIdSet132 at 7 and 8.
     */
    public static final int[] attrIdSet56 = {
            16842766,
            2130968648,
            2130968649,
            2130968671,
            2130968927,
            2130968941,
            2130968978,
            2130968979,
            2130969045,
            2130969056,
            2130969278,
            2130969383,
            2130969401,
            2130969422,
            2130969425,
            2130969435,
            2130969653,
    };
    public static final int[] attrIdSet57 = {
            2130968660,
    };
    public static final int[] attrIdSet58 = {
            2130969104,
            2130969207,
    };
    /**
     * Seven consecutive ids, so index i holds 2130969019 plus i for i from 0 to 6. attrIdSet60
     * holds 2130969017 and 2130969026 to 2130969028, the ids just outside this range, at its
     * indices 5 to 8.
     */
    public static final int[] attrIdSet59 = {
            2130969019,
            2130969020,
            2130969021,
            2130969022,
            2130969023,
            2130969024,
            2130969025,
    };
    public static final int[] attrIdSet60 = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969017,
            2130969026,
            2130969027,
            2130969028,
            2130969644,
    };
    public static final int[] attrIdSet61 = {
            16843017,
            16843264,
            2130969030,
    };
    public static final int[] attrIdSet62 = {
            2130968947,
            2130969032,
            2130969082,
            2130969117,
    };
    /**
     * 16842755 is index 0 both here and in attrIdSet64. 16842961 is index 2 here but index 1
     * there, since attrIdSet64 lacks 16842960.
     */
    public static final int[] attrIdSet63 = {
            16842755,
            16842960,
            16842961,
    };
    public static final int[] attrIdSet64 = {
            16842755,
            16842961,
    };
    /**
     * Twelve ids, indices 0 to 11. 16843169 follows 16843166, with 16843167 and 16843168 absent,
     * so it is index 2.
     */
    public static final int[] attrIdSet65 = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051,
    };
    public static final int[] attrIdSet66 = {
            16843173,
            16844052,
    };
    public static final int[] attrIdSet67 = {
            2130968622,
            2130968689,
            2130968846,
            2130968866,
            2130969341,
            2130969402,
            2130969403,
            2130969404,
            2130969662,
    };
    public static final int[] attrIdSet68 = {
            2130969233,
            2130969234,
            2130969235,
            2130969343,
            2130969345,
            2130969346,
            2130969349,
    };
    /**
     * Holds 18 ids. It carries 16843552 and 16843553 at indices 1 and 2, which attrIdSet70 and
     * attrIdSet75 lack. So 2130968868 is index 12 here and index 10 in those two.
     */
    public static final int[] attrIdSet69 = {
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968868,
            2130969031,
            2130969314,
            2130969316,
            2130969637,
            2130969639,
    };
    /**
     * Holds 20 ids, whose first 16 match attrIdSet75 element for element. The endings differ: this
     * array ends with 2130969664 to 2130969667 and attrIdSet75 with 2130969663 to 2130969666, so
     * 2130969664 is index 16 here and 17 there.
     */
    public static final int[] attrIdSet70 = {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968868,
            2130969031,
            2130969314,
            2130969316,
            2130969637,
            2130969639,
            2130969664,
            2130969665,
            2130969666,
            2130969667,
    };
    /**
     * This array and the two after it hold no ids. A TypedArray obtained with any of them has
     * length 0, the same as with attrIdSet4 and attrIdSet15.
     */
    public static final int[] attrIdSet71 = {
    };
    public static final int[] attrIdSet72 = {
    };
    public static final int[] attrIdSet73 = {
    };
    /**
     * 2130969031 is index 2 here. It is index 11 of attrIdSet70 and attrIdSet75, index 13 of
     * attrIdSet69, and index 0 of attrIdSet76.
     */
    public static final int[] attrIdSet74 = {
            2130968868,
            2130968907,
            2130969031,
            2130969113,
            2130969316,
            2130969361,
            2130969363,
            2130969364,
            2130969365,
            2130969366,
            2130969445,
            2130969637,
    };
    public static final int[] attrIdSet75 = {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968868,
            2130969031,
            2130969314,
            2130969316,
            2130969637,
            2130969639,
            2130969663,
            2130969664,
            2130969665,
            2130969666,
    };
    /**
     * Ten ids. 2130969316 to 2130969318 are consecutive at indices 1 to 3, and 2130969641 to
     * 2130969643 at 7 to 9.
     */
    public static final int[] attrIdSet76 = {
            2130969031,
            2130969316,
            2130969317,
            2130969318,
            2130969334,
            2130969336,
            2130969337,
            2130969641,
            2130969642,
            2130969643,
    };
    /**
     * Holds 67 ids. It runs from 2130969137 through 2130969167 and then jumps to 2130969169,
     * leaving out 2130969168, which attrIdSet42, attrIdSet43 and attrIdSet45 include. From
     * 2130969169 on, each shared id stands one place closer to 2130969137 here than in those
     * arrays.
     */
    public static final int[] attrIdSet77 = {
            16842948,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843701,
            16843702,
            2130968657,
            2130968658,
            2130968659,
            2130968720,
            2130968828,
            2130969137,
            2130969138,
            2130969139,
            2130969140,
            2130969141,
            2130969142,
            2130969143,
            2130969144,
            2130969145,
            2130969146,
            2130969147,
            2130969148,
            2130969149,
            2130969150,
            2130969151,
            2130969152,
            2130969153,
            2130969154,
            2130969155,
            2130969156,
            2130969157,
            2130969158,
            2130969159,
            2130969160,
            2130969161,
            2130969162,
            2130969163,
            2130969164,
            2130969165,
            2130969166,
            2130969167,
            2130969169,
            2130969170,
            2130969171,
            2130969172,
            2130969173,
            2130969174,
            2130969175,
            2130969176,
            2130969177,
            2130969178,
            2130969180,
            2130969181,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969277,
            2130969283,
            2130969288,
            2130969292,
    };
    /**
     * 16842948 is index 1 here because 16842927 is smaller. It is index 0 of attrIdSet42,
     * attrIdSet43, attrIdSet45, attrIdSet77, attrIdSet126 and attrIdSet159.
     */
    public static final int[] attrIdSet78 = {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130968893,
            2130968901,
            2130969284,
            2130969434,
    };
    /**
     * 16842996 and 16842997 are indices 1 and 2 here and in attrIdSet77, and indices 3 and 4 of
     * attrIdSet42 and attrIdSet45.
     */
    public static final int[] attrIdSet79 = {
            16842931,
            16842996,
            16842997,
            16843137,
    };
    public static final int[] attrIdSet80 = {
            2130969069,
            2130969073,
    };
    public static final int[] attrIdSet81 = {
            16843436,
            16843437,
    };
    public static final int[] attrIdSet82 = {
            2130969225,
            2130969527,
    };
    public static final int[] attrIdSet83 = {
            2130969384,
            2130969416,
            2130969668,
    };
    public static final int[] attrIdSet84 = {
            2130968755,
            2130969066,
            2130969067,
    };
    /**
     * Holds 26 ids, indices 0 to 25. 2130968704 to 2130968710 are consecutive at 2 to 8, and
     * 2130969645 to 2130969652 at 16 to 23. 2130969655 and 2130969682 close the array at 24 and
     * 25.
     */
    public static final int[] attrIdSet85 = {
            2130968623,
            2130968640,
            2130968704,
            2130968705,
            2130968706,
            2130968707,
            2130968708,
            2130968709,
            2130968710,
            2130969123,
            2130969124,
            2130969125,
            2130969126,
            2130969224,
            2130969230,
            2130969231,
            2130969645,
            2130969646,
            2130969647,
            2130969648,
            2130969649,
            2130969650,
            2130969651,
            2130969652,
            2130969655,
            2130969682,
    };
    public static final int[] attrIdSet86 = {
            2130968641,
            2130968642,
            2130968643,
            2130968644,
    };
    /**
     * Six consecutive ids, so index i holds 2130969236 plus i for i from 0 to 5.
     */
    public static final int[] attrIdSet87 = {
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
    };
    public static final int[] attrIdSet88 = {
            16843296,
            2130969440,
            2130969441,
    };
    /**
     * Holds 21 ids. 16843191 to 16843194 are indices 1 to 4 here and 0 to 3 of attrIdSet92.
     * 2130968648 and 2130968649 are 6 and 7 here, 1 and 2 of attrIdSet158, and 4 and 5 of
     * attrIdSet136.
     */
    public static final int[] attrIdSet89 = {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968648,
            2130968649,
            2130968854,
            2130968927,
            2130969057,
            2130969059,
            2130969060,
            2130969061,
            2130969063,
            2130969064,
            2130969401,
            2130969422,
            2130969425,
            2130969472,
            2130969473,
    };
    public static final int[] attrIdSet90 = {
            2130968725,
            2130969420,
            2130969444,
    };
    public static final int[] attrIdSet91 = {
            16843277,
            2130968879,
            2130968880,
            2130968881,
            2130968882,
            2130969329,
            2130969391,
            2130969679,
            2130969680,
            2130969681,
    };
    public static final int[] attrIdSet92 = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969085,
            2130969097,
            2130969098,
            2130969105,
            2130969106,
            2130969110,
    };
    public static final int[] attrIdSet93 = {
            16843237,
            2130968714,
            2130968727,
            2130968729,
            2130968730,
            2130968731,
            2130968732,
            2130969401,
            2130969422,
            2130969425,
            2130969466,
            2130969472,
            2130969473,
    };
    /**
     * 2130969654 is index 2 here, index 1 of attrIdSet96 and index 0 of attrIdSet144. Each of
     * these arrays is read by its own indices.
     */
    public static final int[] attrIdSet94 = {
            2130968702,
            2130968719,
            2130969654,
    };
    public static final int[] attrIdSet95 = {
            2130968894,
            2130968899,
            2130968900,
            2130968902,
            2130969122,
    };
    public static final int[] attrIdSet96 = {
            2130968702,
            2130969654,
    };
    public static final int[] attrIdSet97 = {
            2130969422,
            2130969425,
    };
    /**
     * Only the first id differs from attrIdSet99, and both first ids are smaller than the rest. So
     * 16844159 and 2130969206 are indices 1 and 2 in both arrays.
     */
    public static final int[] attrIdSet98 = {
            16843958,
            16844159,
            2130969206,
    };
    public static final int[] attrIdSet99 = {
            16842804,
            16844159,
            2130969206,
    };
    public static final int[] attrIdSet100 = {
            2130968761,
            2130969114,
    };
    public static final int[] attrIdSet101 = {
            2130969227,
            2130969229,
            2130969323,
            2130969481,
            2130969601,
    };
    /**
     * 16843156 is index 2 here and index 4 of attrIdSet103, where 16842754 and 16843014 come in
     * first. 16843232 is found only here, while attrIdSet103 goes from 16843231 straight to
     * 16843233.
     */
    public static final int[] attrIdSet102 = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232,
    };
    public static final int[] attrIdSet103 = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968589,
            2130968609,
            2130968611,
            2130968621,
            2130968831,
            2130969063,
            2130969064,
            2130969333,
            2130969429,
            2130969622,
    };
    public static final int[] attrIdSet104 = {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969382,
            2130969474,
    };
    public static final int[] attrIdSet105 = {
            2130969293,
            2130969294,
            2130969295,
            2130969296,
            2130969297,
            2130969298,
    };
    public static final int[] attrIdSet106 = {
            2130968624,
            2130968907,
            2130969313,
            2130969315,
            2130969361,
            2130969637,
    };
    public static final int[] attrIdSet107 = {
            2130969335,
            2130969338,
    };
    public static final int[] attrIdSet108 = {
            2130968627,
            2130968867,
            2130969128,
            2130969299,
            2130969314,
            2130969436,
    };
    public static final int[] attrIdSet109 = {
            2130968883,
            2130969129,
    };
    public static final int[] attrIdSet110 = {
            2130969524,
            2130969525,
            2130969526,
    };
    public static final int[] attrIdSet111 = {
            16843093,
            16843097,
            16843173,
            2130969232,
            2130969422,
    };
    /**
     * Holds 14 ids. 2130969089 is index 4 here and 13 of attrIdSet114. 2130969285, the last id
     * here at 13, is index 27 there.
     */
    public static final int[] attrIdSet112 = {
            2130968648,
            2130968927,
            2130969083,
            2130969084,
            2130969089,
            2130969090,
            2130969094,
            2130969095,
            2130969096,
            2130969108,
            2130969109,
            2130969110,
            2130969120,
            2130969285,
    };
    public static final int[] attrIdSet113 = {
            2130969038,
            2130969092,
            2130969286,
            2130969343,
            2130969349,
    };
    /**
     * Holds 35 ids, valid indices 0 to 34. 2130969096 to 2130969103 run at indices 16 to 23, but
     * 2130969104 to 2130969106 are absent, so 2130969107 follows at 24.
     */
    public static final int[] attrIdSet114 = {
            16842931,
            16842964,
            16842973,
            16843039,
            2130968674,
            2130968899,
            2130968900,
            2130968918,
            2130968927,
            2130969038,
            2130969084,
            2130969086,
            2130969088,
            2130969089,
            2130969090,
            2130969091,
            2130969096,
            2130969097,
            2130969098,
            2130969099,
            2130969100,
            2130969101,
            2130969102,
            2130969103,
            2130969107,
            2130969110,
            2130969111,
            2130969285,
            2130969422,
            2130969425,
            2130969475,
            2130969476,
            2130969477,
            2130969478,
            2130969623,
    };
    public static final int[] attrIdSet115 = {
            2130968758,
            2130969523,
    };
    public static final int[] attrIdSet116 = {
            2130968904,
            2130968905,
            2130968906,
            2130969205,
            2130969273,
            2130969282,
            2130969319,
            2130969327,
            2130969339,
            2130969624,
            2130969625,
            2130969626,
    };
    public static final int[] attrIdSet117 = {
            2130969353,
            2130969354,
            2130969355,
    };
    public static final int[] attrIdSet118 = {
            2130969281,
            2130969368,
            2130969369,
    };
    public static final int[] attrIdSet119 = {
            2130969287,
            2130969330,
            2130969332,
    };
    public static final int[] attrIdSet120 = {
            16843126,
            16843465,
            2130969340,
    };
    public static final int[] attrIdSet121 = {
            2130969463,
    };
    public static final int[] attrIdSet122 = {
            16842972,
            16843551,
            2130969168,
            2130969314,
            2130969660,
    };
    /**
     * 2130969264 is index 0 here and index 1 of attrIdSet35, where it follows 2130968760.
     */
    public static final int[] attrIdSet123 = {
            2130969264,
    };
    public static final int[] attrIdSet124 = {
            2130969290,
            2130969656,
    };
    public static final int[] attrIdSet125 = {
            2130969342,
            2130969348,
    };
    public static final int[] attrIdSet126 = {
            16842948,
            16842987,
            16842993,
            2130968980,
            2130968981,
            2130968982,
            2130968983,
            2130968984,
            2130969130,
            2130969400,
            2130969450,
            2130969456,
    };
    public static final int[] attrIdSet127 = {
            2130969078,
    };
    public static final int[] attrIdSet128 = {
            2130969405,
            2130969406,
            2130969407,
            2130969408,
    };
    public static final int[] attrIdSet129 = {
            2130968667,
    };
    public static final int[] attrIdSet130 = {
            16842970,
            16843039,
            16843296,
            16843364,
            2130968763,
            2130968824,
            2130968884,
            2130969035,
            2130969065,
            2130969127,
            2130969387,
            2130969388,
            2130969413,
            2130969414,
            2130969479,
            2130969488,
            2130969661,
    };
    /**
     * 2130968849 to 2130968853 are indices 0 to 4. 2130968854 is absent, so 2130968855 to
     * 2130968859 are 5 to 9.
     */
    public static final int[] attrIdSet131 = {
            2130968849,
            2130968850,
            2130968851,
            2130968852,
            2130968853,
            2130968855,
            2130968856,
            2130968857,
            2130968858,
            2130968859,
    };
    /**
     * Eleven ids: 2130968838 to 2130968844 are consecutive at 0 to 6, then 2130969422, 2130969425,
     * 2130969472 and 2130969473 fill 7 to 10. The last two are also indices 19 and 20 of
     * attrIdSet89 and 11 and 12 of attrIdSet93.
     */
    public static final int[] attrIdSet132 = {
            2130968838,
            2130968839,
            2130968840,
            2130968841,
            2130968842,
            2130968843,
            2130968844,
            2130969422,
            2130969425,
            2130969472,
            2130969473,
    };
    public static final int[] attrIdSet133 = {
            2130968699,
            2130968814,
            2130969409,
    };
    /**
     * Holds 22 ids. 2130969628 is index 18 here and index 6 of attrIdSet22, and 2130969591 is
     * index 14 here and index 0 of attrIdSet8.
     */
    public static final int[] attrIdSet134 = {
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130969036,
            2130969037,
            2130969118,
            2130969119,
            2130969583,
            2130969584,
            2130969585,
            2130969586,
            2130969587,
            2130969591,
            2130969592,
            2130969593,
            2130969597,
            2130969628,
            2130969629,
            2130969630,
            2130969632,
    };
    public static final int[] attrIdSet135 = {
            2130969447,
            2130969448,
            2130969449,
    };
    public static final int[] attrIdSet136 = {
            16843039,
            2130968610,
            2130968625,
            2130968645,
            2130968648,
            2130968649,
            2130968927,
            2130969274,
    };
    public static final int[] attrIdSet137 = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969377,
    };
    /**
     * 2130968829 is index 1 here, after 16842960, and index 0 of attrIdSet156.
     */
    public static final int[] attrIdSet138 = {
            16842960,
            2130968829,
    };
    public static final int[] attrIdSet139 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533,
    };
    public static final int[] attrIdSet140 = {
            16843161,
    };
    public static final int[] attrIdSet141 = {
            2130968885,
    };
    public static final int[] attrIdSet142 = {
            2130969489,
            2130969490,
    };
    public static final int[] attrIdSet143 = {
            16843044,
            16843045,
            16843074,
            2130969437,
            2130969454,
            2130969491,
            2130969492,
            2130969494,
            2130969588,
            2130969589,
            2130969590,
            2130969627,
            2130969634,
            2130969635,
    };
    public static final int[] attrIdSet144 = {
            2130969654,
    };
    public static final int[] attrIdSet145 = {
            16842754,
            16842994,
            16843087,
    };
    /**
     * Holds 26 ids. 2130969495 to 2130969516 are consecutive at indices 0 to 21. 2130969517 and
     * 2130969519 are absent, so 2130969518 is index 22, 2130969520 is index 23, and 2130969522
     * closes the array at 25.
     */
    public static final int[] attrIdSet146 = {
            2130969495,
            2130969496,
            2130969497,
            2130969498,
            2130969499,
            2130969500,
            2130969501,
            2130969502,
            2130969503,
            2130969504,
            2130969505,
            2130969506,
            2130969507,
            2130969508,
            2130969509,
            2130969510,
            2130969511,
            2130969512,
            2130969513,
            2130969514,
            2130969515,
            2130969516,
            2130969518,
            2130969520,
            2130969521,
            2130969522,
    };
    /**
     * Holds 16 ids. The twelve smaller ones fill indices 0 to 11, so 2130969018 is index 12 and
     * 2130969577 closes the array at 15.
     */
    public static final int[] attrIdSet147 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969018,
            2130969027,
            2130969528,
            2130969577,
    };
    public static final int[] attrIdSet148 = {
            2130969572,
    };
    /**
     * Holds 67 ids, valid indices 0 to 66. The seven smaller ids take 0 to 6, so 2130968678 begins
     * a consecutive run up to 2130968688 at indices 7 to 17.
     */
    public static final int[] attrIdSet149 = {
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            16843095,
            16843098,
            2130968678,
            2130968679,
            2130968680,
            2130968681,
            2130968682,
            2130968683,
            2130968684,
            2130968685,
            2130968686,
            2130968687,
            2130968688,
            2130968860,
            2130968861,
            2130968862,
            2130968863,
            2130968864,
            2130968865,
            2130968933,
            2130968934,
            2130968935,
            2130968936,
            2130968937,
            2130968938,
            2130968942,
            2130968943,
            2130968944,
            2130968945,
            2130968946,
            2130968948,
            2130968949,
            2130968952,
            2130969040,
            2130969041,
            2130969042,
            2130969043,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969356,
            2130969357,
            2130969358,
            2130969359,
            2130969360,
            2130969371,
            2130969372,
            2130969373,
            2130969379,
            2130969380,
            2130969381,
            2130969422,
            2130969425,
            2130969458,
            2130969459,
            2130969460,
            2130969461,
            2130969462,
            2130969485,
            2130969486,
            2130969487,
    };
    public static final int[] attrIdSet150 = {
            16842804,
            2130968939,
            2130968940,
    };
    /**
     * Holds 30 ids. 2130968832 to 2130968837 are indices 5 to 10 here and 3 to 8 of attrIdSet1.
     * 2130969600 is index 21 here against 27 there.
     */
    public static final int[] attrIdSet151 = {
            16842927,
            16843072,
            2130968696,
            2130968771,
            2130968772,
            2130968832,
            2130968833,
            2130968834,
            2130968835,
            2130968836,
            2130968837,
            2130969226,
            2130969228,
            2130969275,
            2130969285,
            2130969321,
            2130969322,
            2130969377,
            2130969480,
            2130969482,
            2130969483,
            2130969600,
            2130969604,
            2130969605,
            2130969606,
            2130969607,
            2130969608,
            2130969609,
            2130969611,
            2130969612,
    };
    public static final int[] attrIdSet152 = {
            16842804,
            16842904,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968648,
    };
    /**
     * Eleven ids: 16843552 to 16843560 are consecutive at indices 0 to 8, then 16843770 and
     * 16843840 sit at 9 and 10. In attrIdSet69 the same eleven are indices 1 to 11, after
     * 16843551.
     */
    public static final int[] attrIdSet153 = {
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
    };
    public static final int[] attrIdSet154 = {
            16842960,
            2130968638,
            2130968826,
            2130968827,
            2130968922,
            2130969129,
            2130969311,
            2130969361,
            2130969457,
            2130969636,
            2130969638,
    };
    public static final int[] attrIdSet155 = {
            2130969077,
    };
    public static final int[] attrIdSet156 = {
            2130968829,
            2130969396,
            2130969397,
            2130969398,
            2130969399,
    };
    /**
     * 16842752 is the smallest of these five ids and so index 0, with 16842970 at 1 and the three
     * larger ids at 2 to 4.
     */
    public static final int[] attrIdSet157 = {
            16842752,
            16842970,
            2130969344,
            2130969347,
            2130969580,
    };
    /**
     * 16842964 is index 0 here, as in attrIdSet12 and attrIdSet89, but index 1 of attrIdSet114,
     * which starts with 16842931.
     */
    public static final int[] attrIdSet158 = {
            16842964,
            2130968648,
            2130968649,
    };
    public static final int[] attrIdSet159 = {
            16842948,
    };
    /**
     * 16842960 is index 0 here and in attrIdSet10, attrIdSet138 and attrIdSet154. It is index 1 of
     * attrIdSet42, attrIdSet45, attrIdSet63 and attrIdSet102, and index 2 of attrIdSet103.
     */
    public static final int[] attrIdSet160 = {
            16842960,
            16842994,
            16842995,
    };
}
