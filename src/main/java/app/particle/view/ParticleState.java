/*
 * Mutable snapshot of a particle's position, rotation and frame count, with a copy constructor for
 * duplicating it.
 */
package app.particle.view;

public class ParticleState {
    public int x = 0;
    public int y = 0;
    public float rotation = 0f;
    public int frames = 0;

    public ParticleState() {

    }

    /**
     * A null source leaves every field at zero rather than throwing.
     */
    public ParticleState(ParticleState ps) {
        this();
        if (ps != null) {
            x = ps.x;
            y = ps.y;
            rotation = ps.rotation;
            frames = ps.frames;
        }
    }
}
