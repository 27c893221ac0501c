package com.zenvomex.mobileapp;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that applies a Typeface object, not only a family name, to the text it covers.
 */
public class CustomTypefaceSpan extends TypefaceSpan
{
    private final Typeface typeface;

    /**
     * Create a new span that draws text with the specified typeface.
     * 
     * @param family The base font family name.
     * @param type   The typeface to apply.
     */
    public CustomTypefaceSpan(String family, Typeface type)
    {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        applyTypefaceStyle (ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint)
    {
        applyTypefaceStyle(paint, typeface);
    }

    private static void applyTypefaceStyle(Paint paint, Typeface tf) 
    {
        Typeface old = paint.getTypeface();
        // A paint with no typeface is treated as style 0 (normal).
        int oldStyle = old == null ? 0 :old.getStyle();        
        // fake holds the styles the old paint had but tf lacks. For example, old BOLD_ITALIC (3)
        // and tf NORMAL (0) give fake 3, so bold and italic are both synthesised.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) 
        {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) 
        {
            // Synthesised italic is drawn by skewing the glyphs.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
}
