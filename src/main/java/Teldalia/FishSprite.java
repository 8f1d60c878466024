package Teldalia;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The big fish the player steers. Positions and bounds are for the frame centre; it swims one
 * pixel at a time toward its target and picks a new random target once there.
 */
public class FishSprite extends Sprite {

    static Random random = new Random();
    int startX, startY;
    boolean active = true;
    boolean resting = false;
    int minX, maxX, minY, maxY;
    int targetX = 0, targetY = 0;
    /**
     * Shared by all sprites of the class, as setSpeed expects: a tenth of a step per tick, so 10
     * swims one pixel a tick and 45 four.
     */
    static int speed = 10;

    public FishSprite(int x, int y, int width, int height) throws Exception {
        this("/FishSprite.png", 30, 20, x, y, width, height);
    }

    FishSprite(String image, int frameWidth, int frameHeight, int x, int y, int width, int height) throws Exception {
        super(Image.createImage(image), frameWidth, frameHeight);
        startX = x; startY = y;
        minX = frameWidth / 2;
        maxX = width - frameWidth / 2;
        minY = frameHeight / 2;
        maxY = height - frameHeight / 2;
        defineReferencePixel(frameWidth / 2, frameHeight / 2);
        reset();
    }

    void update(int tick, int frame) {
        if (resting) { return; }
        for (int step = 0; step < speed / 10; step++) {
            int dx = targetX - getRefPixelX();
            int dy = targetY - getRefPixelY();
            if (dx == 0 && dy == 0) {
                targetX = minX + (random.nextInt() >>> 1) % (maxX - minX + 1);
                targetY = minY + (random.nextInt() >>> 1) % (maxY - minY + 1);
            }
            if (dx != 0) { setTransform(dx < 0 ? TRANS_MIRROR : TRANS_NONE); }
            move(dx > 0 ? 1 : dx < 0 ? -1 : 0, dy > 0 ? 1 : dy < 0 ? -1 : 0);
        }
        if ((tick % 4) == 0) { nextFrame(); }
    }

    /**
     * Steers as CamiSprite.enterFromEdge does: 1 up, 2 down, 3 left, 4 right, to that edge.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 1: targetX = getRefPixelX(); targetY = minY; break;
            case 2: targetX = getRefPixelX(); targetY = maxY; break;
            case 3: targetX = minX; targetY = getRefPixelY(); break;
            case 4: targetX = maxX; targetY = getRefPixelY(); break;
        }
    }

    public void placeAt(int x, int y) { targetX = x; targetY = y; }

    /**
     * Back to the start, from where it swims on to a new random target.
     */
    public void reset() { setRefPixelPosition(startX, startY); placeAt(startX, startY); }

    /**
     * Stops for good: update no longer moves it.
     */
    public void rest() { resting = true; }
}
