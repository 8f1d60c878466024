/*
 * Draws the aquarium scene as a MIDP LayerManager and steps its sprites on each tick. The
 * constructor fixes the view size and loads the food pellet. paintView must run first, because it
 * builds every other sprite lazily and then sets the static ready flag that update checks.
 * setScene chooses which sprites are active and where they sit in the layer order, and applyAction
 * and dropFood start fish moves or a food drop. update then moves the sprites, shows the alert
 * icon at random, counts icons caught by collision and passes the pellet position to active
 * sprites until one touches it.
 */
package Teldalia;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

// Responsibilities:
// Draw background with objects: fish, plant
// Fish and plant sprites
public class AquariumView extends LayerManager 
{
    /**
     * These are static, so the latest constructor sets them for every instance; paintView draws
     * the layers at (offsetX, offsetY) on the Graphics.
     */
    static int           offsetX;
    static int           offsetY;
    /**
     * Size of the view window, also passed to every sprite; keepAboveFloor uses viewHeight as the
     * floor line.
     */
    static int           viewWidth;
    static int           viewHeight;
    /**
     * One shared generator; update draws from it once per tick while the alert icon is hidden.
     */
    static Random        random     = new Random();

    /**
     * Status icons; setRowPositions picks the hunger, oxygen and temperature animations, and
     * setSpeed picks the menu animation.
     */
    TiconeSprite         hungerIcon ;
    TiconeSprite         alertIcon  ;
    TiconeSprite         oxygenIcon ;
    TiconeSprite         tempIcon ;
    TiconeSprite         menuIcon ;
    Turtle               turtleSprite;
    FishSprite           fishSprite ;
    CamiSprite           camiSprite;
    BubbleSprite         bubbleSprite;
    BubbleSprite         secondBubbleSprite;
    FoodSprite           foodSprite;
    BobSprite            bobSprite;
    CorySprite           corySprite;
    SeaweedSprite        seaweedSprite;
    /**
     * The food pellet is parked at (60, -10), above the view window, while idle, so it stays out
     * of sight until dropFood moves it to y 1.
     */
    private Sprite       miamSprite;
    /**
     * While foodFalling is set, the pellet moves down one pixel per update; foodWaiting stays true
     * until an active sprite touches it. dropFood sets both.
     */
    boolean              foodWaiting  = false;
    boolean              foodFalling  = false;
    boolean              paused       = false;
    /**
     * Counters that only update increments: once per pellet eaten and once per alert icon touched.
     */
    int                  foodEaten    = 0;
    int                  iconsCaught  = 0;

    /**
     * Length of fishes; the loops in paintView, update and setScene all run to fishCount.
     */
    final int            fishCount    = 5;
    private Fish[]       fishes       = new Fish[fishCount];


    static int           maxFishes    = 5;
    /**
     * Set by paintView after the first paint; until then update returns at once, because the
     * sprites it uses are still null.
     */
    static boolean       ready        = false ;

    /**
     * Set by setScene for a negative scene; while it is true, update skips the alert icon, small
     * fish, food and collision steps.
     */
    boolean sceneHidden  = false;
    int               frame        = 0;

    /**
     * Codes 1 to 4 pass the same code to fishSprite, camiSprite and both bubble sprites; 5 drops
     * food; any other code does nothing. The sprites are built in paintView, so it must have run
     * first.
     */
    void applyAction(int action)
    {
        switch (action)
        {
            case 1: fishSprite.setMode(action) ;
                camiSprite.enterFromEdge(action);
                break;
            case 2: fishSprite.setMode(action) ;
                camiSprite.enterFromEdge(action);
                break;
            case 3: fishSprite.setMode(action) ;
                camiSprite.enterFromEdge(action);
                break;
            case 4: fishSprite.setMode(action) ;
                camiSprite.enterFromEdge(action);
                break;
            case 5: dropFood ();
                break;
            default:

        }
        if (action > 0 && action < 5) 
        {
            bubbleSprite.setMode(action);
            secondBubbleSprite.setMode(action);
        }
    }

    // Constructor
    // Get the Bitmap
    public AquariumView(int x, int y, int width, int height) 
    {
        super();
        offsetX = x;
        offsetY = y;
        viewWidth = width;
        viewHeight = height;
        // The window starts at (0, 0) in layer space; the screen offset is applied only when paint
        // is called.
        setViewWindow(0, 0, viewWidth, viewHeight);

        try 
        {
            // If the image fails to load, miamSprite stays null. dropFood then returns false, so
            // the food flags never turn on.
            miamSprite = new Sprite(Image.createImage("/Miam.png"));
            miamSprite.setPosition(60, -10);
            append(miamSprite);

        } 
        catch (IOException e) 
        {
            System.err.println("Failed Load Miam");
        }
    }


