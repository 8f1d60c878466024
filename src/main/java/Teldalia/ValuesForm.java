/*
 * Shows a titled form of read-only "label: value" lines under a ticker, with one OK command that
 * hands control back to the owning MIDlet through applyPendingAction; setItems rebuilds the whole
 * list each time.
 */
package Teldalia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

/**
 * A screen of labelled values that hands back to the aquarium on OK: the fish and the water.
 */
public class ValuesForm extends Form implements CommandListener {

    /**
     * Shared by all instances, so commandAction can compare by identity.
     */
    static final Command okCommand = new Command("OK", Command.BACK, 1);
    TeldaliaMidlet owner;

    ValuesForm(String title, String ticker, TeldaliaMidlet midlet) {
        super(title);
        owner = midlet;
        setTicker(new Ticker(ticker));
        addCommand(okCommand);
        setCommandListener(this);
    }

    /**
     * Drops every earlier item first; value needs at least label.length entries, and any further
     * values are ignored.
     */
    void setItems(String[] label, String[] value) {
        deleteAll();
        for (int i = 0; i < label.length; i++) {
            append(new StringItem(label[i] + ": ", value[i]));
        }
    }

    public void commandAction(Command command, Displayable d) {
        if (command == okCommand) {
            owner.applyPendingAction();
        }
    }
}
