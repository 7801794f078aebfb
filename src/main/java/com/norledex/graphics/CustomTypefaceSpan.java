package com.norledex.graphics;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * TypefaceSpan that draws and measures with the given Typeface instead of a family name.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface face;

    public CustomTypefaceSpan(String family, Typeface face) {
        super(family);
        this.face = face;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(face);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(face);
    }
}
