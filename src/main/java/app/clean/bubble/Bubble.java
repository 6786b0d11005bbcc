/*
 * Holds one bubble's position and its shrinking distance. Each call to decrease, while distance is
 * positive, cuts distance by decrement + step and moves each non-zero coordinate toward the origin
 * in proportion to that coordinate's share of the new distance.
 */
package app.clean.bubble;

import java.util.UUID;

public class Bubble {
    public String id = UUID.randomUUID().toString();
    public float cx;
    public float cy;
    public float radius;
    public float distance;
    public float startDistance;
    public int step;
    public int decrement;
    public float speed;

    public void decrease() {
        if (distance > 0) {
            distance -= decrement + step;
            if (Math.abs(cx) > 0)
                cx = cx - cx / distance * (decrement + step);
            if (Math.abs(cy) > 0)
                cy = cy - cy / distance * (decrement + step);
        }
    }

    @Override
    public String toString() {
        return "CleanBubble{" +
                "id='" + id + '\'' +
                ", cx=" + cx +
                ", cy=" + cy +
                ", radius=" + radius +
                ", distance=" + distance +
                ", decrement=" + decrement +
                '}';
    }
}
