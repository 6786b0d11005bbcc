/*
 * Moves an item by counting position up by fallDecrement per frame and stepping x toward y.
 * nextAlpha derives opacity from how much of fallEndY the position has covered.
 */
package app.particle.model;

public class TextMover {

    public final String className = getClass().getSimpleName();

    public String id;
    public int x;
    public int y;
    public int endX;
    public int alpha;
    public int position;
    public int fallDecrement;
    public int closeUpDecrement;

    public void nextAlpha(int fallEndY, int startAlpha, int endAlpha) {
        // position 0 gives percentage 1 and so alpha endAlpha, while position fallEndY gives
        // startAlpha. With fallEndY 0 the float division yields infinity or NaN.
        float percentage = (fallEndY - position) / Float.valueOf(fallEndY);//距离过去百分比(速度为下落减少y值)
        alpha = (int) (startAlpha - ((startAlpha - endAlpha) * percentage));//最大透明度距离0透明在渐变的乘积
    }

    public void nextFrame() {
        //+=速度值
        position += fallDecrement;

        // Here y is the target for x. x steps by closeUpDecrement and snaps to y when the step
        // would reach or pass it.
        if (x > y) {
            if (x - closeUpDecrement <= y) {
                x = y;
            } else {
                x -= closeUpDecrement;
            }
        } else if (x < y) {
            if (x + closeUpDecrement >= y) {
                x = y;
            } else {
                x += closeUpDecrement;
            }
        }
    }

}
