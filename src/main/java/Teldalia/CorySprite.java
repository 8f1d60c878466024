/*
 * Drives a sprite that keeps to the bottom of the area. It starts just above the lower edge, and
 * while walking it re-rolls target Y only within ten pixels of maxY, while target X ranges across
 * the width. update counts timer down, rolls a new mode when it runs out, sinks in mode 1, walks
 * in modes above 4 and advances the frame every fifth tick. setMode gives each mode its sequence,
 * duration and transform.
 */
package Teldalia;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CorySprite extends Sprite {

    static Random random = new Random();
    int startX, startY;
    boolean active = true;
    static int frameWidth = 40;
    static int frameHeight = 30;
    int minX, maxX, minY, maxY;
    /**
     * With 30 as the cap, rolls of 31..50 become mode 1 and 7..30 become mode 5, so mode 5 comes
     * 25 times in 50, mode 1 21 times and modes 2, 3, 4 and 6 once each.
     */
    static int maxRoll=30;
    int targetX = 0, targetY = 0;
    int speedX = 1, speedY = 1, mode = 5,timer = 0,lastFacing=0,stuckCount=0;
    int facing = 5,idleCount = 0; // 5 = gauche


    static int[] A00 = {0,0};
    static int[] A1 = {1, 3, 1, 3,1,3, 1, 3};
    static int[] A2 = {1, 3, 1, 3,1,3, 1, 3};
    static int[] A3 = {1, 3, 1, 3, 1, 3, 1, 3};
    static int[] A4 = {1, 3,1, 3,1, 3,1, 3};
    static int[] A5 = {0, 2, 0, 0, 1, 2, 1, 2};
    static int[] A6 = {1, 3,1, 3,1,3, 1, 3};
    static int[] A7 = {1, 3, 1, 3,1,3, 1, 3};

    /**
     * With a 40x30 frame, width 240 and height 200 give X in [20,220], Y in [15,185], a start Y
     * of 165 and a target Y of 170.
     */
    public CorySprite(int x, int y, int width, int height) throws Exception {
        super(Image.createImage("/Cory.png"), frameWidth, frameHeight);
        // The y argument is not used; start Y is five pixels above height minus the frame height.
        startX = x;startY = height-frameHeight-5;
        minY = frameHeight / 2;
        maxY = height - frameHeight / 2;
        minX = frameWidth / 2;
        maxX = width - frameWidth / 2;
        targetX = (random.nextInt()>>>1) % maxX + 1;
        if (targetX < minX) {targetX = minX;} else if (targetX > maxX) {targetX = maxX;
        }
        targetY = height-frameHeight;
        if (targetY < minY) {targetY = minY;} else if (targetY > maxY) {targetY = maxY;
        }
        defineReferencePixel(frameWidth / 2, frameHeight / 2);
        setRefPixelPosition(startX, startY);
        setFrameSequence(A1);
    }

    void update(int tick, int frame) {
       int rand = 0;
        if (timer <= 0) { // current behaviour expired: roll a new one
           rand = (random.nextInt()>>>1) % 50 + 1;
              speedX = (random.nextInt()>>>1) % 3;
            if (rand> maxRoll) {
                 rand = 1;
                }
            else if(rand>6){
                rand = 5;
            }
            setMode(rand);
        } else {
        timer--;
        }
        // In mode 1 the sprite sinks one pixel per tick for up to 700 ticks and stops at maxY.
        if (mode == 1) {sink();}
        if (mode>4) { wander();
					// After six ticks with a changed facing, the sprite switches to the walking
					// mode that matches it.
					if(lastFacing == facing){}else{ lastFacing=0;stuckCount++;}
					if(stuckCount>5){
					 lastFacing=facing;
					stuckCount=0;
					 setMode(facing);}
         }

        // The animation advances only when tick is a multiple of 5.
        if ((tick % 5) == 0) {nextFrame();}
    }

    void sink() { if (getRefPixelY() < maxY) { move(0, 1);}}

    void wander() {
        if (getRefPixelX() < targetX) {move(speedX, 0);facing = 6;} else {move(-speedX, 0);facing = 5;}
        if (getRefPixelY() < targetY) { if (getRefPixelY() + 1 <= maxY) { move(0, 1);} }else{if (getRefPixelY() - 1 >= minY) {move(0, -1);}}
        if (isNear(getRefPixelX(), targetX, 5)){
             targetX = (random.nextInt()>>>1) % maxX + 1;
              if (targetX < minX) {targetX = minX;}else if (targetX > maxX) {targetX = maxX;
            }
            // targetY is maxY minus 0..9; with maxY 185 that gives 176..185, so the clamp only
            // acts if maxY - 9 falls below minY.
            targetY = maxY-(random.nextInt()>>>1) % 10;
              if (targetY < minY) {targetY = minY;}else if (targetY > maxY) { targetY = maxY;
            }
            setFrameSequence(A3);
            // Each target reached extends the current walk, by 140 ticks after an X hit and 120
            // after a Y hit, so walking can last well past the mode's own timer.
            timer = 140;

        }
        if (isNear(getRefPixelY(), targetY, 5)){
            targetY = maxY -(random.nextInt()>>>1) % 10;
              if (targetY < minY) {targetY = minY; }else if (targetY > maxY) {targetY = maxY; }
           timer = 120;
        }
    }
    boolean isNear(int currentPointa, int currentPointb, int pixelSpace) {if ((currentPointa >= (currentPointb - pixelSpace)) && (currentPointa <= (currentPointb + pixelSpace))) {return true;} else {return false;}}
    public void setMode(int modePara) {       if (mode == 0) {modePara = 0;
							}
								if (mode == modePara) { return; }

								switch (modePara) {
									case 0: mode = 0; setFrameSequence(A00);
										break;
									case 1: mode = 1;timer = 700; setFrameSequence(A5);
										break;
									case 2: mode = 2; timer = 320;setFrameSequence(A1);
										break;
									case 3: mode = 3; timer = 80;setFrameSequence(A3);
										break;
									case 4: mode = 4;timer = 50;setFrameSequence(A4); 										break;
									// Mode 5 uses no transform and mode 6 mirrors; since facing is
									// 6 when moving right, the rightward walk is the mirrored one.
									case 5: mode = 5;timer = 170; setFrameSequence(A6); setTransform(TRANS_NONE);
										break;
									case 6: mode = 6; timer = 180;setFrameSequence(A7);setTransform(TRANS_MIRROR);
											break;
									case 7: mode = 7;timer = 40; setFrameSequence(A2);
										break;
									}
    }
    public void reset() { setMode(0);  }
}
