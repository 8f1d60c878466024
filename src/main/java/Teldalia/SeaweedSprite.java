/*
 * Cuts the seaweed image into 16 by 48 frames and places the sprite once. update advances its
 * frame, and reset returns it to frame 0.
 */
package Teldalia;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A seaweed that stays in place and sways: one frame every 8 ticks.
 */
public class SeaweedSprite extends Sprite {

    static int frameWidth = 16;
    static int frameHeight = 48;
    boolean active = true;

    public SeaweedSprite(int x, int y, int width, int height) throws Exception {
        super(Image.createImage("/Seaweed.png"), frameWidth, frameHeight);
        // Keeps the sprite inside the area: y 200 with height 180 gives 132.
        setPosition(x, Math.min(y, height - frameHeight));
    }

    void update(int tick, int frame) {
        if ((tick % 8) == 0) { nextFrame(); }
    }

    public void reset() { setFrame(0); }
}
