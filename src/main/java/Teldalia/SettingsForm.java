/*
 * Edits the stored environment settings. setValues loads the gauges and hour fields from numbers,
 * and the OK command writes them back into the owner's saved fields before calling
 * applyPendingAction. Temperature is shown in whole degrees but stored in hundredths, and hours
 * that fail the checks fall back to 9 and 21.
 */
package Teldalia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public class SettingsForm extends Form implements CommandListener {

    static final Command okCommand = new Command("OK", Command.BACK, 1);
    /**
     * These are interactive gauges: temperature 0..45 starting at 25, pump and light 0..100, and
     * bubbles 0..10. They are appended in the order temperature, pump, bubbles, light.
     */
    Gauge tempGauge = new Gauge("Temperature (C°)", true, 45, 25);
    Gauge pumpGauge = new Gauge("Pomp (W)", true, 100, 20);
    Gauge lightGauge = new Gauge("Light(WLux)", true, 100, 30);
    Gauge bubblesGauge = new Gauge("Bubbles", true, 10, 0);
    TextField hourOnField = new TextField("Hour ON", "0", 9, TextField.NUMERIC);
    TextField hourOffField = new TextField("Hour OFF", "0", 21, TextField.NUMERIC);
    TeldaliaMidlet owner ;

    public SettingsForm(TeldaliaMidlet midlet) {
        super("Settings", null);
        owner = midlet;
        setTicker(new Ticker("Modify the settings"));
        append(tempGauge);
        append(pumpGauge);
        append(bubblesGauge);
        append(lightGauge);
        append(hourOnField);
        append(hourOffField);
        addCommand(okCommand);
        setCommandListener(this);
    }

    /**
     * The language is not read. temperature is in hundredths, so 2500 shows as 25. Gauge values
     * above the maximum are set to the maximum.
     */
    public void setValues(int language, int temperature, int pump, int light, int bubbles, int hourOn, int hourOff) {
        tempGauge.setValue(temperature / 100);
        pumpGauge.setValue(pump);
        lightGauge.setValue(light);
       bubblesGauge.setValue(bubbles);
        hourOnField.setString(String.valueOf(hourOn));
        hourOffField.setString(String.valueOf(hourOff));
    }

     public void commandAction(Command command, Displayable d) {
        if (command == okCommand) {
           // Converting back to hundredths drops any remainder setValues lost, so 2599 is shown as
           // 25 and saved as 2500.
           owner.savedTemperature = tempGauge.getValue() * 100;   //degrés (0-45)
           owner.savedPump = pumpGauge.getValue();
        owner.savedLight = lightGauge.getValue();
         owner.savedBubbles = bubblesGauge.getValue();
           int on;
           int off;
           try {
               on = Integer.parseInt(hourOnField.getString());
               off = Integer.parseInt(hourOffField.getString());
           } catch (NumberFormatException e) {
               on = 9;
               off = 21;
           }
            // Hours must lie in 1..24 with on not after off. For example, 22 on and 6 off fail and
            // become 9 and 21, while equal hours such as 10 and 10 pass.
            if (on > off || on < 1 || on > 24 || off < 1 || off > 24) {on = 9;off = 21;}
          owner.savedHourOn = on;
          owner.savedHourOff = off;
          owner.applyPendingAction();
        }
    }
}
