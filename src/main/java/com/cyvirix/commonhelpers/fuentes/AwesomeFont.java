/*
 * TextView that, on every constructor path, applies the FontAwesome typeface from TypeFacesLibrary
 * and turns on subpixel text rendering, so icon glyphs can be placed in layouts as text.
 */
package com.cyvirix.commonhelpers.fuentes;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView que muestra un ícono de FontAwesome
 * {@link TypeFacesLibrary}
 */
public class AwesomeFont extends TextView {

    public AwesomeFont(Context context) {
        super(context);
        init();
    }

    public AwesomeFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AwesomeFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * If the font asset fails to load, getFontAwesome returns null and the view gets a null
     * typeface. The bitwise OR keeps the existing paint flags while adding the subpixel flag.
     */
    private void init() {
        setTypeface(TypeFacesLibrary.getFontAwesome(getContext()));
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
