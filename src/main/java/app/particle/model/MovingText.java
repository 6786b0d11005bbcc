/*
 * Animates one text item. nextFrame moves it down by fallDecrement and slides x toward endX.
 * nextAlpha sets its opacity from y, and toString prints its state for logging.
 */
package app.particle.model;

public class MovingText {

    public final String className = getClass().getSimpleName();

    public String id;
    public String text;
    public int x;
    public int y;
    public int endX;
    public int endY;
    public int textSize;
    public int alpha;
    public int speed;
    public int offset;
    public int fallDecrement;
    public int closeUpDecrement;

    public void nextAlpha(int totalDistance, int maxAlpha, int minAlpha) {
        // Dividing by twice the distance halves the fade. y 0 with totalDistance 100 gives 0.5, so
        // alpha lands halfway between maxAlpha and minAlpha. As y grows, percentage shrinks, so
        // alpha rises toward maxAlpha.
        float percentage = (totalDistance - y) / Float.valueOf(totalDistance*2);//距离过去百分比(速度为下落减少y值)
        alpha = (int) (maxAlpha - ((maxAlpha - minAlpha) * percentage));//最大透明度距离0透明在渐变的乘积
    }

    public void nextFrame() {
        //+=速度值
        y += fallDecrement;
        // x moves closeUpDecrement toward endX and is clamped to endX once the step would reach or
        // pass it. For example, x 10, endX 12 and step 5 gives 12 instead of 15, so x never
        // overshoots or oscillates.
        if (x > endX) {
            if (x - closeUpDecrement <= endX) {
                x = endX;
            } else {
                x -= closeUpDecrement;
            }
        } else if (x < endX) {
            if (x + closeUpDecrement >= endX) {
                x = endX;
            } else {
                x += closeUpDecrement;
            }
        }
    }

    @Override
    public String toString() {
        return "VideoManagerAppNameText3{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", x=" + x +
                ", y=" + y +
                ", endX=" + endX +
                ", textSize=" + textSize +
                ", alpha=" + alpha +
                ", fallDecrement=" + fallDecrement +
                ", closeUpDecrement=" + closeUpDecrement +
                '}';
    }
}