    // Paint the Aquarium
    public void paintView(Graphics g) throws Exception
    {
        int         i;

        // Sprites are created on the first paint, after the size fields are set. Checking
        // fishes[0] alone is enough, because one loop fills every slot.
        if (fishes[0] == null) 
        {
            for (i = 0; i < fishCount; i++) 
            {
                fishes[i] = new Fish(0, 0, viewWidth, viewHeight, i);
            }
        }

        // All five icons are created in this one block, so a null check on menuIcon (or on
        // hungerIcon in setRowPositions) covers them all.
        if (menuIcon == null)
        {
            tempIcon = new TiconeSprite(14, 4, viewWidth, viewHeight, 0,12);
            menuIcon = new TiconeSprite(22, 4, viewWidth, viewHeight, 0,0);
            hungerIcon = new TiconeSprite(30, 4, viewWidth, viewHeight, 0,2);
            oxygenIcon = new TiconeSprite(38, 4, viewWidth, viewHeight, 0,7);
            alertIcon = new TiconeSprite(30, viewHeight-10, viewWidth, viewHeight, 1,6);
        }


        // Each remaining sprite has its own null check, so later paints reuse the existing objects
        // and never rebuild them.
        if (bubbleSprite == null)
        {
            bubbleSprite = new BubbleSprite(21, 20, viewWidth, viewHeight);
        }

        if (secondBubbleSprite == null)
        {
            secondBubbleSprite = new BubbleSprite(41, 15, viewWidth, viewHeight);
        }

        if (turtleSprite == null)
        {
            turtleSprite = new Turtle(21, 40, viewWidth, viewHeight);
        }

        if (fishSprite == null) 
        {
            fishSprite = new FishSprite(51, 40, viewWidth, viewHeight);	
        }

        if (camiSprite == null) 
        {
            camiSprite = new CamiSprite(10, 20, viewWidth, viewHeight);	
        }

        if (foodSprite == null)
        {
            foodSprite = new FoodSprite(10, viewHeight, viewWidth, viewHeight, 1);
        }

        if (bobSprite == null)
        {
            bobSprite = new BobSprite(21, 30, viewWidth, viewHeight);
        }

        if (corySprite == null)
        {
            corySprite = new CorySprite(31, 40, viewWidth, viewHeight);
        }

        if (seaweedSprite == null)
        {
            seaweedSprite = new SeaweedSprite(11, 30, viewWidth, viewHeight);
        }

        // Reapplied on each paint so the window matches the static size fields, which another
        // instance's constructor may have changed.
        setViewWindow(0, 0, viewWidth, viewHeight);

        // LayerManager.paint draws the layers from the highest index down to index 0, translated
        // by the offsets.
        paint(g, offsetX, offsetY);
        ready = true;
    }

