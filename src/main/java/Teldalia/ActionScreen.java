/*
 * Presents the fifteen care actions as an implicit list in English or French. Choosing a row, or
 * pressing OK, stores the row index plus one as the MIDlet's pending action and calls
 * applyPendingAction, which applies that action and returns to the aquarium. The constructor
 * appends no rows, so setLanguage must fill the list before it is shown.
 */
package Teldalia;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public class ActionScreen extends List implements CommandListener {

    /**
     * Typed BACK, yet commandAction treats it like a selection, so OK applies the highlighted row.
     */
    static final Command okCommand = new Command("OK", Command.BACK, 1);
    /**
     * Entry i is the care action that applyPendingAction numbers i + 1. Row 0 is English and row 1
     * French, as in getText.
     */
    static final String[][] actionNames = {
        {"Feed the fishes", "Change all the water", "Change part of the water", "Give medecine", "Add bacteria",
         "Pomp up", "Pomp down", "Light up", "Light down", "Temperature +1 C°", "Temperature -1 C°",
         "Clean the pollution", "Clean the filter", "Vacuum the gravel", "Repair"},
        {"Nourrir les poissons", "Changer toute l'eau", "Changer une partie de l'eau", "Donner un médicament", "Ajouter des bactéries",
         "Pompe plus forte", "Pompe moins forte", "Plus de lumière", "Moins de lumière", "Température +1 C°", "Température -1 C°",
         "Nettoyer la pollution", "Nettoyer le filtre", "Siphonner le gravier", "Réparer"}};
    TeldaliaMidlet owner;

    public ActionScreen(TeldaliaMidlet midlet) {
        super("Action", Choice.IMPLICIT);
        owner = midlet;
        setTicker(new Ticker("Take care of the aquarium"));
        addCommand(okCommand);
        setCommandListener(this);
    }

    /**
     * Any language other than 1 gives English. deleteAll comes first so that repeated calls do not
     * stack duplicate rows.
     */
    public void setLanguage(int language) {
        deleteAll();
        for (int i = 0; i < actionNames[0].length; i++) {
            append(actionNames[language == 1 ? 1 : 0][i], null);
        }
    }

    public void commandAction(Command command, Displayable d) {
        if (command == List.SELECT_COMMAND || command == okCommand) {
            // Row 0 becomes action 1, and row 14 becomes action 15.
            owner.pendingAction = getSelectedIndex() + 1;
            owner.applyPendingAction();
        }
    }
}
