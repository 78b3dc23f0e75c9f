/*
 * Builds a slide-to-confirm control: a ViewGroup holding a shimmering centred label and a
 * draggable button, with a rounded track painted along the path already covered. The button's
 * touch handler reports each move's delta, and on release its accumulated position, to a
 * SlideListener created in initViews. That listener updates scrollOffset and dragOffset and
 * requests layout. onLayout and onDraw then place the button, the track and the label text from
 * the sum of the two offsets. When a release reaches the far end, the listener set with
 * setOnCompleteListener is called; otherwise the button can spring back. A direction attribute
 * swaps which end is the start.
 */
package com.garrovia.mainApp.module.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.UiUtils;

import com.garrovia.mainApp.StyleableIds;

public class SlideView extends ViewGroup {

    private ShimmerTextView label;
    private SlideButton slider;
    /**
     * scrollOffset is the button's committed left position and dragOffset is the delta of the drag
     * in progress. All placement and drawing use their sum.
     */
    private int scrollOffset = 0, dragOffset = 0;
    private SlideListener slideListener = null;
    private String labelText = "", completedLabelText = "", sliderText = "";
    private CompleteListener completeListener = null;
    Rect labelBounds = new Rect();

    /**
     * In left-to-right mode startOffset is added to the button's left edge. onMeasure sets it on
     * every pass.
     */
    private int startOffset;
    private static int verticalInset;

