/*
 * A TextView that picks one of two Roboto typefaces from an integer style. The style is read from
 * the RobotoTextView XML attribute or set later through setRobotoTypeface. Each typeface is
 * created from assets on first request and kept in static TypefaceCache fields. All views and
 * callers of getRobotoTypeface therefore share one instance per style.
 */
package cg.intensepixel.ama.tools.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import cg.intensepixel.niochi.R;

public class RobotoTextView extends TextView {

    public RobotoTextView(Context context) {
        super(context);
        if (!isInEditMode())
            applyTypefaceAttributes(null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            applyTypefaceAttributes(attrs);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            applyTypefaceAttributes(attrs);
    }

    private Typeface getTypefaceForStyle(int styleId) {
        return getRobotoTypeface(getContext(), styleId);
    }

    /**
     * Style 14 yields Roboto-Thin, while 13 and every other value fall through to Roboto-Regular,
     * so an unknown style still gets a typeface rather than null.
     */
    public static Typeface getRobotoTypeface(Context context, int styleId) {
        switch (styleId) {
            case 14:
                if (TypefaceCache.thin == null) {
                    TypefaceCache.thin = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
                }
                return TypefaceCache.thin;

            case 13:
            default:
                if (TypefaceCache.regular == null) {
                    TypefaceCache.regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                }
                return TypefaceCache.regular;
        }
    }

    /**
     * With no attributes, as from the one-argument constructor, the style stays 13 and the regular
     * face is applied.
     */
    private void applyTypefaceAttributes(AttributeSet attrs) {
        int style = 13;

        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            style = arr.getInt(0, 13);
            // The TypedArray goes back to the pool here, so it must not be read after this line.
            arr.recycle();
        }

        Typeface tf = getTypefaceForStyle(style);
        setTypeface(tf);
    }

    public void setRobotoTypeface(int style) {
        Typeface tf = getTypefaceForStyle(style);
        setTypeface(tf);
    }

    /**
     * Holds at most one Typeface per style for the whole process, and only getRobotoTypeface
     * writes these fields.
     */
    public static class TypefaceCache {
        private static Typeface regular;
        private static Typeface thin;
    }
}
