package Teldalia;

/**
 * One of the small fish of stages 1 to 3. The index spreads their starting places across the
 * view.
 */
public class Fish extends FishSprite {

    public Fish(int x, int y, int width, int height, int index) throws Exception {
        super("/Fish.png", 12, 8, x + (index + 1) * width / (AquariumView.maxFishes + 1), y + height / 2, width, height);
    }

    /**
     * At the end of the game the fish drops to the bottom and stays there.
     */
    void sink() { setRefPixelPosition(getRefPixelX(), maxY); rest(); }
}
