/*
 * Controls a roaming sprite whose state lives in static fields, so bounds, target, mode, timer and
 * speeds are shared by every instance, and the last constructor call sets the bounds for all.
 * update counts timer down, rolls a new mode when it runs out, and in modes above 4 calls wander
 * speed/10 times per tick. setMode assigns each mode a sequence, duration and transform.
 * enterFromEdge, rest, hide and placeAt let callers steer the sprite between rolls, and the frame
 * advances every third tick.
 */
package Teldalia;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CamiSprite extends Sprite{
 
    static Random random = new Random();
    int startX, startY;
    boolean active = true;
    static int frameWidth = 50;
    static int frameHeight = 40;
    static int minX, maxX, minY, maxY;
    static int maxRoll=40;
    static int targetX = 0, targetY = 0;
    /**
     * Static, so one mode and one timer drive every instance together.
     */
    static int speedX = 1, speedY = 1, mode = 5,timer = 0,lastFacing=0,stuckCount=0;
    static int facing = 5; // 5 = gauche
    /**
     * Wander steps per tick, in tenths: 10 is one step and 45 four.
     */
    static int speed = 10;
 
	static int[] A00 = {0,1,0,0,1,0,1,0};
    static int[] A1 = {4,5,8,5,9,5,9,5};
    static int[] A2 = {10,11,10,4,10,11,10,11};
    static int[] A3 = {8,9,8,5,8,4,8,4};
    static int[] A4 = {6,7,6,5,6,4,6,4};
    static int[] A5 = {2,3,2,3,3,2,3,2};
    static int[] A6 = {12,13,12,14,4,5,15,5};
    static int[] A7 = {12,13,12,14, 4,5,15,5};
    static int idleCount = 0;
    
    /**
     * The start position comes first, then the size of the area. A 50x40 frame gives minX 25 and
     * minY 20.
     */
    public CamiSprite(int x, int y, int width, int height) throws Exception {
        super(Image.createImage("/Cami.png"), frameWidth, frameHeight);
        startX = x;
		startY = y;
        minY = frameHeight / 2;
        maxY = height - frameHeight / 2;
        minX = frameWidth / 2;
        maxX = width - frameWidth / 2;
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
           // rand is 1..50: 41..50 become mode 1, 7..40 become mode 5 and 1..6 pass through. Mode
           // 1 does not move this sprite; it only shows A5 for 500 ticks.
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
         // The stuck check below runs once per tick, however many wander steps were taken.
         if (mode>4) { for (int step = 0; step < speed / 10; step++) { wander(); }
					if(lastFacing == facing){}else{ lastFacing=0;stuckCount++;}
					if(stuckCount>5){
					 lastFacing=facing;
					stuckCount=0;
					 setMode(facing);}
         }
 
        // The animation advances only when tick is a multiple of 3.
        if ((tick % 3) == 0) {nextFrame();}
    }
     
    void wander() {
        if (getRefPixelX() < targetX) {move(speedX, 0);facing = 6;} else {move(-speedX, 0);facing = 5;}
        // Y steps by speedY, which enterFromEdge sets to 0 or 2 and a reached target sets back to
        // 1.
        if (getRefPixelY() < targetY) { if (getRefPixelY() + 1 <= maxY) { move(0, speedY);} }else{if (getRefPixelY() - 1 >= minY) {move(0, -speedY);}}
        if (isNear(getRefPixelX(), targetX, 5)){
             targetX = (random.nextInt()>>>1) % maxX + 1; 
			 targetY = (random.nextInt()>>>1) % maxY + 1;
			 clampToBounds();
            setFrameSequence(A3);
            timer = 10;
			// Reaching either target restores unit speeds, which ends the faster entry movement
			// set by enterFromEdge.
			speedX=1;
			speedY=1;
        
        }
        if (isNear(getRefPixelY(), targetY, 5)){
            targetY = (random.nextInt()>>>1) % maxY + 1;
			clampToBounds();
            timer = 10;
			speedX=1;
			speedY=1;
        }
    }
	/**
	 * Both coordinates are clamped even when only Y was re-rolled; X rolls of 1..24 become 25 with
	 * the 50-pixel frame.
	 */
	void clampToBounds() { if (targetX < minX) {targetX = minX;} else if (targetX > maxX) {targetX = maxX;} if (targetY < minY) {targetY = minY;} else if (targetY > maxY) {targetY = maxY;} }
    boolean isNear(int currentPointa, int currentPointb, int pixelSpace) {if ((currentPointa >= (currentPointb - pixelSpace)) && (currentPointa <= (currentPointb + pixelSpace))) {return true;} else {return false;}}
    public void setMode(int modePara) {       if (mode == 0) {modePara = 0;
							}
								if (mode == modePara) { return; }
 
								switch (modePara) {
									case 0: mode = 0; setFrameSequence(A00);
										break;
									case 1: mode = 1;timer = 500; setFrameSequence(A5);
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
      /**
       * Edges 1 and 2 move vertically at 2 pixels per step toward minY or maxY, and edges 3 and 4
       * move horizontally toward minX (mirrored) or maxX. Any other value changes nothing except
       * the mode and timer set below.
       */
      public void enterFromEdge(int edge) {
        switch (edge) {
            case 1:
                speedX = 0; speedY = 2;
                targetY = minY;
                setFrameSequence(A1);
                setTransform(TRANS_NONE);
                break;
            case 2:
                speedX = 0;speedY = 2;
                targetY = maxY;
                setFrameSequence(A1);
                setTransform(TRANS_NONE);
                break;
            case 3:
                speedX = 2; speedY = 0;
                targetX = minX;
                setFrameSequence(A6);
                setTransform(TRANS_MIRROR);
                break;
            case 4:
               speedX = 2;speedY = 0;
                targetX = maxX;
                setFrameSequence(A7);
                setTransform(TRANS_NONE);
                break;
        }
		  // Assigning mode directly bypasses setMode, so this leaves even mode 0 and keeps the
		  // sequence chosen above; 25 ticks later update rolls a new mode.
		  mode = 5;timer = 25;
    }
    /**
     * After this, enterFromEdge is the only method in this class that changes the mode.
     */
    public void rest() { setMode(0); }
    /**
     * Back to the start position.
     */
    public void reset() { setRefPixelPosition(startX, startY); }
    /**
     * Mode 3 keeps the sprite in place with A3 for 80 ticks, because only modes above 4 move it.
     */
    public void hide() { setMode(3); }
    /**
     * The target is set after setMode and is not clamped, and mode 7 wanders toward it. From mode
     * 0 the setMode call does nothing, so the target is stored but not walked to.
     */
    public void placeAt(int x, int y) { setMode(7); targetX = x;targetY = y; }
}
