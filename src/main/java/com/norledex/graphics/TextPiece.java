package com.norledex.graphics;

import android.graphics.Typeface;

/**
 * One run of a BorderLabel. A null face and zero size or colour take the label's own; flags are
 * 1 underline, 2 centre, 4 indent (indent, indent2) and 8 link (url).
 */
public class TextPiece {
    public String text;
    public Typeface face;
    public int size;
    public int adjustsize;
    public int color;
    public int flags;
    public String url;
    public int indent;
    public int indent2;

    public TextPiece(String text, Typeface face, int size, int adjustsize, int color, int flags, String url, int indent, int indent2) {
        this.text = text;
        this.face = face;
        this.size = size;
        this.adjustsize = adjustsize;
        this.color = color;
        this.flags = flags;
        this.url = url;
        this.indent = indent;
        this.indent2 = indent2;
    }
}
