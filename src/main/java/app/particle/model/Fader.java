/*
 * Holds integer animation state for a fading element. nextFrame shifts the position fields and
 * lowers alpha by 4 per call, while nextAlpha sets alpha from how far currentFrame has moved
 * between two bounds.
 */
package app.particle.model;

public class Fader {

    public int currentFrame;
    public int stepSize;
    public int x;
    public int y;
    public int dx;
    public int dy;
    public int spacing;
    public int alpha;
    public int damping;

    public void nextAlpha(int startX, int endX, int startY) {
        // d is the fraction of the way from startY to endX. For example, startY 0, endX 100 and
        // currentFrame 50 give 0.5, so startX 255 yields alpha 127. Equal bounds divide by float
        // zero, which gives infinity or NaN instead of throwing.
        float d = (currentFrame - startY) / Float.valueOf(endX - startY);//距离过去百分比(速度为下落减少y值)
        alpha = (int) (startX * (1 - d));//最大透明度距离0透明在渐变的乘积
    }

    public void nextFrame() {
        stepSize += spacing;
        dx += spacing;
        currentFrame += damping;
        dy += damping;

        alpha -= 4;
    }

}
