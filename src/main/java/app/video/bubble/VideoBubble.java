/*
 * Models one bubble in an animation that moves toward the origin. It holds position (cx, cy),
 * radius, remaining distance, speed, a per-step decrement, and a random UUID string as its id.
 * Each decrease call shortens distance and moves the position toward (0,0).
 */
package app.video.bubble;

import java.util.UUID;

public class VideoBubble {

    /**
     * id
     */
    public String uuid = UUID.randomUUID().toString();
    /**
     * x
     */
    public float cx;
    /**
     * y
     */
    public float cy;
    /**
     * r
     */
    public float radius;
    /**
     * 至终点的距离
     */
    public float distance;

    public float speed;

    public int decrement;

    /**
     * 缩短距离，并按比例将坐标移向原点
     */
    public void decrease() {
        // Stops changing once distance is zero or below. A step can take distance below zero when
        // decrement does not divide it evenly.
        if (distance > 0) {
            distance -= decrement;
            // Each axis moves independently and is skipped when already zero. The step scales by
            // the new distance after subtraction: with distance 100, decrement 10 and cx 50,
            // distance becomes 90 and cx becomes 50 - 50/90*10 ≈ 44.4.
            if (Math.abs(cx) > 0)
                cx = cx - (cx / distance * decrement);
            if (Math.abs(cy) > 0)
                cy = cy - (cy / distance * decrement);
        }
    }

    @Override
    public String toString() {
        return "VideoManagerCleanBubble3{" +
                "id='" + uuid + '\'' +
                ", cx=" + cx +
                ", cy=" + cy +
                ", radius=" + radius +
                ", distance=" + distance +
                ", decrement=" + decrement +
                '}';
    }
}
