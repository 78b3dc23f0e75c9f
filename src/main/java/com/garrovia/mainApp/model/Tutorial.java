/*
 * Tutorial pages, each tying a MediaType to title and message string resources, a picture resource
 * and a raw video resource, with -1 marking a resource the page lacks. Steps recorded per language
 * come as _TW, _EN and _CN constants that share a title and message and each name a video. Rental
 * coupon steps have a title and a video but -1 for the message. Every constant uses VIDEO and -1
 * for the picture.
 */
package com.garrovia.mainApp.model;

import com.garrovia.mainApp.R;

public enum Tutorial {
    /**
     * The number in a constant's name does not follow its video's number; for example, TUTORIAL_10
     * plays tutorial_video_08.
     */
    TUTORIAL_0(MediaType.VIDEO, R.string.tutorial_title_0,R.string.tutorial_message_0,-1,R.raw.tutorial_video_01),
    
    TUTORIAL_1_TW(MediaType.VIDEO, R.string.tutorial_title_1, R.string.tutorial_message_1, -1, R.raw.tutorial_video_02_tw),
    TUTORIAL_1_EN(MediaType.VIDEO, R.string.tutorial_title_1, R.string.tutorial_message_1, -1, R.raw.tutorial_video_02_en),
    TUTORIAL_1_CN(MediaType.VIDEO, R.string.tutorial_title_1, R.string.tutorial_message_1, -1, R.raw.tutorial_video_02_cn),
    
    TUTORIAL_2_TW(MediaType.VIDEO, R.string.tutorial_title_2, R.string.tutorial_message_2, -1, R.raw.tutorial_video_03_tw),
    TUTORIAL_2_EN(MediaType.VIDEO, R.string.tutorial_title_2, R.string.tutorial_message_2, -1, R.raw.tutorial_video_03_en),
    TUTORIAL_2_CN(MediaType.VIDEO, R.string.tutorial_title_2, R.string.tutorial_message_2, -1, R.raw.tutorial_video_03_cn),

    TUTORIAL_5(MediaType.VIDEO, R.string.tutorial_title_5,R.string.tutorial_message_5, -1, R.raw.tutorial_video_06),
    TUTORIAL_9(MediaType.VIDEO, R.string.tutorial_title_9,R.string.tutorial_message_9, -1, R.raw.tutorial_video_10),
    TUTORIAL_10(MediaType.VIDEO, R.string.tutorial_title_10,R.string.tutorial_message_10, -1, R.raw.tutorial_video_08),
    TUTORIAL_11(MediaType.VIDEO, R.string.tutorial_title_11,R.string.tutorial_message_11,-1,R.raw.tutorial_video_09),
    TUTORIAL_12(MediaType.VIDEO, R.string.tutorial_title_12,R.string.tutorial_message_12,-1,R.raw.tutorial_video_11),
    TUTORIAL_13_TW(MediaType.VIDEO, R.string.tutorial_title_13,R.string.tutorial_message_13, -1, R.raw.tutorial_video_13_tw),
    TUTORIAL_13_EN(MediaType.VIDEO, R.string.tutorial_title_13,R.string.tutorial_message_13, -1, R.raw.tutorial_video_13_en),
    TUTORIAL_13_CN(MediaType.VIDEO, R.string.tutorial_title_13,R.string.tutorial_message_13, -1, R.raw.tutorial_video_13_cn),


    TUTORIAL_14_TW(MediaType.VIDEO, R.string.tutorial_title_14,R.string.tutorial_message_14, -1, R.raw.tutorial_video_14_tw),
    TUTORIAL_14_EN(MediaType.VIDEO, R.string.tutorial_title_14,R.string.tutorial_message_14, -1, R.raw.tutorial_video_14_en),
    TUTORIAL_14_CN(MediaType.VIDEO, R.string.tutorial_title_14,R.string.tutorial_message_14, -1, R.raw.tutorial_video_14_tw),

    TUTORIAL_15(MediaType.VIDEO, R.string.tutorial_title_15,R.string.tutorial_message_15, -1, R.raw.tutorial_video_15),

    /**
     * These pages pass -1 as the message, so getMessageResId must be checked before the id is
     * resolved to a string.
     */
    TUTORIAL_RENTAL_COUPON_1_TW(MediaType.VIDEO, R.string.tutorial_title_rental_coupon_1, -1,-1,R.raw.tutorial_rental_coupon_01_tw),
    TUTORIAL_RENTAL_COUPON_1_EN(MediaType.VIDEO, R.string.tutorial_title_rental_coupon_1, -1,-1,R.raw.tutorial_rental_coupon_01_en),
    TUTORIAL_RENTAL_COUPON_1_CN(MediaType.VIDEO, R.string.tutorial_title_rental_coupon_1, -1,-1,R.raw.tutorial_rental_coupon_01_cn),

    TUTORIAL_RENTAL_COUPON_2_TW(MediaType.VIDEO, R.string.tutorial_title_rental_coupon_2, -1,-1,R.raw.tutorial_rental_coupon_02_tw),
    TUTORIAL_RENTAL_COUPON_2_EN(MediaType.VIDEO, R.string.tutorial_title_rental_coupon_2, -1,-1,R.raw.tutorial_rental_coupon_02_en),
    TUTORIAL_RENTAL_COUPON_2_CN(MediaType.VIDEO, R.string.tutorial_title_rental_coupon_2, -1,-1,R.raw.tutorial_rental_coupon_02_cn),

    TUTORIAL_RENTAL_COUPON_3_TW(MediaType.VIDEO, R.string.tutorial_title_rental_coupon_3, -1,-1,R.raw.tutorial_rental_coupon_03_tw),
    TUTORIAL_RENTAL_COUPON_3_EN(MediaType.VIDEO, R.string.tutorial_title_rental_coupon_3, -1,-1,R.raw.tutorial_rental_coupon_03_en),
    TUTORIAL_RENTAL_COUPON_3_CN(MediaType.VIDEO, R.string.tutorial_title_rental_coupon_3, -1,-1,R.raw.tutorial_rental_coupon_03_cn);





    /**
     * A -1 in any of these int fields means the page has no such resource.
     */
    private MediaType mType;
    private int mTitleResId;
    private int mMessageResId;
    private int mPicResId;
    private int mVideoResId;


    /**
     * Argument order is type, title, message, picture, video; the last four are all ints, so a
     * swap still compiles.
     */
    Tutorial(MediaType type, int titleResId, int messageResId, int picResId,int videoResId ) {
        this.mType = type;
        this.mTitleResId = titleResId;
        this.mMessageResId = messageResId;
        this.mPicResId = picResId;
        this.mVideoResId = videoResId;

    }
    /**
     * Returns -1 for the rental coupon pages.
     */
    public int getMessageResId() {
        return mMessageResId;
    }

    /**
     * Returns -1 for every constant.
     */
    public int getPicResId() {
        return mPicResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public MediaType getType() {
        return mType;
    }
    public int getVideoResId() {
        return mVideoResId;
    }
}
