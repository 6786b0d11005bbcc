/*
 * Per-frame motion state: x and y accumulate dx and baseX, and velocityX accumulates dy. dx drops
 * by one each frame.
 */
package app.particle.model;

public class Velocity {

    public String label;
    public int x;//X轴偏移值
    public int y;//Y轴偏移值
    public int dx;//初始X轴偏移移动速度
    public int dy;
    public int velocityX;
    public int baseX;
    public int acceleration;
    public int moveCount;

    public void nextFrame() {
        x += dx;
        velocityX += dy;
        dx--;
        // dy moves away from zero by acceleration while keeping its sign. Zero takes the negative
        // branch.
        if (dy > 0) {
            dy += acceleration;
        } else {
            dy -= acceleration;
        }
        y += baseX;
    }

}