    /**
     * Always returns 0. The icons, turtle, fishSprite, camiSprite and bubble sprites update even
     * while sceneHidden is set; the rest update only while it is clear. Any sprite whose active or
     * alive flag is off is skipped.
     */
    int update(int tick) 
    {
        int 		i;

        if (!ready) return 0;


        hungerIcon.update(tick,frame);
        oxygenIcon.update(tick,frame);
        tempIcon.update(tick,frame);
        menuIcon.update(tick,frame);
        if (turtleSprite.alive)  turtleSprite.update(tick,frame);

        if (fishSprite.active) fishSprite.update(tick,frame);
        if (camiSprite.active) camiSprite.update(tick,frame);
        if (bubbleSprite.active) bubbleSprite.update(tick,frame);
        if (secondBubbleSprite.active) secondBubbleSprite.update(tick,frame);

        if (!sceneHidden)
        {
            // the alert icon shows up again at random
            if (alertIcon.active)
            {
                alertIcon.update(tick,frame);
            }
            else
            {
                // The >>>1 shift clears the sign bit, so the remainder is 0 to 99 and a hidden
                // icon reappears about once in 100 updates. For example, nextInt -7 shifts to
                // 2147483644, whose remainder 44 does not match 10.
                if ((random.nextInt()>>>1) % 100 == 10)  
                {
                    alertIcon.active = true;
                    alertIcon.setVisible(true);
                }
            }

            for (i = 0; i < fishCount; i++) 
            {
                if (fishes[i].active) fishes[i].update(tick,frame);
            }
            if (foodSprite.active) foodSprite.update(tick,frame);
            if (bobSprite.active) bobSprite.update(tick,frame);
            if (corySprite.active) corySprite.update(tick,frame);
            if (seaweedSprite.active) seaweedSprite.update(tick,frame);
            if (fishSprite.active) 
            {
                // This is a pixel-level check. On a touch the fish resets, a tone plays, the icon
                // goes home hidden and inactive, and iconsCaught rises; from then on the random
                // draw above decides when the icon returns.
                if (alertIcon.collidesWith(fishSprite, true))
                {
                    fishSprite.reset();
                    playSound(0);
                    alertIcon.resetToHome();
                    alertIcon.active = false;
                    alertIcon.setVisible(false);
                    iconsCaught++;
                }
            }

            if (camiSprite.active) 
            {
                // The icon was hidden just above, and MIDP collidesWith returns false for an
                // invisible sprite, so one icon counts at most once per tick.
                if (alertIcon.collidesWith(camiSprite, true))
                {
                    camiSprite.reset();
                    playSound(0);
                    alertIcon.resetToHome();
                    alertIcon.active = false;
                    alertIcon.setVisible(false);
                    iconsCaught++;
                }
            }

            if (foodFalling ) 
            {
                // The pellet falls one pixel per update until keepAboveFloor reports the floor.
                // With viewHeight 120 it goes from y 1 to y 121, is snapped to 120 minus its
                // height, and stops.
                miamSprite.move(0, 1);
                foodFalling = !keepAboveFloor(miamSprite);
            }

            // When food arrives, all fish try to eat it.
            if (foodWaiting) 
            {
                // Each active sprite is given the pellet position, with x offset by +5 or -5 for
                // some, before its own collision test. A touch by any one clears foodWaiting, but
                // the sprites later in this block are still placed this tick.
                if (fishSprite.active) 
                {
                    fishSprite.placeAt(miamSprite.getX(), miamSprite.getY());
                    if (miamSprite.collidesWith(fishSprite, true)) 
                    {
                        foodWaiting = false;
                    }
                }

                if (camiSprite.active) 
                {
                    camiSprite.placeAt(miamSprite.getX()+5, miamSprite.getY());
                    if (miamSprite.collidesWith(camiSprite, true)) 
                    {
                        foodWaiting = false;
                    }
                }

                if (bubbleSprite.active) 
                {
                    bubbleSprite.placeAt(miamSprite.getX()-5, miamSprite.getY());
                    if (miamSprite.collidesWith(bubbleSprite, true)) 
                    {
                        foodWaiting = false;
                    }
                }

                if (secondBubbleSprite.active) 
                {
                    secondBubbleSprite.placeAt(miamSprite.getX()-5, miamSprite.getY());
                    if (miamSprite.collidesWith(secondBubbleSprite, true)) 
                    {
                        foodWaiting = false;
                    }
                }


                // Once eaten, the pellet stops, returns to its parked spot above the view and is
                // counted. If the fall ended at the floor first, the pellet waits there until it
                // is touched.
                if (!foodWaiting)
                {
                    foodFalling = false;
                    miamSprite.setPosition(60, -10);
                    foodEaten++;
                }
            }
        }
        return 0;
    }

    /**
     * Returns true, and snaps the sprite so its bottom edge sits on viewHeight, only when its top
     * y is past viewHeight; at y equal to viewHeight it returns false and nothing moves.
     */
    boolean keepAboveFloor(Sprite sprite) 
    {
        if (sprite.getY() > viewHeight) 
        {
            sprite.setPosition(sprite.getX(), viewHeight - sprite.getHeight());

            return true;
        } 
        else 
        {
            return false;
        }
    }

    /**
     * Restarts the pellet at y 1 and keeps its x, so a drop while one is already falling starts it
     * over. Returns false, changing nothing, when the pellet image failed to load.
     */
    boolean dropFood() 
    {
        if (miamSprite != null) 
        {
            miamSprite.setPosition(miamSprite.getX() , 1);
            foodFalling = true;
            foodWaiting = true;
            return true;
        } 
        else 
        {
            return false;
        }
    }

    void setSpeed(boolean rotation) 
    {

        // speed is shared by all sprites of a class
        if (!rotation) 
        {
            // With rotation false, the four moving sprites get speed 10 and the menu icon gets
            // animation 1; with rotation true they get 45 and animation 0.
            fishSprite.speed = 10;
            camiSprite.speed = 10;
            bubbleSprite.speed = 10;
            secondBubbleSprite.speed = 10;
            menuIcon.setAnimation(1);
        }
        else 
        {
            fishSprite.speed = 45;
            camiSprite.speed = 45;
            bubbleSprite.speed = 45;
            secondBubbleSprite.speed = 45;
            menuIcon.setAnimation(0);
        }
    }

    void setRowPositions(int hungerRow, int oxygenRow, int thermoRow)
    {
        // Each row is an offset into that icon's animation range: hunger starts at 1, oxygen at 6
        // and temperature at 11, so hungerRow 2 gives animation 3. The call does nothing before
        // paintView has built the icons.
        if (hungerIcon != null)
        {
            hungerIcon.setAnimation(1+hungerRow);
            oxygenIcon.setAnimation(6+oxygenRow);
            tempIcon.setAnimation(11+thermoRow);
        }
    }

