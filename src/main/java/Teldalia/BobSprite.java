/*
 * Drives one roaming sprite from a per-tick update call. A countdown timer decides when to roll a
 * new behaviour mode, and setMode gives each mode a frame sequence, a duration and sometimes a
 * mirror transform. Modes above 4 walk the sprite toward a random target point that is re-rolled
 * when reached, while mode 1 lets it sink one pixel per tick to the bottom bound. Bounds and
 * targets are in centre coordinates, and the frame advances every fourth tick.
 */
package Teldalia;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class BobSprite extends Sprite {

    /**
     * One generator is shared by every instance; each roll applies nextInt()>>>1 to drop the sign
     * bit before the modulus, so results are never negative.
     */
    static Random random = new Random();
    int startX, startY;
    boolean active = true;
    static int frameWidth = 28;
    static int frameHeight = 48;
    int minX, maxX, minY, maxY;
    static int maxRoll=40;
    int targetX = 0, targetY = 0;
    int speedX = 1, speedY = 1, mode = 5,timer = 0,lastFacing=0,stuckCount=0;
    int facing = 5,idleCount = 0; // 5 = gauche

    static int[] A00 = {6,6};
    static int[] A1 = {2, 3, 2, 3,1,3, 2,3};
    static int[] A2 = {2, 3, 2, 3, 2, 3, 2, 3};
    static int[] A3 = {2, 3, 2, 3, 2, 3, 2, 3};
    static int[] A4 = {2,1,3,2,2,3, 2,1};
    static int[] A5 = {0, 1, 0, 0, 1, 0, 1, 0};
    static int[] A6 = {5, 4,5, 4,5,4, 5,4};
    static int[] A7 = {5, 4, 5, 4, 5, 4,3,4};

    /**
     * The start position comes first, then the size of the area.
     */
    public BobSprite(int x, int y, int width, int height) throws Exception {
        super(Image.createImage("/Bob.png"), frameWidth, frameHeight);
        startX = x;startY = y;
        minY = frameHeight / 2;
        maxY = height - frameHeight / 2;
        minX = frameWidth / 2;
        maxX = width - frameWidth / 2;
        // This yields 1..maxX, which is then clamped up to minX; with width 240 that is 1..226,
        // and any roll below 14 becomes 14. A width that makes maxX zero throws
        // ArithmeticException here.
        targetX = (random.nextInt()>>>1) % maxX + 1;
        if (targetX < minX) {targetX = minX;} else if (targetX > maxX) {targetX = maxX;
        }
        targetY = (random.nextInt()>>>1) % maxY + 1;
        if (targetY < minY) {targetY = minY;} else if (targetY > maxY) {targetY = maxY;
        }
        defineReferencePixel(frameWidth / 2, frameHeight / 2);
        setRefPixelPosition(startX, startY);
        setFrameSequence(A1);
    }

    void update(int tick, int frame) {
       int rand = 0;
        if (timer <= 0) { // current behaviour expired: roll a new one
           // rand is 1..50: 41..50 become mode 1, 7..40 become mode 5 and 1..6 pass through, so
           // mode 5 comes 35 times in 50, mode 1 eleven times and modes 2, 3, 4 and 6 once each.
           rand = (random.nextInt()>>>1) % 50 + 1;
              speedX = (random.nextInt()>>>1) % 3;
            if (rand> maxRoll) {
                 rand = 1;
                }
            else if(rand>6){
                rand = 5;
            }
            // A roll equal to the current mode returns early in setMode without setting timer, so
            // timer stays at or below zero and another roll follows on the next tick.
            setMode(rand);
        } else {
        timer--;
        }
        if (mode == 1) {sink();}
        if (mode>4) { wander();
					// On each tick where facing differs from lastFacing, stuckCount grows and
					// lastFacing is cleared to 0. After six such ticks the sprite switches to the
					// walking mode matching facing (6 when moving right), which also sets its
					// transform, and lastFacing then holds until the direction flips.
					if(lastFacing == facing){}else{ lastFacing=0;stuckCount++;}
					if(stuckCount>5){
					 lastFacing=facing;
					stuckCount=0;
					 setMode(facing);}
         }

        // The animation advances only when tick is a multiple of 4.
        if ((tick % 4) == 0) {nextFrame();}
    }

    void sink() { if (getRefPixelY() < maxY) { move(0, 1);}}

    void wander() {
        if (getRefPixelX() < targetX) {move(speedX, 0);facing = 6;} else {move(-speedX, 0);facing = 5;}
        if (getRefPixelY() < targetY) { if (getRefPixelY() + 1 <= maxY) { move(0, 1);} }else{if (getRefPixelY() - 1 >= minY) {move(0, -1);}}
        // Coming within 5 pixels in X re-rolls both targets and cuts timer to 10, so the current
        // behaviour ends ten ticks later.
        if (isNear(getRefPixelX(), targetX, 5)){
             targetX = (random.nextInt()>>>1) % maxX + 1;
              if (targetX < minX) {targetX = minX;}else if (targetX > maxX) {targetX = maxX;
            }
            targetY = (random.nextInt()>>>1) % maxY + 1;
              if (targetY < minY) {targetY = minY;}else if (targetY > maxY) { targetY = maxY;
            }
            setFrameSequence(A3);
            timer = 10;
        }
        if (isNear(getRefPixelY(), targetY, 5)){
            targetY = (random.nextInt()>>>1) % maxY + 1;
              if (targetY < minY) {targetY = minY; }else if (targetY > maxY) {targetY = maxY; }
            timer = 10;
        }
    }
    boolean isNear(int currentPointa, int currentPointb, int pixelSpace) {if ((currentPointa >= (currentPointb - pixelSpace)) && (currentPointa <= (currentPointb + pixelSpace))) {return true;} else {return false;}}
    /**
     * Mode 0 is absorbing: once it is set, every later call turns modePara into 0 and returns at
     * the equality check.
     */
    public void setMode(int modePara) {       if (mode == 0) {modePara = 0;
							}
								if (mode == modePara) { return; }

								switch (modePara) {
									case 0: mode = 0; setFrameSequence(A00);
										break;
									case 1: mode = 1;timer = 700; setFrameSequence(A5);
										break;
									case 2: mode = 2; timer = 200;setFrameSequence(A1);
										break;
									case 3: mode = 3; timer = 80;setFrameSequence(A3);
										break;
									case 4: mode = 4;timer = 50;setFrameSequence(A4); 										break;
									case 5: mode = 5;timer = 70;setFrameSequence(A6);setTransform(TRANS_MIRROR);
										break;
									case 6: mode = 6; timer = 80;setFrameSequence(A7);setTransform(TRANS_NONE);
										break;
									case 7: mode = 7;timer = 40; setFrameSequence(A2);
										break;
									}
    }
    public void reset() { setMode(0);  }
}
