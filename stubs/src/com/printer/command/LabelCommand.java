// Stand-in for the label printer SDK's LabelCommand (not served by any registry here): builds TSPL command
// lines (SIZE, GAP, DIRECTION, ..., each ended by CRLF, Chinese text in GB18030) into the bytes to send.
package com.printer.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class LabelCommand {

    public enum DIRECTION { FORWARD }

    public enum MIRROR { NORMAL }

    public enum RESPONSE_MODE { ON }

    /** Printing darkness 0..15 (the SDK's spelling). */
    public enum DENSITY {
        DNESITY0, DNESITY1, DNESITY2, DNESITY3, DNESITY4, DNESITY5, DNESITY6, DNESITY7,
        DNESITY8, DNESITY9, DNESITY10, DNESITY11, DNESITY12, DNESITY13, DNESITY14, DNESITY15
    }

    public enum FONTTYPE {
        SIMPLIFIED_CHINESE("TSS24.BF2");

        private final String font;

        FONTTYPE(String font) {
            this.font = font;
        }
    }

    public enum ROTATION { ROTATION_0 }

    public enum FONTMUL { MUL_1 }

    public enum EEC { LEVEL_L }

    /** Cash drawer pin: F5 is pin 5. */
    public enum FOOT { F5 }

    private final Vector<Byte> command = new Vector<>();

    private void addLine(String line) {
        for (byte b : (line + "\r\n").getBytes(Charset.forName("GB18030"))) {
            command.add(b);
        }
    }

    public void addSize(int width, int height) {
        addLine("SIZE " + width + " mm," + height + " mm");
    }

    public void addGap(int gap) {
        addLine("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addLine("DIRECTION " + direction.ordinal() + "," + mirror.ordinal());
    }

    public void addQueryPrinterStatus(RESPONSE_MODE mode) {
        addLine("SET RESPONSE " + mode.name());
    }

    public void addReference(int x, int y) {
        addLine("REFERENCE " + x + "," + y);
    }

    public void addTear(EscCommand.ENABLE enable) {
        addLine("SET TEAR " + enable.name());
    }

    public void addDensity(DENSITY density) {
        addLine("DENSITY " + density.ordinal());
    }

    public void addCls() {
        addLine("CLS");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale, String text) {
        addLine("TEXT " + x + "," + y + ",\"" + font.font + "\"," + rotation.ordinal() * 90 + ","
                + (xScale.ordinal() + 1) + "," + (yScale.ordinal() + 1) + ",\"" + text + "\"");
    }

    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        addLine("QRCODE " + x + "," + y + "," + level.name().substring(6) + "," + cellWidth + ",A,"
                + rotation.ordinal() * 90 + ",\"" + data + "\"");
    }

    public void addPrint(int sets, int copies) {
        addLine("PRINT " + sets + "," + copies);
    }

    public void addSound(int level, int interval) {
        addLine("SOUND " + level + "," + interval);
    }

    public void addCashdrwer(FOOT foot, int onTime, int offTime) {
        addLine("CASHDRAWER " + (foot == FOOT.F5 ? 1 : 0) + "," + onTime + "," + offTime);
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