    /**
     * LayerManager.append removes a layer that is already present and re-adds it at the bottom.
     * The icons are inserted first in the order, so they stay above the scene and above any
     * sprite of an earlier scene that this call does not append again.
     */
    void setScene(int scene, int h, int i)
    {
        // Inserting at the fixed indexes 0 to 4 stacks the icons in this order, with menuIcon on
        // top.
        menuIcon.active = true;
        insert(menuIcon, 0);

        hungerIcon.active = true;
        insert(hungerIcon, 1);

        oxygenIcon.active = true;
        insert(oxygenIcon, 2);

        tempIcon.active = true;
        insert(tempIcon, 3);

        alertIcon.active = true;
        insert(alertIcon, 4);

        // A negative scene resets the sprites, sinks the food and small fish, and sets
        // sceneHidden. It appends only the bubbles, fishSprite, camiSprite and turtle, and sets no
        // active flag itself.
        if (scene < 0) 
        {
            bubbleSprite.reset();
            append(bubbleSprite);

            secondBubbleSprite.reset();
            append(secondBubbleSprite);

            fishSprite.rest();

            append(fishSprite);
            camiSprite.rest();
            append(camiSprite);

            bobSprite.reset();
            corySprite.reset();
            seaweedSprite.reset();

            turtleSprite.reset();
            append(turtleSprite);

            foodSprite.sink();

            for (i = 0; i < fishCount; i++) 
            {
                fishes[i].sink();
            }

            sceneHidden = true;

        } 
        else if (scene == 0) 
        {
            // Scene 0 turns off every sprite except the turtle, which is the only one appended.
            foodSprite.active = false;
            fishSprite.active = false;
            camiSprite.active = false;

            bubbleSprite.active = false;
            secondBubbleSprite.active = false;
            bobSprite.active = false;
            corySprite.active = false;
            seaweedSprite.active = false;

            for (i = 0; i < fishCount; i++) 
            {
                fishes[i].active = false;
            }

            turtleSprite.alive = true;
            append(turtleSprite);
        } 
        else if (scene == 1)
        {
            // Scene 1 shows the food, both bubble sprites, bob, cory, seaweed and the small fish,
            // with fishSprite and camiSprite off.
            foodSprite.active = true;
            append(foodSprite);

            fishSprite.active = false;
            camiSprite.active = false;

            bubbleSprite.active = true;
            append(bubbleSprite);
            secondBubbleSprite.active = true;
            append(secondBubbleSprite);

            bobSprite.active = true;
            append(bobSprite);
            corySprite.active = true;
            append(corySprite);
            seaweedSprite.active = true;
            append(seaweedSprite);

            for (i = 0; i < fishCount; i++) 
            {
                fishes[i].active = true;
                append(fishes[i]);
            }

            turtleSprite.alive = true;

            append(turtleSprite);

        } 
        else if (scene == 2)
        {
            // Scene 2 swaps the bubble sprites for fishSprite and camiSprite.
            foodSprite.active = true;
            append(foodSprite);

            fishSprite.active = true;
            append(fishSprite);
            camiSprite.active = true;
            append(camiSprite);

            bubbleSprite.active = false;
            secondBubbleSprite.active = false;
            bobSprite.active = true;
            append(bobSprite);
            corySprite.active = true;
            append(corySprite);
            seaweedSprite.active = true;
            append(seaweedSprite);

            for (i = 0; i < fishCount; i++) 
            {
                fishes[i].active = true;
                append(fishes[i]);
            }

            turtleSprite.alive = true;
            append(turtleSprite);
        } 
        else if (scene == 3)
        {

            // Scene 3 turns on every sprite. Each append goes to the bottom of the order, so the
            // turtle, appended last in every branch, lies under the rest.
            foodSprite.active = true;
            append(foodSprite);

            bubbleSprite.active = true;
            append(bubbleSprite);
            secondBubbleSprite.active = true;
            append(secondBubbleSprite);
            fishSprite.active = true;
            append(fishSprite);
            camiSprite.active = true;
            append(camiSprite);

            bobSprite.active = true;
            append(bobSprite);

            corySprite.active = true;
            append(corySprite);
            seaweedSprite.active = true;
            append(seaweedSprite);

            for (i = 0; i < fishCount; i++) 
            {
                fishes[i].active = true;
                append(fishes[i]);
            }

            turtleSprite.alive = true;
            append(turtleSprite);
        }
    }

    void playSound(int noteA) 
    {
        try 
        {
            // Plays MIDI note 60 for 150 ms through the tone generator; a MediaException is
            // ignored, so a device without tone support stays silent.
            Manager.playTone(60, 150, 150);
        } 
        catch (MediaException e) 
        {
        }
    }
}
