// Stand-in for the label printer SDK's EscCommand (not served by any registry here): only its on/off switch.
package com.printer.command;

public class EscCommand {

    public enum ENABLE {
        ON
    }
}
