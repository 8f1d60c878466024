/*
 * A text box of up to 20 characters for a magic code. OK copies the text into the MIDlet's
 * magicCode and calls applyMagicCode, which returns to the aquarium and acts on the code.
 */
package Teldalia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public class CodeScreen extends TextBox implements CommandListener {

    static final Command okCommand = new Command("OK", Command.OK, 1);
    TeldaliaMidlet owner;

    public CodeScreen(TeldaliaMidlet midlet) {
        super("Magic Code", "", 20, TextField.ANY);
        owner = midlet;
        setTicker(new Ticker("Enter a magic code"));
        addCommand(okCommand);
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable d) {
        if (command == okCommand) {
            // The field must be set before applyMagicCode runs, because that method reads it.
            owner.magicCode = getString();
            owner.applyMagicCode();
        }
    }
}
