package Teldalia;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A crumb of food lying on the bottom, rolled along by the water: speed pixels every 8 ticks,
 * coming back in from the left after it leaves on the right.
 */
public class FoodSprite extends Sprite {

    static int frameWidth = 6;
    static int frameHeight = 6;
    boolean active = true;
    boolean sunk = false;
    int speed, areaWidth, floorY;

    public FoodSprite(int x, int y, int width, int height, int speed) throws Exception {
        super(Image.createImage("/Food.png"), frameWidth, frameHeight);
        this.speed = speed;
        areaWidth = width;
        floorY = height - frameHeight;
        setPosition(x, Math.min(y, floorY));
    }

    void update(int tick, int frame) {
        if (sunk) { return; }
        if ((tick % 8) == 0) { move(speed, 0); }
        if (getX() > areaWidth) { setPosition(-frameWidth, getY()); }
    }

    /**
     * Settles on the bottom for good.
     */
    void sink() { setPosition(getX(), floorY); sunk = true; }
}
