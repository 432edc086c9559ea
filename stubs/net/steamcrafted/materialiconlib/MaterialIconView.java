// Stand-in for material-icon-lib's MaterialIconView (not served here): setIcon(int) shows one solid round placeholder; android:tint colours it.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The icon number picks no glyph here: every icon is drawn as the same filled circle. */
    public void setIcon(int icon) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.BLACK);
        circle.setSize(size, size);
        setImageDrawable(circle);
    }
}
