package will.widget;

public interface OnPositionChangeListener
{
    /**
     * Reports a change as two ints, passed as first, then second.
     */
    void onPositionChanged(int first, int second);
}
