package unnamed;

import javax.microedition.lcdui.Graphics;

/** Plays one sequence of an {@link Animation} at a position. */
public final class Overlay {

    public Animation animation;

    public int x;

    public int y;

    /** Index of the current frame in the sequence. */
    public int frame;

    /** Number of frames in the current sequence. */
    public int frameCount;

    public int sequence;

    /** Time spent in the current frame, in ms. */
    public int delay;

    /** Plays left of the current sequence, 0 = forever. */
    private int loopsLeft;

    public final void setSequence(int sequence) {
        this.sequence = sequence;
        frame = 0;
        delay = 0;
        frameCount = 0;
        loopsLeft = 0;
        if (animation != null && sequence < animation.indices.length) {
            frameCount = animation.indices[sequence].length;
            loopsLeft = animation.loops[sequence];
        }
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    public final void update(int dt) {
        if (animation == null || frameCount == 0) {
            return;
        }
        short[] times = animation.times[sequence];
        delay += dt;
        while (delay >= times[frame]) {
            if (frame < frameCount - 1) {
                delay -= times[frame];
                frame++;
            } else if (loopsLeft != 1) {
                if (loopsLeft > 1) {
                    loopsLeft--;
                }
                delay -= times[frame];
                frame = 0;
            } else {
                // finished: stay on the last frame
                delay = times[frame];
                break;
            }
        }
    }

    /** @return time left in the current frame; 0 once a sequence that does not loop has ended */
    public final int remaining() {
        if (animation == null || frameCount == 0) {
            return 0;
        }
        int left = animation.times[sequence][frame] - delay;
        return left > 0 ? left : 0;
    }

    public final void paint(Graphics g) {
        if (animation != null && animation.frames != null && frameCount != 0) {
            Sprite s = animation.frames[animation.indices[sequence][frame]];
            if (s != null) {
                s.paint(g, x, y, 0);
            }
        }
    }
}
