package will.widget;

public interface OnPositionChangeListener
{
    /**
     * Reports the new height, then the old one.
     */
    void onPositionChanged(int height, int oldHeight);
}
