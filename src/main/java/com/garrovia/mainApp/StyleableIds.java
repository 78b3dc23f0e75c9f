package com.garrovia.mainApp;

/**
 * Attribute arrays for the custom views, read by index. obtainStyledAttributes needs each array in
 * ascending id order, and aapt2 gives an app's attrs ids in name order, so every array lists its
 * attrs alphabetically and the views read them at these positions.
 */
public final class StyleableIds {
    private StyleableIds() {
    }

    /** 0 background, 1 icon, 2 title, 3 title color, 4 title size. */
    public static final int[] buttonWithLeftIconView = {
            R.attr.btnBackground, R.attr.btnIcon, R.attr.btnTitle, R.attr.btnTitleColor, R.attr.btnTitleSize
    };

    /** 0 background (not read), 1 show subtitles, 2 icon, 3 subtitle, 4 title. */
    public static final int[] optionViewAttrs = {
            R.attr.optionBackground, R.attr.optionHasSubtitles, R.attr.optionIcon, R.attr.optionSubtitle,
            R.attr.optionTitle
    };

    /**
     * 0 background, 1 label, 2 label color, 3 completed label, 4 end icon, 5 start icon, 6 icon
     * padding, 7 thumb size, 8 slider auto hide, 9-11 gradient start, mid and end colors, 12 slider
     * background, 13 slider width ratio, 14 right to left, 15 slider text, 16 slider text color,
     * 17 slider text size, 18 track width, 19 slide back to start, 20 track color.
     */
    public static final int[] slideViewAttrs = {
            R.attr.slideBackground, R.attr.slideCaption, R.attr.slideCaptionColor, R.attr.slideCompletedCaption,
            R.attr.slideEndIcon, R.attr.slideIcon, R.attr.slideIconPadding, R.attr.slideIconSize,
            R.attr.slideOnCompleteHide, R.attr.slideShimmerFrom, R.attr.slideShimmerMid, R.attr.slideShimmerTo,
            R.attr.slideThumbBackground, R.attr.slideThumbRatio, R.attr.slideThumbRtl, R.attr.slideThumbText,
            R.attr.slideThumbTextColor, R.attr.slideThumbTextSize, R.attr.slideTrackLength,
            R.attr.slideTrackReturn, R.attr.slideTrackTint
    };

    /** 0 address, 1 had been set, 2 icon, 3 title. */
    public static final int[] PlaceView = {
            R.attr.placeAddress, R.attr.placeHadBeenSet, R.attr.placeIcon, R.attr.placeTitle
    };
}
