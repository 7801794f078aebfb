/*
 * Label that builds styled text from a sequence of TextPiece objects, appending each piece's text
 * to one SpannableStringBuilder and marking that range with spans for typeface, size, color,
 * underline, link and indent. Per piece values win over the label's own face, size and color
 * fields, which in turn win over built in defaults. The builder is kept across calls, so addPiece
 * extends the current text while setPieces empties it and starts over.
 */
package com.norledex.graphics;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;

import java.util.ArrayList;

public class BorderLabel extends BorderTextView {

    private final Activity activity;
    protected SpannableStringBuilder text;
    public Typeface face;
    public int color;
    public int size;
    public int adjustsize;

    public BorderLabel(Activity activity) {
        this(activity, 0, 0, 0, 0, 0, 0);
    }

    public BorderLabel(Activity activity, int width, int height) {
        this(activity, 0, 0, width, height, 0, 0);
    }

    public BorderLabel(Activity activity, int x, int y, int width, int height) {
        this(activity, x, y, width, height, 0, 0);
    }
    public BorderLabel(Activity activity, int x, int y, int width, int height, int right, int bottom) {
        super(activity, x, y, width, height, right, bottom);
        this.activity = activity;
        text = new SpannableStringBuilder();
    }

    /**
     * Every span covers exactly the start to end range of the newly appended text, so earlier
     * pieces keep their own styling.
     */
    public void addPiece(TextPiece p) {
        int start = text.length();
        int end = start + p.text.length();
        text.append(p.text);

        Typeface pface = null;
        if (p.face != null)
            pface = p.face;
        else
            if (face != null)
                pface = face;
        if (pface != null) {
            text.setSpan(new CustomTypefaceSpan("mono", pface), start, end, 0);
        }
        // Zero means unset at each level: a piece size of 0, a label size of 16 and an adjustsize
        // of -2 give 14 sp, and with both sizes 0 the base is 12.
        int psize = 0;
        if (p.size != 0)
            psize = p.size;
        else
            if (size != 0)
                psize = size;
            else
                psize = 12;
        if (p.adjustsize != 0)
            psize += p.adjustsize;
        // The size span is skipped only when the adjustment brings the total to exactly zero, such
        // as a base of 12 with adjustsize -12.
        if (psize != 0) {
            text.setSpan(new AbsoluteSizeSpan(psize, true), start, end, 0);
        }


        // Because zero means unset, neither a piece nor the label can ask for color value 0; the
        // last fallback is opaque black.
        int pcolor = 0;
        if (p.color != 0)
            pcolor = p.color;
        else
            if (color != 0)
                pcolor = color;
            else
                pcolor = Color.BLACK;
        if (pcolor != 0) {
            text.setSpan(new ForegroundColorSpan(pcolor), start, end, 0);
        }
        // underline
        if ((p.flags & 1) != 0) {
            text.setSpan(new UnderlineSpan(), start, end, 0);
        }
        // center: only logged
        if ((p.flags & 2) != 0) {
            Log.d(ViewExtra.logstring, "Center[" +  p.text + "]");
        }
        // link
        if ((p.flags & 8) != 0) {
            // LinkMovementMethod is needed for taps on the link span to be handled.
            text.setSpan(new BorderLabelSpan(activity, p.url), start, end, 0);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        // indent
        if ((p.flags & 4) != 0) {
            // indent is the margin of the first line of each paragraph in the range and indent2
            // that of the remaining lines, both in pixels.
            LeadingMarginSpan.Standard indentspan = new LeadingMarginSpan.Standard(p.indent, p.indent2);
            text.setSpan(indentspan, start, end, 0);
            Log.d(ViewExtra.logstring, "Indent " + p.indent +  "," + p.indent2);

        }
        // The view's text is refreshed after every piece, so a label built piece by piece updates
        // as it goes.
        super.setText(text);
    }
    /**
     * Replaces the whole text; an empty list leaves the label blank.
     */
    public void setPieces(ArrayList<TextPiece> pieces) {
        text.clear();
        text.clearSpans();
        for (int i = 0; i < pieces.size(); i++) {
            TextPiece p = pieces.get(i);
            addPiece(p);
        }
        super.setText(text);
    }
    public void setPieces(TextPiece pieces[]) {
        text.clear();
        text.clearSpans();
        for (TextPiece p : pieces) {
            addPiece(p);
        }
        super.setText(text);
    }
}
