// Stand-in for the SlidingMenu library (com.slidingmenu.lib): SlidingMenu (the library can't be had
// here). A side menu behind the content: toggle() opens it (the content moves aside by the width
// less the behind offset, the menu becomes visible) and closes it again. The shadow and scroll
// scale values are kept but not drawn or animated. SavedState keeps whether the menu was open.
package com.slidingmenu.lib;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private final FrameLayout behind;
    private final CustomViewAbove above;
    private boolean menuShowing;
    private int behindOffset;
    private int shadowWidth;
    private int shadowDrawableRes;
    private float behindScrollScale;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        above = new CustomViewAbove(context);
        addView(behind, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(above, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts view in the menu layer behind the content. */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts view in the content layer above the menu. */
    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void toggle() {
        menuShowing = !menuShowing;
        behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
        above.setTranslationX(menuShowing ? getWidth() - behindOffset : 0);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getContext().getResources().getDimensionPixelSize(resId);
        ((FrameLayout.LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        behind.requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getContext().getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadowDrawableRes = resId;
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), menuShowing);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (savedState.menuShowing != menuShowing) {
            toggle();
        }
    }

    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        final boolean menuShowing;

        SavedState(Parcelable superState, boolean menuShowing) {
            super(superState);
            this.menuShowing = menuShowing;
        }

        SavedState(Parcel in) {
            super(in);
            menuShowing = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(menuShowing ? 1 : 0);
        }
    }
}
