/*
 * Compound menu button that inflates a fixed layout into itself and shows one icon taken from the
 * main_icon attribute. A drawable value is tinted white. Otherwise the attribute is read as a
 * color and shown as a solid ColorDrawable without tint. updateDrawable replaces the icon later,
 * with no tint applied.
 */
package zaldalio.find.excess.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zaldalio.find.excess.R;

public class MainMenuButton extends RelativeLayout {
    private static final String TAG = "MainMenuButton";
    private ImageView mIconImageView;
    private Context mContext;

    public MainMenuButton(@NonNull Context context) {
        this(context, null);
    }

    public MainMenuButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // The icon view is found only on XML inflation, so updateDrawable requires a button
        // created with attributes.
        if (attrs != null) {
            // Inflating with this view as the root attaches the layout and returns this view, so
            // findViewById searches the newly added children.
            View layout = inflate(context, R.layout.main_menu_button, this);
            mIconImageView = layout.findViewById(R.id.main_menu_button_image_view);

            TypedArray typedArray;

            try {
                typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.MainMenuButton);
                Drawable drawable = typedArray.getDrawable(R.styleable.MainMenuButton_main_icon);

                // Reached when the attribute is missing. getColor then returns the default 0, a
                // fully transparent color, so the icon is blank.
                if (drawable == null) {
                    int color = typedArray.getColor(R.styleable.MainMenuButton_main_icon, 0);
                    drawable = new ColorDrawable(color);
                } else {
                    drawable.setTintList(ColorStateList.valueOf(Color.WHITE));
                }

                mIconImageView.setImageDrawable(drawable);

                typedArray.recycle();
            } catch (Exception exception) {
                Log.e(TAG, "Error: " + exception.getMessage());
                exception.printStackTrace();
            }
        } else {
            Log.e(TAG, "Attributes is null!");
        }
    }

    public void updateDrawable(Drawable drawable) {
        mIconImageView.setImageDrawable(drawable);
    }
}
