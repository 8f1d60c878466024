package Teldalia;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

// The aquarium screen: runs the AquariumView animation and draws the message lines over it.
public class AquariumCanvas extends GameCanvas implements Runnable
{
    /**
     * The message lines are static, as the MIDlet fills them through the class.
     */
    static Vector        messages     = new Vector();
    static boolean       alert        = false;

    TeldaliaMidlet       owner;
    Display              display;
    AquariumView         view;
    private Thread       animation;
    int                  hourOn;
    int                  hourOff;
    String               stats        = "";

    public AquariumCanvas(TeldaliaMidlet midlet, Display display)
    {
        super(false);
        owner = midlet;
        this.display = display;
        view = new AquariumView(0, 0, getWidth(), getHeight());
        // The first paint creates the sprites that the setters hand their values to.
        draw();
    }

    static void clearMessages()
    {
        messages.removeAllElements();
    }

    static void addMessage(String message)
    {
        messages.addElement(message);
    }

    static void setAlert(boolean warning)
    {
        alert = warning;
    }

    void setBubbles(int bubbles)
    {
        // The bubbler livens the fish up.
        view.setSpeed(bubbles > 0);
    }

    /**
     * The light's hours: the water is lit from hour on to hour off.
     */
    void setLightHours(int on, int off)
    {
        hourOn = on;
        hourOff = off;
    }

    void setStats(int vitality, int stamina, int nitrates)
    {
        stats = "V:" + vitality + " S:" + stamina + " NO3:" + nitrates / 100 + " mg/L";
    }

    void setEnvironment(int stage, int stageA, int stageB)
    {
        view.setScene(stage, stageA, stageB);
    }

    /**
     * Each value becomes an icon level from 0 to 4: nitrites up to 999, nitrates and light up to
     * 100.
     */
    void setWater(int nitrites, int nitrates, int light)
    {
        view.setRowPositions(nitrites * 4 / 999, nitrates * 4 / 100, light * 4 / 100);
    }

    void show()
    {
        display.setCurrent(this);
        if (animation == null)
        {
            animation = new Thread(this);
            animation.start();
        }
    }

    void pause()
    {
        animation = null;
    }

    void refresh()
    {
        owner.refreshDisplay();
        draw();
    }

    public void run()
    {
        while (animation == Thread.currentThread())
        {
            Counter.count++;
            view.update(Counter.count);
            // What the fish ate and the icons they caught since the last step reach the game.
            if (view.foodEaten > 0)
            {
                owner.adjustFood(view.foodEaten);
                view.foodEaten = 0;
                refresh();
            }
            if (view.iconsCaught > 0)
            {
                owner.adjustStamina(view.iconsCaught);
                view.iconsCaught = 0;
                refresh();
            }
            draw();
            try
            {
                Thread.sleep(80);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    synchronized void draw()
    {
        Graphics g = getGraphics();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        g.setColor(hour >= hourOn && hour < hourOff ? 0x3070C0 : 0x102040);
        g.fillRect(0, 0, getWidth(), getHeight());
        try
        {
            view.paintView(g);
        }
        catch (Exception e)
        {
            System.err.println("Failed Paint " + e);
        }

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(alert ? 0xFF4040 : 0xFFFFFF);
        for (int i = 0; i < messages.size(); i++)
        {
            g.drawString((String) messages.elementAt(i), 2, 12 + i * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        g.drawString(stats, 2, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        flushGraphics();
    }

    // Arrow keys steer the fish as CamiSprite.enterFromEdge numbers the edges; FIRE drops food.
    protected void keyPressed(int keyCode)
    {
        switch (getGameAction(keyCode))
        {
            case UP:    view.applyAction(1); break;
            case DOWN:  view.applyAction(2); break;
            case LEFT:  view.applyAction(3); break;
            case RIGHT: view.applyAction(4); break;
            case FIRE:  view.applyAction(5); break;
        }
    }
}
