/*
 * Animates a small sprite anchored at a home point, picking one of seventeen frame sequences by
 * index. When built with mode 1, it also rises one pixel per tick and jumps back home on reaching
 * the top. update is the per-tick entry point: it advances the frame every sixth tick and then
 * applies the rise.
 */
package Teldalia;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class TiconeSprite extends Sprite {

    static Random random = new Random();
    int homeX, homeY;
    boolean active = true;
    static int frameWidth = 7;
    static int frameHeight = 7;
    int minX, maxX, minY, maxY;
    int posX=0, posY=0, speed = 1, mode = 0,spareA = 0,spareB = 0,spareC = 0,spareD = 5,spareE = 0;

    static int[] A0 = {12,32};
    static int[] A1 = {13,33};
    static int[] A2 = {2, 22, 2, 22};
    static int[] A3 = {3, 23, 2, 25};
    static int[] A4 = {4, 24, 3, 24};
    static int[] A5 = {5, 25, 4, 25};
    static int[] A6 = {6, 26, 5, 26};
    static int[] A7 = {7, 27, 8, 27};
    static int[] A8 = {8, 28, 9, 28};
    static int[] A9 = {9, 29,10,29};
    static int[] A10 = {10,30,11,30};
    static int[] A11 = {11,31,11,31};
    static int[] A12 = {15,16, 15, 35};
    static int[] A13 = {16, 17, 16, 36};
    static int[] A14 = {17, 18, 17, 37};
    static int[] A15 = {18, 19, 18, 38};
    static int[] A16 = {19, 39, 19, 39};

    /**
     * The home position comes first, then the size of the area. Bounds are for the top-left, not
     * the centre: a width of 240 gives maxX 233. posY starts at -10 and is clamped to 0.
     */
    public TiconeSprite(int x, int y, int width, int height, int mode, int animation) throws Exception {
        super(Image.createImage("/Ticone.png"), frameWidth, frameHeight);
        homeX = x;homeY= y;
        minX = 0;
        maxX = width - frameWidth;
        minY = 0;
        maxY = height - frameHeight;
        // posX gets a random 1..maxX and is then clamped to the bounds.
        posX = (random.nextInt()>>>1) % maxX + 1;
        if (posX < minX) {posX = minX;} else if (posX > maxX) {posX = maxX;
        }
        posY = -10;
        if (posY < minY) {posY = minY;} else if (posY > maxY) {posY = maxY;
        }
        // With a 7-pixel frame the reference pixel sits at (3, 3), so homeX and homeY place the
        // sprite's centre.
        defineReferencePixel(frameWidth / 2, frameHeight / 2);
        setRefPixelPosition(homeX, homeY);
        setAnimation(animation);
		// Mode 1 makes update call rise every tick; any other value leaves the sprite in place.
		this.mode = mode;

    }
    /**
     * Returns the sprite home and always switches to sequence A6, whatever animation the
     * constructor chose.
     */
    void resetToHome() { 
        setRefPixelPosition(homeX, homeY);
        setFrameSequence(A6);
    }
    /**
     * Selects sequence A0..A16 by index 0..16; any other value leaves the current sequence
     * unchanged.
     */
    public void setAnimation(int modePara) {
          switch (modePara) {
              case 0: setFrameSequence(A0);
                  break;
              case 1: setFrameSequence(A1);
                  break;
              case 2: setFrameSequence(A2);
                  break;
              case 3: setFrameSequence(A3);
                  break;
              case 4: setFrameSequence(A4);
                  break;
             case 5: setFrameSequence(A5);
                  break;
              case 6: setFrameSequence(A6);
                  break;
              case 7: setFrameSequence(A7);
                  break;
              case 8: setFrameSequence(A8);
                  break;
              case 9: setFrameSequence(A9);
                  break;
              case 10: setFrameSequence(A10);
                  break;
             case 11: setFrameSequence(A11);
                  break;
              case 12: setFrameSequence(A12);
                  break;
              case 13: setFrameSequence(A13);
                  break;
              case 14: setFrameSequence(A14);
                  break;
             case 15: setFrameSequence(A15);
                  break;
             case 16: setFrameSequence(A16);
                  break;


          }
      }

    void update(int tick, int frame) {
        // The animation advances only when tick is a multiple of 6.
        if ((tick % 6) == 0) { nextFrame();  }
        if (mode == 1) { rise();}
    }

    void rise(){
        // The check after the move sends the sprite home in the same tick its centre reaches 0, so
        // from home Y 100 the trip takes 100 ticks. A centre already at or above 0 goes home
        // without moving.
        if (getRefPixelY() > 0 ) {move(0, -1); } { if (getRefPixelY() <= 0) {setRefPixelPosition(homeX, homeY);  }  }
    }

}
