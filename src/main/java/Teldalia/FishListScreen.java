/*
 * Lists the fish by name and date. Choosing one, or pressing OK, stores its index as the MIDlet's
 * fishIndex and calls applyPendingAction, which clamps that index against stageA and returns to
 * the aquarium.
 */
package Teldalia;

import java.util.Date;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public class FishListScreen extends List implements CommandListener {

    static final Command okCommand = new Command("OK", Command.BACK, 1);
    TeldaliaMidlet owner;

    public FishListScreen(TeldaliaMidlet midlet) {
        super("Fishes", Choice.IMPLICIT);
        owner = midlet;
        setTicker(new Ticker("Choose a fish"));
        addCommand(okCommand);
        setCommandListener(this);
    }

    /**
     * Lists the first count fish, each with its name and date.
     */
    public void setData(int count, String[] names, long[] timestamps) {
        // Clearing first keeps a repeated fill from duplicating rows.
        deleteAll();
        // count must not exceed the length of either array, or indexing fails.
        for (int i = 0; i < count; i++) {
            append(names[i] + " " + new Date(timestamps[i]), null);
        }
    }

    public void commandAction(Command command, Displayable d) {
        // With no fish listed the index is -1, which applyPendingAction brings back to 0.
        if (command == List.SELECT_COMMAND || command == okCommand) {
            owner.fishIndex = getSelectedIndex();
            owner.applyPendingAction();
        }
    }
}
