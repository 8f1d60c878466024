/*
 * Shows the language names as an implicit list; on a pick it stores the chosen index in the owner
 * and hands control back through applyPendingAction.
 */
package Teldalia;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public class LanguageList extends List implements CommandListener {

    /**
     * Although typed BACK, this command is handled exactly like a selection in commandAction.
     */
    static final Command okCommand = new Command("OK", Command.BACK, 1);
    static final String[] languageNames = {"English", "Francais", "Italian", "Spanish", "German", "Brazileiro", "Polish", "Japan"};
    TeldaliaMidlet owner;

     public LanguageList(TeldaliaMidlet midlet) {
        super("LANGUE", Choice.IMPLICIT, languageNames, null);
        owner = midlet;
        setTicker(new Ticker("Visit www.fishtank-apps.example"));
        addCommand(okCommand);
        setCommandListener(this);
    }

    /**
     * Rewrites each entry with its name and no image.
     */
    public void refreshItems(int index) {
        for (int i = 0; i < languageNames.length; i++) {
            set(i, languageNames[i], null);
        }
    }

     public void commandAction(Command command, Displayable d) {
        // An IMPLICIT list reports a pick as List.SELECT_COMMAND. Both paths store
        // getSelectedIndex, an index into languageNames from 0 (English) to 7 (Japan).
        if (command == List.SELECT_COMMAND || command == okCommand) {
            owner.language = this.getSelectedIndex();
            owner.applyPendingAction();
        }
    }
}
