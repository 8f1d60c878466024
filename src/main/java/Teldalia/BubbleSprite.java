package Teldalia;

/**
 * A bubble-eye fish: it swims, is steered and eats as the big fish does, with its own image.
 */
public class BubbleSprite extends FishSprite {

    public BubbleSprite(int x, int y, int width, int height) throws Exception {
        super("/Bubble.png", 20, 14, x, y, width, height);
    }
}
