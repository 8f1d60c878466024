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
     * Arguments map to the gauges by position, not by name: ph to the pump, depth to the light,
     * capacity to the bubbles, fish to hour on and light to hour off. temp is in hundredths, so
     * 2500 shows as 25. Gauge values above the maximum are set to the maximum.
     */
    public void setValues(int hour, int temp, int ph, int depth, int capacity, int fish, int light) {
        tempGauge.setValue(temp / 100);
        pumpGauge.setValue(ph);
        lightGauge.setValue(depth);
       bubblesGauge.setValue(capacity);
        hourOnField.setString(String.valueOf(fish));
        hourOffField.setString(String.valueOf(light));
    }

     public void commandAction(Command command, Displayable d) {
        if (command == okCommand) {
           // The gauge shows whole degrees, so the value is scaled back to hundredths: 25 is
           // stored as 2500.
           owner.savedTemperature = tempGauge.getValue() * 100;   //degrés (0-45)
           owner.savedPh = pumpGauge.getValue();
        owner.savedDepth = lightGauge.getValue();
         owner.pendingFood = bubblesGauge.getValue();
           int o;
           int s;
           try {
               o = Integer.parseInt(hourOnField.getString());
               s = Integer.parseInt(hourOffField.getString());
           } catch (NumberFormatException e) {
               o = 9;
               s = 21;
           }
            // Both hours must be in 1..24 with on not after off. For example, on 22 and off 6 is
            // replaced by 9 and 21.
            if (o > s || o < 1 || o > 24 || s < 1 || s > 24) {o = 9;s = 21;}
          owner.savedFish = o;
          owner.savedCapacity = s;
          // This is called only after every saved field is written.
          owner.applyPendingAction();
        }
    }
}
