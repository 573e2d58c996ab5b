package com.lorrora.bruce.widget.adapter.superslim;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Section layout of a SuperSlimLayoutManager list. Each item view carries SuperSlimLayoutParams
 * telling which section it belongs to (the adapter position of the section's first row) and
 * whether it is the section's header.
 */
public final class SuperSlimLayout {

    /**
     * The span count of a plain linear section.
     */
    public static final int DEFAULT = SuperSlimConfig.DEFAULT_SPAN_COUNT;

    /**
     * Header display flags, read from SuperSlimLayoutParams.gravity.
     */
    public static final int HEADER_INLINE = 0x01;
    public static final int HEADER_OVERLAY = 0x08;
    public static final int HEADER_STICKY = 0x10;

    private SuperSlimLayout() {
    }

    public static class SuperSlimLayoutParams extends RecyclerView.LayoutParams {

        public boolean isHeader;

        /**
         * How a header is shown (HEADER_* flags; Gravity.CENTER, 17, is an inline sticky header).
         */
        public int gravity = HEADER_INLINE | HEADER_STICKY;

        private int sectionIndex;

        private int spanCount = SuperSlimConfig.DEFAULT_SPAN_COUNT;

        private int span = 1;

        public SuperSlimLayoutParams(int width, int height) {
            super(width, height);
        }

        public SuperSlimLayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public SuperSlimLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public SuperSlimLayoutParams(SuperSlimLayoutParams source) {
            super((ViewGroup.MarginLayoutParams) source);
            isHeader = source.isHeader;
            gravity = source.gravity;
            sectionIndex = source.sectionIndex;
            spanCount = source.spanCount;
            span = source.span;
        }

        /**
         * New params from a view's current ones, keeping size, margins and, for section params,
         * the section values.
         */
        public static SuperSlimLayoutParams from(ViewGroup.LayoutParams params) {
            if (params == null) {
                return new SuperSlimLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (params instanceof SuperSlimLayoutParams) {
                return new SuperSlimLayoutParams((SuperSlimLayoutParams) params);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                return new SuperSlimLayoutParams((ViewGroup.MarginLayoutParams) params);
            }
            return new SuperSlimLayoutParams(params);
        }

        public boolean isFullWidth() {
            return (gravity & HEADER_INLINE) != 0;
        }

        public boolean canWrapContent() {
            return (gravity & HEADER_OVERLAY) != 0;
        }

        public int getSectionIndex() {
            return sectionIndex;
        }

        public void setSectionIndex(int sectionIndex) {
            this.sectionIndex = sectionIndex;
        }

        public void setSpanCount(int spanCount) {
            this.spanCount = spanCount;
        }

        public int getSpan() {
            return span;
        }

        public void setSpan(int span) {
            this.span = span;
        }
    }
}
