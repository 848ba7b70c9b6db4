// The project's own class (not part of the Android framework): it is placed in android.widget so
// that a layout can name it without a package, as <DynamicResizableImageView>.
package android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * An ImageView that takes the width it is given and a height that keeps the picture's aspect
 * ratio (but not less than its minimum height), so a picture is enlarged to the full width.
 */
public class DynamicResizableImageView extends ImageView {

    public DynamicResizableImageView(Context context) {
        super(context);
    }

    public DynamicResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math rounds down. For example, width 1080 and a 400x300 picture give
        // 1080*300/400 = 810.
        final int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }
}