    private boolean slideBackToStart, sliderAutoHide, rightToLeft;
    private int startIconRes, endIconRes, iconPadding, backgroundRes, sliderBackgroundRes;
    private int trackWidth, sliderTextColor;
    private float sliderTextSize, sliderWidthRatio;
    private int textColor;

    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;
    private float thumbSize;
    private Paint backgroundPaint;
    private int trackColor;
    private int gradientStartColor, gradientMidColor, gradientEndColor;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position in StyleableIds.slideViewAttrs, so every index must
        // match that array's order. The getString reads return null when an attribute is unset.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableIds.slideViewAttrs,
                0, 0);
        try {
            slideBackToStart = typedArray.getBoolean(19, true);
            sliderAutoHide = typedArray.getBoolean(8, false);
            rightToLeft = typedArray.getBoolean(14, false);
            startIconRes = typedArray.getResourceId(5, 0);
            endIconRes = typedArray.getResourceId(4, 0);
            iconPadding = typedArray.getDimensionPixelSize(6, 20);
            backgroundRes = typedArray.getResourceId(0, android.R.drawable.btn_default);
            sliderBackgroundRes = typedArray.getResourceId(12, android.R.drawable.btn_default);
            trackWidth = typedArray.getDimensionPixelSize(18, 240);
            sliderText = typedArray.getString(15);
            sliderTextColor = typedArray.getColor(16, Color.WHITE);
            sliderTextSize = typedArray.getDimensionPixelSize(17, 44);
            sliderWidthRatio = typedArray.getFloat(13, 0.2f);
            labelText = typedArray.getString(1);
            completedLabelText = typedArray.getString(3);
            textColor = typedArray.getColor(2, Color.BLACK);
            thumbSize = typedArray.getDimensionPixelSize(7, 44);
            trackColor = typedArray.getColor(20, Color.TRANSPARENT);
            gradientStartColor = typedArray.getColor(9, Color.WHITE);
            gradientMidColor = typedArray.getColor(10, Color.WHITE);
            gradientEndColor = typedArray.getColor(11, Color.WHITE);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            typedArray.recycle();
        }
        // initViews must run after the reads, because it builds the paints and both children from
        // these fields.
        initViews();
    }

    private void initViews() {
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        fontMetrics = textPaint.getFontMetrics();

        backgroundPaint = new Paint();
        backgroundPaint.setColor(trackColor);
        setBackgroundResource(backgroundRes);

        label = new ShimmerTextView(getContext());
        label.setText(labelText);
        label.setCompoundDrawablesWithIntrinsicBounds(startIconRes, 0, 0, 0);
        label.setCompoundDrawablePadding(iconPadding);
        label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        label.setPadding(0, (int) UiUtils.dpToPxFloat(getContext(), 6), 0, (int) UiUtils.dpToPxFloat(getContext(), 6));
        // Child order matters: onMeasure reads child 0 back as the label and child 1 as the
        // button.
        addView(label);

        slider = new SlideButton(getContext());
        slider.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        slider.layout(getMeasuredWidth() - slider.getMeasuredWidth(), 5, 0, 5);
        addView(slider);

        slideListener = new SlideListener() {
            @Override
            public void onSlideEnd(int xPosition) {
                // In right-to-left mode the release position is not stored. dragOffset still holds
                // the last move's delta, and completion means the sum has reached 0 or gone below
                // it.
                if (rightToLeft) {
                    if (scrollOffset + dragOffset > 0) {
                        if (slideBackToStart) {
                            dragOffset = 0;
                            scrollOffset = getMeasuredWidth() - slider.getMeasuredWidth();
                            slider.resetPosition();
                            requestLayout();
                            invalidate();
                        }
                    } else {
                        // Unless sliderAutoHide is set, the button is frozen once completion is
                        // reached. resetPosition turns dragging back on.
                        if (!sliderAutoHide) {
                            slider.setDragEnabled(false);
                        }
                        if (completeListener != null) {
                            completeListener.onComplete();
                        }
                    }
                } else {
                    // The accumulated release position becomes the committed offset. Completion
                    // means the button's right edge reaches the view width. Example: width 1000
                    // and button 200, so a release at 800 completes, while 799 springs back if
                    // slideBackToStart is set.
                    scrollOffset = xPosition;
                    dragOffset = 0;

                    if (scrollOffset + slider.getMeasuredWidth() < getMeasuredWidth()) {
                        if (slideBackToStart) {
                            scrollOffset = 0;
                            slider.resetPosition();
                            requestLayout();
                            invalidate();
                        }
                    } else {
                        if (!sliderAutoHide) {
                            slider.setDragEnabled(false);
                        }
                        if (completeListener != null) {
                            completeListener.onComplete();
                        }
                    }
                }
            }

            @Override
            public void onSlideMove(int xPosition) {
                if (slider != null) {
                    // xPosition is the delta from touch-down, not an absolute position. Layout
                    // adds it to scrollOffset.
                    dragOffset = xPosition;

                    requestLayout();
                    invalidate();
                }
            }
        };
        slider.setSlideListener(slideListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rightToLeft) {
            RectF trackRect;
            if (scrollOffset + dragOffset >= getMeasuredWidth()) {
                trackRect = new RectF(getMeasuredWidth() + slider.getMeasuredWidth(), verticalInset, getMeasuredWidth(), getMeasuredHeight() - verticalInset);
            } else if ((scrollOffset - slider.getMeasuredWidth()) >= getMeasuredWidth()) {
                trackRect = new RectF(getMeasuredWidth() - scrollOffset, verticalInset, getMeasuredWidth(), getMeasuredHeight() - verticalInset);
            } else {
                // The right-to-left track runs from the button's position to the right end. It
                // starts at 0 once the sum goes negative.
                if (scrollOffset + dragOffset <= 0) {
                    trackRect = new RectF(0, verticalInset, getMeasuredWidth(), getMeasuredHeight() - verticalInset);
                } else {
                    trackRect = new RectF(scrollOffset + dragOffset, verticalInset, getMeasuredWidth(), getMeasuredHeight() - verticalInset);
                }

            }
            canvas.drawRoundRect(trackRect, 12, 12, backgroundPaint);
        } else {
            // The left-to-right track runs from startOffset to half a button height past the
            // button's left edge, so it ends under the button. Nothing is drawn while the button
            // sits at the start.
            if (scrollOffset + dragOffset > 0) {
                RectF trackRect = new RectF(startOffset, verticalInset, scrollOffset + dragOffset + startOffset + slider.getMeasuredHeight() / 2, getMeasuredHeight() - verticalInset);
                canvas.drawRoundRect(trackRect, 12, 12, backgroundPaint);
            }
        }

        // Switch the label to its completed state once the slider reaches the end
        if (rightToLeft) {
            // These checks use the live sum, so the label flips to its completed text as soon as a
            // drag reaches the end, before the finger lifts.
            if (scrollOffset + dragOffset <= 0) {
                label.setText(completedLabelText);
                label.setCompoundDrawablesWithIntrinsicBounds(endIconRes, 0, 0, 0);
            } else {
                label.setText(labelText);
                label.setCompoundDrawablesWithIntrinsicBounds(startIconRes, 0, 0, 0);
            }
        } else {
            if (scrollOffset + dragOffset + slider.getMeasuredWidth() >= getMeasuredWidth()) {
                label.setText(completedLabelText);
                label.setCompoundDrawablesWithIntrinsicBounds(endIconRes, 0, 0, 0);
            } else {
                label.setText(labelText);
                label.setCompoundDrawablesWithIntrinsicBounds(startIconRes, 0, 0, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int labelLeft, labelTop, labelRight, labelBottom;
        if (rightToLeft) {
            label.getGlobalVisibleRect(labelBounds);
            if (scrollOffset + dragOffset <= 0) {
                slider.layout(0, 0, slider.getMeasuredWidth(), slider.getMeasuredHeight() - verticalInset);
                // The label is centred in the space to the right of the button. Example: width
                // 1000, button 200 and label 300 give left 450 and right 770.
                labelLeft = (getMeasuredWidth() - slider.getWidth()) / 2 - label.getMeasuredWidth() / 2 + slider.getWidth();
                labelTop = getMeasuredHeight() / 2 - label.getMeasuredHeight() / 2;
                labelRight = (getMeasuredWidth() - slider.getWidth()) / 2 + label.getMeasuredWidth() / 2 + 20 + slider.getWidth();
            } else if (scrollOffset + dragOffset < getMeasuredWidth() - slider.getMeasuredWidth()) {
                slider.layout(scrollOffset + dragOffset, verticalInset, scrollOffset + dragOffset + slider.getMeasuredWidth(), slider.getMeasuredHeight() - verticalInset);
                // While the button is mid-track, this early return leaves the label where the last
                // full layout put it.
                return;
            } else {
                slider.layout(getMeasuredWidth() - slider.getMeasuredWidth(), verticalInset, getMeasuredWidth(), slider.getMeasuredHeight() - verticalInset);
                labelLeft = (getMeasuredWidth() - slider.getWidth()) / 2 - label.getMeasuredWidth() / 2;
                labelTop = getMeasuredHeight() / 2 - label.getMeasuredHeight() / 2;
                labelRight = (getMeasuredWidth() - slider.getWidth()) / 2 + label.getMeasuredWidth() / 2 + 20;
            }
        } else {
            // The sum is clamped to 0 through width minus button width. Example: width 1000 and
            // button 200, so a sum of -50 puts the button at 0 and a sum of 900 puts it at 800.
            if (scrollOffset + dragOffset <= 0) {
                slider.layout(0 + startOffset, verticalInset, slider.getMeasuredWidth() + startOffset, slider.getMeasuredHeight() - verticalInset);
            } else if (scrollOffset + dragOffset + slider.getMeasuredWidth() < getMeasuredWidth()) {
                slider.layout(scrollOffset + dragOffset + startOffset, verticalInset, scrollOffset + dragOffset + slider.getMeasuredWidth() + startOffset, slider.getMeasuredHeight() - verticalInset);
            } else {
                slider.layout(getMeasuredWidth() - slider.getMeasuredWidth() - startOffset, verticalInset, getMeasuredWidth() - startOffset, slider.getMeasuredHeight() - verticalInset);
            }

            // The label is centred on the whole view, with 20 extra pixels on its right. Example:
            // width 1000 and label 300 give 350 to 670.
            labelLeft = getMeasuredWidth() / 2 - label.getMeasuredWidth() / 2;
            labelTop = getMeasuredHeight() / 2 - label.getMeasuredHeight() / 2;
            labelRight = getMeasuredWidth() / 2 + label.getMeasuredWidth() / 2 + 20;
        }
        labelBottom = getMeasuredHeight() / 2 + label.getMeasuredHeight() / 2;
        label.layout(labelLeft, labelTop, labelRight, labelBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rightToLeft) {
            // This runs on each measure pass, including those caused by the listener's
            // requestLayout, so scrollOffset returns to the direction's start every time. The
            // right-to-left values come from the previous pass's sizes, which are 0 on the first
            // pass.
            startOffset = getMeasuredWidth() - slider.getMeasuredWidth();
            scrollOffset = getMeasuredWidth() - slider.getMeasuredWidth();
        } else {
            startOffset = 0;
            scrollOffset = 0;
        }
        // measureChildren goes in index order, so the label is measured before the button, which
        // copies the label's height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        label = (ShimmerTextView) getChildAt(0);
        slider = (SlideButton) getChildAt(1);
        setMeasuredDimension(widthMeasureSpec, slider.getMeasuredHeight());
    }

    public void setOnCompleteListener(CompleteListener listener) {
        completeListener = listener;
    }

    /**
     * Returns both offsets to 0 and re-enables dragging. In right-to-left mode, the measure pass
     * that follows moves scrollOffset back to the right end.
     */
    public void reset() {
        scrollOffset = 0;
        dragOffset = 0;

        if (slider != null) {
            slider.resetPosition();
        }

        requestLayout();
        invalidate();
    }

    // Receives the slider's drag offset while moving and its final position on release.
    private interface SlideListener {
        abstract void onSlideMove(int xPosition);

        abstract void onSlideEnd(int xPosition);
    }

    /**
     * The draggable button. accumulatedX sums finished drags and is what a release reports;
     * dragDeltaX is the current drag's delta from touch-down.
     */
    private class SlideButton extends View {
        private Paint textPaint = null;
        private boolean dragEnabled;

        private SlideListener slideListener = null;
        private Paint.FontMetrics fontMetrics;
        private float touchStartX = 0f, accumulatedX = 0f, dragDeltaX = 0f;

        public SlideButton(Context context) {
            this(context, null);
        }

        public SlideButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            initPaint();
        }

        private void initPaint() {
            textPaint = new Paint();
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(sliderTextColor);
            textPaint.setTextSize(sliderTextSize);
            fontMetrics = textPaint.getFontMetrics();

            setBackgroundResource(sliderBackgroundRes);

            dragEnabled = true;
        }

        public void resetPosition() {
            if (rightToLeft) {
                touchStartX = getMeasuredWidth() - slider.getMeasuredWidth();
                accumulatedX = getMeasuredWidth() - slider.getMeasuredWidth();
                dragDeltaX = 0f;
            } else {
                touchStartX = 0f;
                accumulatedX = 0f;
                dragDeltaX = 0f;
            }

            dragEnabled = true;
        }

        public void setDragEnabled(boolean dragEnabled) {
            this.dragEnabled = dragEnabled;
        }

        public void setSlideListener(SlideListener listener) {
            this.slideListener = listener;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // This baseline centres the glyph box, because fontMetrics.top is negative and bottom
            // positive. Example: height 100, top -40 and bottom 10 give 65, so the box spans 25 to
            // 75.
            float yPos = (getMeasuredHeight() - fontMetrics.top - fontMetrics.bottom) / 2;
            canvas.drawText(sliderText == null ? "" : sliderText, getMeasuredWidth() / 2, yPos, textPaint);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // Width is sliderWidthRatio times the offered width, so 1000 at 0.2 gives 200. Height
            // copies the label's measured height, so the label must already be measured.
            int width = (int) (widthSize * sliderWidthRatio);
            int height = label.getMeasuredHeight();
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only allow dragging while enabled.
            if (dragEnabled) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //remember the initial touch offset
                    touchStartX = event.getRawX();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchStartX = 0f;
                    // The drag is folded into the total before reporting it. Example: drags of 120
                    // and then 300 report 120 and then 420.
                    accumulatedX += dragDeltaX;
                    dragDeltaX = 0f;
                    if (slideListener != null) {
                        slideListener.onSlideEnd((int) accumulatedX);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Raw screen coordinates keep the delta steady while layout moves the button
                    // under the finger.
                    dragDeltaX = event.getRawX() - touchStartX;

                    //scroll the view
                    if (slideListener != null) {
                        slideListener.onSlideMove((int) dragDeltaX);
                    }
                    return true;
                }
                // Other actions, such as cancel, are not consumed.
                return false;
            }
            // While dragging is disabled, every event is consumed and ignored, so touches do not
            // pass through to views behind the button.
            return true;
        }
    }

    /**
     * The label text is painted with a three-colour gradient that is moved every half second to
     * look like a passing shine.
     */
    private class ShimmerTextView extends AppCompatTextView {
        private Paint shimmerPaint;
        private LinearGradient shimmerGradient;
        private Matrix shimmerMatrix;
        private int shimmerOffset, textWidth;

        public ShimmerTextView(Context context) {
            super(context, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (shimmerMatrix != null) {
                // Each frame moves the gradient by a fourteenth of the text width, and once the
                // offset passes twice the width it wraps to minus the width. Example: width 280
                // moves in 20-pixel steps from -280 up to 560.
                shimmerOffset += textWidth / 14;
                if (shimmerOffset > (textWidth * 2)) {
                    shimmerOffset = -(textWidth);
                }
                shimmerMatrix.setTranslate(shimmerOffset, 0);
                shimmerGradient.setLocalMatrix(shimmerMatrix);
                // Scheduling the next frame from onDraw keeps the animation running for as long as
                // the view keeps being drawn.
                postInvalidateDelayed(500);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The gradient is built only on the first non-zero size, so later size changes keep
            // the first width. MIRROR tiling covers the area beyond that width.
            if (textWidth == 0) {
                textWidth = getMeasuredWidth();
                if (textWidth > 0) {
                    // getPaint returns the TextView's own paint, so the shader set on it changes
                    // how the text is drawn.
                    shimmerPaint = getPaint();
                    shimmerGradient = new LinearGradient(0, 0, textWidth, 0,
                            new int[]{gradientStartColor, gradientMidColor, gradientEndColor},
                            null,
                            Shader.TileMode.MIRROR);
                    shimmerPaint.setShader(shimmerGradient);
                    shimmerMatrix = new Matrix();
                }
            }
        }
    }

    /**
     * onSlideEnd calls this when a release reaches the completion end.
     */
    public interface CompleteListener {
        abstract void onComplete();
    }
}
