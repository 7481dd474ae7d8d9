/*
 * Draws its text in an icon font that is loaded once from the app assets and shared by every
 * instance through a static field. Loading is skipped in the layout editor.
 */
package cg.intensepixel.ama.tools.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MaterialDesignIconsTextView extends TextView {

	/**
	 * Stays null until the first instance outside the layout editor is built; after that every
	 * instance reuses this Typeface.
	 */
	private static Typeface iconTypeface;

	public MaterialDesignIconsTextView(Context context) {
		this(context, null);
	}

	public MaterialDesignIconsTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaterialDesignIconsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			loadIconFont();
		}
	}

	private void loadIconFont() {
		if (iconTypeface == null) {
			iconTypeface = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/MaterialDesignIcons.ttf");
		}
		setTypeface(iconTypeface);
	}
}
