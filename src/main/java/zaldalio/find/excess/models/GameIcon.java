/*
 * Holds one icon placed on the game board: its integer position, the ImageView that shows it, and
 * a flag marking it as the odd one out, which can change after construction.
 */
package zaldalio.find.excess.models;

import android.widget.ImageView;

public class GameIcon {
    private final int X;
    private final int Y;
    private final ImageView mImageView;
    private boolean isExcess;

    public GameIcon(int X, int Y, ImageView imageView, boolean isExcess) {
        this.X = X;
        this.Y = Y;
        this.mImageView = imageView;
        this.isExcess = isExcess;
    }

    public int getX() {
        return X;
    }

    public int getY() {
        return Y;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public boolean getExcessState() {
        return isExcess;
    }

    public void setExcessState(boolean isExcess) {
        this.isExcess = isExcess;
    }
}
