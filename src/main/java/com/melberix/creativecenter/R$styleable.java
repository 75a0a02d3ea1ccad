/*
 * Maps each styleable name to an int array of attribute resource ids, and gives some custom views
 * int constants that are zero-based positions into their own array. In the usual Android pattern,
 * an array is passed to obtainStyledAttributes and the matching constant then indexes the returned
 * TypedArray, so array and constant must be used as a pair. The class has only static final fields
 * and no methods. The arrays come first, and the index constants after them cover only the
 * Creative and creative groups.
 */
package com.melberix.creativecenter;

/** Attribute keys from {@code com.melberix.creativecenter.R.styleable}. */
public final class R$styleable {
	/**
	 * Each element is an attribute resource id, and the entries ascend. An index constant selects
	 * by position, never by value, and none in this class points into this 29-entry array.
	 */
	public static final int[] ActionBar={
			2130968660,	2130968667,	2130968668,	2130968896,
			2130968897,	2130968898,	2130968899,	2130968900,
			2130968901,	2130968976,	2130969024,	2130969025,
			2130969061,	2130969187,	2130969194,	2130969236,
			2130969237,	2130969241,	2130969278,	2130969315,
			2130969487,	2130969622,	2130969692,	2130969716,
			2130969717,	2130970156,	2130970160,	2130970301,
			2130970313};
	/**
	 * A single entry, so the only valid position is 0.
	 */
	public static final int[] ActionBarLayout={
			16842931	};
	public static final int[] ActionMenuItemView={
			16843071	};
	/**
	 * Has no entries, so no index constant can address it and a lookup against it has nothing to
	 * read.
	 */
	public static final int[] ActionMenuView={
			};
	/**
	 * Reuses five of ActionBar's values at other positions. For example, 2130969187 sits at index
	 * 3 here but at index 13 in ActionBar, so an index taken from one array cannot be reused for
	 * the other.
	 */
	public static final int[] ActionMode={
			2130968660,	2130968667,	2130968848,	2130969187,
			2130970160,	2130970313	};
	public static final int[] ActivityChooserView={
			2130969095,	2130969292	};
	public static final int[] AlertDialog={
			16842994,	2130968760,	2130968761,	2130969464,
			2130969465,	2130969608,	2130970027,	2130970039	};
	/**
	 * Holds the same six values, in the same order, as StateListDrawable further down, so a
	 * position means the same attribute in both.
	 */
	public static final int[] AnimatedStateListDrawableCompat={
			16843036,	16843156,	16843157,	16843158,
			16843532,	16843533	};
	/**
	 * 16843161 is at index 1 here but at index 0 in AnimatedStateListDrawableTransition and
	 * StateListDrawableItem.
	 */
	public static final int[] AnimatedStateListDrawableItem={
			16842960,	16843161	};
	public static final int[] AnimatedStateListDrawableTransition={
			16843161,	16843849,	16843850,	16843851	};
	public static final int[] AppCompatImageView={
			16843033,	2130970065,	2130970299,	2130970300	};
	public static final int[] AppCompatSeekBar={
			16843074,	2130970293,	2130970294,	2130970295	};
	public static final int[] AppCompatTextHelper={
			16842804,	16843117,	16843118,	16843119,
			16843120,	16843666,	16843667	};
	public static final int[] AppCompatTextView={
			16842804,	2130968651,	2130968652,	2130968653,
			2130968654,	2130968655,	2130969038,	2130969039,
			2130969040,	2130969041,	2130969045,	2130969046,
			2130969047,	2130969048,	2130969065,	2130969120,
			2130969145,	2130969154,	2130969361,	2130969455,
			2130970214,	2130970259	};
	/**
	 * At 127 entries it is the longest array in the class, and its values still ascend. A position
	 * read from it must come from this array, because shorter arrays that share values place them
	 * elsewhere.
	 */
	public static final int[] AppCompatTheme={
			16842839,	16842926,	2130968580,	2130968581,
			2130968582,	2130968583,	2130968584,	2130968585,
			2130968586,	2130968587,	2130968588,	2130968589,
			2130968590,	2130968591,	2130968592,	2130968594,
			2130968595,	2130968596,	2130968597,	2130968598,
			2130968599,	2130968600,	2130968601,	2130968602,
			2130968603,	2130968604,	2130968605,	2130968606,
			2130968607,	2130968608,	2130968609,	2130968610,
			2130968611,	2130968612,	2130968616,	2130968621,
			2130968622,	2130968623,	2130968624,	2130968650,
			2130968731,	2130968753,	2130968754,	2130968755,
			2130968756,	2130968757,	2130968763,	2130968764,
			2130968791,	2130968800,	2130968860,	2130968861,
			2130968862,	2130968863,	2130968864,	2130968865,
			2130968866,	2130968873,	2130968874,	2130968881,
			2130968911,	2130969007,	2130969012,	2130969013,
			2130969029,	2130969031,	2130969050,	2130969051,
			2130969054,	2130969055,	2130969058,	2130969236,
			2130969262,	2130969460,	2130969461,	2130969462,
			2130969463,	2130969466,	2130969467,	2130969468,
			2130969469,	2130969470,	2130969471,	2130969472,
			2130969473,	2130969474,	2130969657,	2130969658,
			2130969659,	2130969691,	2130969693,	2130969729,
			2130969735,	2130969736,	2130969737,	2130969947,
			2130969950,	2130969953,	2130969954,	2130970055,
			2130970056,	2130970177,	2130970225,	2130970227,
			2130970228,	2130970229,	2130970231,	2130970232,
			2130970233,	2130970234,	2130970246,	2130970248,
			2130970356,	2130970357,	2130970367,	2130970368,
			2130970433,	2130970510,	2130970511,	2130970512,
			2130970513,	2130970514,	2130970515,	2130970516,
			2130970517,	2130970518,	2130970519};
	/**
	 * Three entries and no index constant here, so any code reading them supplies positions 0 to 2
	 * itself.
	 */
	public static final int[] BlurringView={
			2130968725,	2130969032,	2130969647};
	public static final int[] ButtonBarLayout={
			2130968631	};
	/**
	 * Thirteen ascending entries, with no index constant in this class.
	 */
	public static final int[] CardView={
			16843071,	16843072,	2130968768,	2130968769,
			2130968770,	2130968772,	2130968773,	2130968774,
			2130968902,	2130968903,	2130968905,	2130968906,
			2130968908};
	/**
	 * The values ascend across both the smaller and the larger group, so position 3 holds
	 * 2130968633, the first of the larger values.
	 */
	public static final int[] ColorStateListItem={
			16843173,	16843551,	16844359,	2130968633,
			2130969337	};
	public static final int[] CompoundButton={
			16843015,	2130968758,	2130968766,	2130968767	};
	/**
	 * Shares many values with ConstraintSet but not their positions. 2130968698 is index 25 here,
	 * after 25 smaller entries, and index 31 in ConstraintSet.
	 */
	public static final int[] ConstraintLayout_Layout={
			16842948,	16842965,	16842966,	16842967,
			16842968,	16842969,	16842972,	16842996,
			16842997,	16842998,	16842999,	16843000,
			16843001,	16843002,	16843039,	16843040,
			16843071,	16843072,	16843699,	16843700,
			16843701,	16843702,	16843840,	16844091,
			16844092,	2130968698,	2130968699,	2130968700,
			2130968786,	2130968824,	2130968825,	2130968826,
			2130968827,	2130968828,	2130968886,	2130968889,
			2130968890,	2130969124,	2130969125,	2130969126,
			2130969127,	2130969128,	2130969129,	2130969130,
			2130969131,	2130969132,	2130969133,	2130969134,
			2130969135,	2130969136,	2130969138,	2130969139,
			2130969140,	2130969141,	2130969142,	2130969179,
			2130969364,	2130969374,	2130969375,	2130969376,
			2130969377,	2130969378,	2130969379,	2130969380,
			2130969381,	2130969382,	2130969383,	2130969384,
			2130969385,	2130969386,	2130969387,	2130969388,
			2130969389,	2130969390,	2130969391,	2130969392,
			2130969393,	2130969394,	2130969395,	2130969396,
			2130969397,	2130969398,	2130969399,	2130969400,
			2130969401,	2130969402,	2130969403,	2130969404,
			2130969405,	2130969406,	2130969407,	2130969408,
			2130969409,	2130969410,	2130969411,	2130969412,
			2130969413,	2130969414,	2130969415,	2130969416,
			2130969417,	2130969418,	2130969419,	2130969421,
			2130969422,	2130969428,	2130969429,	2130969430,
			2130969431,	2130969432,	2130969433,	2130969434,
			2130969438,	2130969443,	2130969450};
	public static final int[] ConstraintLayout_placeholder={
			2130968893,	2130969677	};
	/**
	 * 122 entries. Values that also appear in ConstraintLayout_Layout shift position because this
	 * array holds more of the smaller ids first.
	 */
	public static final int[] ConstraintSet={
			16842948,	16842960,	16842972,	16842996,
			16842997,	16842999,	16843000,	16843001,
			16843002,	16843039,	16843040,	16843071,
			16843072,	16843189,	16843190,	16843551,
			16843552,	16843553,	16843554,	16843555,
			16843556,	16843557,	16843558,	16843559,
			16843560,	16843701,	16843702,	16843770,
			16843840,	2130968636,	2130968637,	2130968698,
			2130968699,	2130968700,	2130968786,	2130968885,
			2130968889,	2130968890,	2130969005,	2130969037,
			2130969124,	2130969125,	2130969126,	2130969127,
			2130969128,	2130969129,	2130969130,	2130969131,
			2130969132,	2130969133,	2130969134,	2130969135,
			2130969136,	2130969138,	2130969139,	2130969140,
			2130969141,	2130969142,	2130969179,	2130969374,
			2130969375,	2130969376,	2130969377,	2130969378,
			2130969379,	2130969380,	2130969381,	2130969382,
			2130969383,	2130969384,	2130969385,	2130969386,
			2130969387,	2130969388,	2130969389,	2130969390,
			2130969391,	2130969393,	2130969394,	2130969395,
			2130969396,	2130969397,	2130969398,	2130969399,
			2130969400,	2130969401,	2130969402,	2130969403,
			2130969404,	2130969405,	2130969406,	2130969407,
			2130969408,	2130969409,	2130969410,	2130969411,
			2130969412,	2130969413,	2130969414,	2130969416,
			2130969417,	2130969418,	2130969419,	2130969421,
			2130969422,	2130969428,	2130969429,	2130969430,
			2130969431,	2130969432,	2130969433,	2130969434,
			2130969438,	2130969450,	2130969602,	2130969603,
			2130969665,	2130969673,	2130969685,	2130969724,
			2130970392,	2130970394	};
	public static final int[] CoordinatorLayout={
			2130969336,	2130970145	};
	/**
	 * 16842931 is also the only entry of ActionBarLayout and LinearLayoutCompat_Layout's first, so
	 * it sits at index 0 in each of the three.
	 */
	public static final int[] CoordinatorLayout_Layout={
			16842931,	2130969369,	2130969370,	2130969371,
			2130969420,	2130969435,	2130969436	};
	/**
	 * A single entry. The constant CreativeExtensionCategoryItemView_creative_type below is 0 and
	 * reads 2130968962.
	 */
	public static final int[] CreativeExtensionCategoryItemView={
			2130968962	};
	/**
	 * Seven entries, but constants below exist only for positions 0, 1, 5 and 6. For example,
	 * creative_stroke_color is 5 and reads 2130968960, and positions 2 to 4 have no named index.
	 */
	public static final int[] CreativeRoundStrokeImageView2={
			2130968943,	2130968944,	2130968945,	2130968946,
			2130968959,	2130968960,	2130968961	};
	/**
	 * Twenty entries with exactly one constant per position from 0 to 19. The values jump from
	 * 2130969911 at index 9 to 2130969916 at index 10, so sb_shadow_color (10) reads 2130969916;
	 * never derive a value by adding an index to the first entry.
	 */
	public static final int[] CreativeSwitchButton={
			2130969902,	2130969903,	2130969904,	2130969905,
			2130969906,	2130969907,	2130969908,	2130969909,
			2130969910,	2130969911,	2130969916,	2130969917,
			2130969918,	2130969919,	2130969920,	2130969921,
			2130969922,	2130969923,	2130969924,	2130969925};
	/**
	 * Four entries, one per constant below: keyWidth 0, keyHeight 1, horizontalGap 2, verticalGap
	 * 3.
	 */
	public static final int[] Creative_Keyboard={
			16843325,	16843326,	16843327,	16843328};
	/**
	 * Eleven entries, and every position from 0 to 10 has a constant below, though the constants
	 * are not listed in index order. For example, keyBackground is 2 and reads 16843315.
	 */
	public static final int[] Creative_KeyboardView={
			16843105,	16843108,	16843315,	16843316,
			16843317,	16843318,	16843319,	16843320,
			16843321,	16843322,	16843323};
	/**
	 * One entry. Creative_KeyboardViewPreviewState_android_state_long_pressable is 0 and reads
	 * 16843324.
	 */
	public static final int[] Creative_KeyboardViewPreviewState={
			16843324	};
	/**
	 * Twelve entries, but the constants below cover positions 0 to 10 only. The twelfth value,
	 * 16843341, is also index 1 of Creative_Keyboard_Row, where
	 * Creative_Keyboard_Row_android_keyboardMode names it.
	 */
	public static final int[] Creative_Keyboard_Key={
			16843330,	16843331,	16843332,	16843333,
			16843334,	16843335,	16843336,	16843337,
			16843338,	16843339,	16843340,	16843341};
	/**
	 * Two entries. rowEdgeFlags reads 16843329 at 0 and keyboardMode reads 16843341 at 1.
	 */
	public static final int[] Creative_Keyboard_Row={
			16843329,	16843341};
	public static final int[] DrawerArrowToggle={
			2130968645,	2130968646,	2130968695,	2130968859,
			2130969042,	2130969172,	2130970054,	2130970281	};
	public static final int[] FontFamily={
			2130969146,	2130969147,	2130969148,	2130969149,
			2130969150,	2130969151,	2130969152	};
	public static final int[] FontFamilyFont={
			16844082,	16844083,	16844095,	16844143,
			16844144,	2130969143,	2130969153,	2130969154,
			2130969155,	2130970401	};
	/**
	 * 16842961 is index 2 here but index 1 in FragmentContainerView, because this array has the
	 * extra entry 16842960.
	 */
	public static final int[] Fragment={
			16842755,	16842960,	16842961	};
	public static final int[] FragmentContainerView={
			16842755,	16842961	};
	/**
	 * Twelve ascending entries; GradientColorItem's values sit outside this array.
	 */
	public static final int[] GradientColor={
			16843165,	16843166,	16843169,	16843170,
			16843171,	16843172,	16843265,	16843275,
			16844048,	16844049,	16844050,	16844051};
	public static final int[] GradientColorItem={
			16843173,	16844052	};
	public static final int[] LinearLayoutCompat={
			16842927,	16842948,	16843046,	16843047,
			16843048,	2130969025,	2130969030,	2130969561,
			2130970020	};
	public static final int[] LinearLayoutCompat_Layout={
			16842931,	16842996,	16842997,	16843137	};
	public static final int[] ListPopupWindow={
			16843436,	16843437	};
	/**
	 * Twenty-three consecutive values, so here, unlike most arrays, index i holds 2130969493 plus
	 * i. For example, index 22 holds 2130969515.
	 */
	public static final int[] LottieAnimationView={
			2130969493,	2130969494,	2130969495,	2130969496,
			2130969497,	2130969498,	2130969499,	2130969500,
			2130969501,	2130969502,	2130969503,	2130969504,
			2130969505,	2130969506,	2130969507,	2130969508,
			2130969509,	2130969510,	2130969511,	2130969512,
			2130969513,	2130969514,	2130969515};
	public static final int[] MenuGroup={
			16842766,	16842960,	16843156,	16843230,
			16843231,	16843232	};
	public static final int[] MenuItem={
			16842754,	16842766,	16842960,	16843014,
			16843156,	16843230,	16843231,	16843233,
			16843234,	16843235,	16843236,	16843237,
			16843375,	2130968593,	2130968613,	2130968615,
			2130968634,	2130968895,	2130969249,	2130969250,
			2130969633,	2130970015,	2130970370};
	public static final int[] MenuView={
			16842926,	16843052,	16843053,	16843054,
			16843055,	16843056,	16843057,	2130969707,
			2130970154	};
	public static final int[] PopupWindow={
			16843126,	16843465,	2130969645	};
	public static final int[] PopupWindowBackgroundState={
			2130970139	};
	public static final int[] RecycleListView={
			2130969648,	2130969654	};
	public static final int[] RecyclerView={
			16842948,	16842987,	16842993,	2130969115,
			2130969116,	2130969117,	2130969118,	2130969119,
			2130969366,	2130969760,	2130970053,	2130970131};
	public static final int[] SearchView={
			16842970,	16843039,	16843296,	16843364,
			2130968841,	2130968882,	2130968994,	2130969175,
			2130969251,	2130969363,	2130969725,	2130969726,
			2130969945,	2130969946,	2130970155,	2130970164,
			2130970440	};
	/**
	 * Seven consecutive values, from 2130970005 at index 0 to 2130970011 at index 6.
	 */
	public static final int[] ShimmerLayout={
			2130970005,	2130970006,	2130970007,	2130970008,
			2130970009,	2130970010,	2130970011	};
	public static final int[] Spinner={
			16842930,	16843126,	16843131,	16843362,
			2130969692	};
	/**
	 * Same contents and order as AnimatedStateListDrawableCompat.
	 */
	public static final int[] StateListDrawable={
			16843036,	16843156,	16843157,	16843158,
			16843532,	16843533	};
	public static final int[] StateListDrawableItem={
			16843161	};
	public static final int[] SwitchCompat={
			16843044,	16843045,	16843074,	2130970026,
			2130970057,	2130970173,	2130970174,	2130970178,
			2130970287,	2130970288,	2130970289,	2130970381,
			2130970388,	2130970389	};
	/**
	 * Shares 2130969145, 2130969154, 2130970214 and 2130970259 with AppCompatTextView, but they
	 * are at indices 12 to 15 here and at 16, 17, 20 and 21 there.
	 */
	public static final int[] TextAppearance={
			16842901,	16842902,	16842903,	16842904,
			16842906,	16842907,	16843105,	16843106,
			16843107,	16843108,	16843692,	16844165,
			2130969145,	2130969154,	2130970214,	2130970259};
	/**
	 * Thirty entries. It repeats part of ActionBar at shifted positions, such as 2130968896 at
	 * index 5 here and index 3 in ActionBar.
	 */
	public static final int[] Toolbar={
			16842927,	16843072,	2130968759,	2130968853,
			2130968854,	2130968896,	2130968897,	2130968898,
			2130968899,	2130968900,	2130968901,	2130969487,
			2130969488,	2130969548,	2130969562,	2130969619,
			2130969620,	2130969692,	2130970156,	2130970158,
			2130970159,	2130970301,	2130970305,	2130970306,
			2130970307,	2130970308,	2130970309,	2130970310,
			2130970311,	2130970312};
	/**
	 * Six consecutive values, from 2130970441 at index 0 to 2130970446 at index 5.
	 */
	public static final int[] VerticalSeekBar={
			2130970441,	2130970442,	2130970443,	2130970444,
			2130970445,	2130970446};
	/**
	 * Five entries, with positions 0 to 4 valid.
	 */
	public static final int[] View={
			16842752,	16842970,	2130969650,	2130969653,
			2130970279};
	public static final int[] ViewBackgroundHelper={
			16842964,	2130968669,	2130968670};
	public static final int[] ViewStubCompat={
			16842960,	16842994,	16842995	};
	/**
	 * Seven entries with one constant per position from 0 to 6. The values skip from 2130968941 at
	 * index 2 to 2130968951 at index 3.
	 */
	public static final int[] creative_CircleProgressView={
			2130968939,	2130968940,	2130968941,	2130968951,
			2130968952,	2130968953,	2130968954};
	/**
	 * Eleven entries, and the constants below name only positions 0, 1, 2, 4, 8, 9 and 10.
	 * Positions 3 and 5 to 7 have none.
	 */
	public static final int[] creative_VoiceLineView={
			2130968942,	2130968947,	2130968948,	2130968949,
			2130968950,	2130968955,	2130968956,	2130968957,
			2130968958,	2130968963,	2130968964};
	/**
	 * Each constant is a zero-based position in the array named by its prefix and is meaningful
	 * only with that array. Index 0 of CreativeExtensionCategoryItemView is its single entry.
	 */
	public static final int CreativeExtensionCategoryItemView_creative_type=0;
	/**
	 * circle and radius take the first two positions, 2130968943 and 2130968944.
	 */
	public static final int CreativeRoundStrokeImageView2_creative_image_circle=0;
	public static final int CreativeRoundStrokeImageView2_creative_image_radius=1;
	/**
	 * Position 5 skips the three unnamed entries at 2 to 4 and reads 2130968960.
	 */
	public static final int CreativeRoundStrokeImageView2_creative_stroke_color=5;
	public static final int CreativeRoundStrokeImageView2_creative_stroke_width=6;
	/**
	 * The twenty constants below run 0 to 19 without gaps or repeats, matching the array length of
	 * 20.
	 */
	public static final int CreativeSwitchButton_sb_background=0;
	public static final int CreativeSwitchButton_sb_border_width=1;
	public static final int CreativeSwitchButton_sb_button_color=2;
	/**
	 * Index 3 reads 2130969905.
	 */
	public static final int CreativeSwitchButton_sb_checked=3;
	public static final int CreativeSwitchButton_sb_checked_color=4;
	public static final int CreativeSwitchButton_sb_checkedbutton_color=5;
	public static final int CreativeSwitchButton_sb_checkline_color=6;
	public static final int CreativeSwitchButton_sb_checkline_width=7;
	/**
	 * Index 8 reads 2130969910. The next index, 9, reads 2130969911, the last value before the gap
	 * in the array.
	 */
	public static final int CreativeSwitchButton_sb_effect_duration=8;
	public static final int CreativeSwitchButton_sb_enable_effect=9;
	public static final int CreativeSwitchButton_sb_shadow_color=10;
	public static final int CreativeSwitchButton_sb_shadow_effect=11;
	public static final int CreativeSwitchButton_sb_shadow_offset=12;
	public static final int CreativeSwitchButton_sb_shadow_radius=13;
	public static final int CreativeSwitchButton_sb_show_indicator=14;
	public static final int CreativeSwitchButton_sb_uncheck_color=15;
	public static final int CreativeSwitchButton_sb_uncheckbutton_color=16;
	public static final int CreativeSwitchButton_sb_uncheckcircle_color=17;
	public static final int CreativeSwitchButton_sb_uncheckcircle_radius=18;
	public static final int CreativeSwitchButton_sb_uncheckcircle_width=19;
	/**
	 * The only valid position of its one-entry array.
	 */
	public static final int Creative_KeyboardViewPreviewState_android_state_long_pressable=0;
	/**
	 * The constants for Creative_KeyboardView are ordered by name, not index. Together they use
	 * each of 0 to 10 exactly once.
	 */
	public static final int Creative_KeyboardView_android_keyBackground=2;
	public static final int Creative_KeyboardView_android_keyPreviewHeight=8;
	public static final int Creative_KeyboardView_android_keyPreviewLayout=6;
	public static final int Creative_KeyboardView_android_keyPreviewOffset=7;
	public static final int Creative_KeyboardView_android_keyTextColor=5;
	public static final int Creative_KeyboardView_android_keyTextSize=3;
	public static final int Creative_KeyboardView_android_labelTextSize=4;
	public static final int Creative_KeyboardView_android_popupLayout=10;
	/**
	 * Index 0 reads 16843105, the smallest value in Creative_KeyboardView.
	 */
	public static final int Creative_KeyboardView_android_shadowColor=0;
	public static final int Creative_KeyboardView_android_shadowRadius=1;
	public static final int Creative_KeyboardView_android_verticalCorrection=9;
	/**
	 * Index 0 reads 16843330. These constants stop at 10, leaving index 11 unnamed.
	 */
	public static final int Creative_Keyboard_Key_android_codes=0;
	public static final int Creative_Keyboard_Key_android_iconPreview=7;
	public static final int Creative_Keyboard_Key_android_isModifier=4;
	public static final int Creative_Keyboard_Key_android_isRepeatable=6;
	public static final int Creative_Keyboard_Key_android_isSticky=5;
	public static final int Creative_Keyboard_Key_android_keyEdgeFlags=3;
	/**
	 * The highest named position in Creative_Keyboard_Key, which reads 16843340.
	 */
	public static final int Creative_Keyboard_Key_android_keyIcon=10;
	public static final int Creative_Keyboard_Key_android_keyLabel=9;
	public static final int Creative_Keyboard_Key_android_keyOutputText=8;
	public static final int Creative_Keyboard_Key_android_popupCharacters=2;
	public static final int Creative_Keyboard_Key_android_popupKeyboard=1;
	/**
	 * Index 1 reads 16843341, the same value that appears unnamed at index 11 of
	 * Creative_Keyboard_Key.
	 */
	public static final int Creative_Keyboard_Row_android_keyboardMode=1;
	public static final int Creative_Keyboard_Row_android_rowEdgeFlags=0;
	/**
	 * Index 2 reads 16843327. The four Creative_Keyboard constants cover its four entries exactly.
	 */
	public static final int Creative_Keyboard_android_horizontalGap=2;
	public static final int Creative_Keyboard_android_keyHeight=1;
	public static final int Creative_Keyboard_android_keyWidth=0;
	public static final int Creative_Keyboard_android_verticalGap=3;
	/**
	 * Index 0 reads 2130968939. The seven constants below match the array's seven positions.
	 */
	public static final int creative_CircleProgressView_creative_backColor=0;
	public static final int creative_CircleProgressView_creative_backWidth=1;
	public static final int creative_CircleProgressView_creative_cpv_progress=2;
	public static final int creative_CircleProgressView_creative_progColor=3;
	public static final int creative_CircleProgressView_creative_progFirstColor=4;
	/**
	 * Index 5 reads 2130968953.
	 */
	public static final int creative_CircleProgressView_creative_progStartColor=5;
	public static final int creative_CircleProgressView_creative_progWidth=6;
	/**
	 * Index 0 reads 2130968942.
	 */
	public static final int creative_VoiceLineView_creative_fineness=0;
	public static final int creative_VoiceLineView_creative_lineSpeed=1;
	public static final int creative_VoiceLineView_creative_maxVolume=2;
	/**
	 * Index 4 reads 2130968950. Index 3, 2130968949, has no constant.
	 */
	public static final int creative_VoiceLineView_creative_middleLineHeight=4;
	/**
	 * Index 8 reads 2130968958, skipping the unnamed positions 5 to 7.
	 */
	public static final int creative_VoiceLineView_creative_sensibility=8;
	public static final int creative_VoiceLineView_creative_viewMode=9;
	/**
	 * Index 10 is the last position of the 11-entry array and reads 2130968964.
	 */
	public static final int creative_VoiceLineView_creative_voiceLine=10;
};
