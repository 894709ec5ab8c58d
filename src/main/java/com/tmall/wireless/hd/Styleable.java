/*
 * Holds integer arrays paired with index constants. Each constant named Array_attr is a position
 * in the array named Array, and every array here has exactly one constant for each of its
 * positions. The constants are listed by name rather than by index, so their order in the source
 * says nothing about their values. If an array is passed to obtainStyledAttributes, it must stay
 * in ascending order, as each one here is, and the returned TypedArray is read at these indices.
 * Inserting or removing an entry therefore means renumbering that array's constants.
 */
package com.tmall.wireless.hd;

public final class Styleable {
    /**
     * A one-element array, so its only constant, tipBackground, is index 0.
     */
    public static final int[] BubbleTextView = {
            0x7f010037
    };
    public static final int BubbleTextView_tipBackground = 0x00000000;
    /**
     * Eight entries, and the constants cover 0 to 7. For example, fillColor is 1 and reads the
     * second entry, and orientation at 3 is listed before pageColor at 2.
     */
    public static final int[] CirclePageIndicator = {
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a, 0x7f01001b
    };
    public static final int CirclePageIndicator_centered = 0x00000000;
    public static final int CirclePageIndicator_fillColor = 0x00000001;
    public static final int CirclePageIndicator_orientation = 0x00000003;
    public static final int CirclePageIndicator_pageColor = 0x00000002;
    public static final int CirclePageIndicator_radius = 0x00000004;
    public static final int CirclePageIndicator_snap = 0x00000005;
    public static final int CirclePageIndicator_strokeColor = 0x00000006;
    public static final int CirclePageIndicator_strokeWidth = 0x00000007;
    /**
     * The HAbsListView constants start before their array is declared. Together they cover indices
     * 0 to 6 of its seven entries; for example, cacheColorHint at 4 reads the fifth.
     */
    public static final int HAbsListView_cacheColorHint = 0x00000004;
    public static final int HAbsListView_drawSelectorOnTop = 0x00000000;
    public static final int HAbsListView_fastScrollEnabled = 0x00000005;
    public static final int HAbsListView_listSelector = 0x00000001;
    public static final int HAbsListView_scrollingCache = 0x00000002;
    public static final int[] HAbsListView = {
            0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
            0x7f01003d, 0x7f01003e
    };
    public static final int HAbsListView_smoothScrollbar = 0x00000006;
    public static final int HAbsListView_textFilterEnabled = 0x00000003;
    /**
     * Seven HGridView entries indexed 0 to 6. For example, numRows at 4 reads the fifth entry and
     * numColumns at 5 reads the sixth.
     */
    public static final int HGridView_gravity = 0x00000006;
    public static final int HGridView_horizontalSpacing = 0x00000000;
    public static final int HGridView_numColumns = 0x00000005;
    public static final int HGridView_numRows = 0x00000004;
    public static final int[] HGridView = {
            0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
            0x7f010044, 0x7f010045
    };
    public static final int HGridView_rowHeight = 0x00000003;
    public static final int HGridView_stretchMode = 0x00000002;
    public static final int HGridView_verticalSpacing = 0x00000001;
    /**
     * Six HListView entries indexed 0 to 5. entries is index 0, and headerDividersEnabled,
     * declared after the array, is the last at 5.
     */
    public static final int HListView_choiceMode = 0x00000003;
    public static final int HListView_divider = 0x00000001;
    public static final int HListView_dividerWidth = 0x00000002;
    public static final int HListView_entries = 0x00000000;
    public static final int HListView_footerDividersEnabled = 0x00000004;
    public static final int[] HListView = {
            0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a,
            0x7f01004b
    };
    public static final int HListView_headerDividersEnabled = 0x00000005;
    /**
     * A single-element array whose one constant is index 0.
     */
    public static final int[] navFrameAttrs = {
            0x7f01002e
    };
    public static final int navFrameAttrs_portrait_navframeWidth = 0x00000000;
    /**
     * Five PadCustomTabWidget entries. initialIndex is declared first but is the last at 4, and
     * slide is 0.
     */
    public static final int PadCustomTabWidget_initialIndex = 0x00000004;
    public static final int[] PadCustomTabWidget = {
            0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d
    };
    public static final int PadCustomTabWidget_slide = 0x00000000;
    public static final int PadCustomTabWidget_slideDuration = 0x00000002;
    public static final int PadCustomTabWidget_slideFillView = 0x00000003;
    public static final int PadCustomTabWidget_tabHostId = 0x00000001;
    /**
     * Four PageScrollController entries indexed 0 to 3, from barColor at 0 to fadeDuration at 3.
     */
    public static final int PageScrollController_barColor = 0x00000000;
    public static final int PageScrollController_fadeDelay = 0x00000002;
    public static final int PageScrollController_fadeDuration = 0x00000003;
    public static final int PageScrollController_highlightColor = 0x00000001;
    public static final int[] PageScrollController = {
            0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036
    };
    /**
     * Four PageScrollView entries. timePerios at 2 is declared after the array but still indexes
     * its third entry.
     */
    public static final int PageScrollView_autoScroll = 0x00000001;
    public static final int PageScrollView_defaultScreen = 0x00000000;
    public static final int PageScrollView_isCirle = 0x00000003;
    public static final int[] PageScrollView = {
            0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032
    };
    public static final int PageScrollView_timePerios = 0x00000002;
    /**
     * Sixteen PullToRefresh entries with indices 0x0 to 0xf. For example, ptrMode at 4 reads the
     * fifth entry and ptrDrawableBottom at 0xf (15) reads the last.
     */
    public static final int PullToRefresh_ptrAdapterViewBackground = 0x0000000d;
    public static final int PullToRefresh_ptrAnimationStyle = 0x0000000c;
    public static final int PullToRefresh_ptrDrawable = 0x00000006;
    public static final int PullToRefresh_ptrDrawableBottom = 0x0000000f;
    public static final int PullToRefresh_ptrDrawableEnd = 0x00000008;
    public static final int PullToRefresh_ptrDrawableStart = 0x00000007;
    public static final int PullToRefresh_ptrDrawableTop = 0x0000000e;
    public static final int PullToRefresh_ptrHeaderBackground = 0x00000001;
    public static final int PullToRefresh_ptrHeaderSubTextColor = 0x00000003;
    public static final int PullToRefresh_ptrHeaderTextAppearance = 0x0000000a;
    public static final int PullToRefresh_ptrHeaderTextColor = 0x00000002;
    public static final int PullToRefresh_ptrMode = 0x00000004;
    public static final int PullToRefresh_ptrOverScroll = 0x00000009;
    public static final int PullToRefresh_ptrRefreshableViewBackground = 0x00000000;
    public static final int PullToRefresh_ptrShowIndicator = 0x00000005;
    public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f
    };
    public static final int PullToRefresh_ptrSubHeaderTextAppearance = 0x0000000b;
    /**
     * Thirteen TitlePageIndicator entries indexed 0 to 0xc. textSize at 0xa is 10, and topPadding,
     * declared after the array, is the last at 12.
     */
    public static final int TitlePageIndicator_clipPadding = 0x00000000;
    public static final int TitlePageIndicator_footerColor = 0x00000001;
    public static final int TitlePageIndicator_footerIndicatorHeight = 0x00000004;
    public static final int TitlePageIndicator_footerIndicatorStyle = 0x00000003;
    public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 0x00000005;
    public static final int TitlePageIndicator_footerLineHeight = 0x00000002;
    public static final int TitlePageIndicator_footerPadding = 0x00000006;
    public static final int TitlePageIndicator_selectedBold = 0x00000008;
    public static final int TitlePageIndicator_selectedColor = 0x00000007;
    public static final int TitlePageIndicator_textColor = 0x00000009;
    public static final int TitlePageIndicator_textSize = 0x0000000a;
    public static final int TitlePageIndicator_titlePadding = 0x0000000b;
    public static final int[] TitlePageIndicator = {
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
            0x7f010026, 0x7f010027, 0x7f010028
    };
    public static final int TitlePageIndicator_topPadding = 0x0000000c;
    /**
     * Four ViewPagerIndicator entries. vpiTitlePageIndicatorStyle at 1 is listed last, after the
     * tab styles at 2 and 3.
     */
    public static final int[] ViewPagerIndicator = {
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013
    };
    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0x00000000;
    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0x00000002;
    public static final int ViewPagerIndicator_vpiTabTextStyle = 0x00000003;
    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 0x00000001;
}
