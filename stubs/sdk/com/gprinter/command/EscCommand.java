// Stand-in for the printer SDK's EscCommand: builds ESC/POS bytes, in call order.
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {
    private static final byte ESC = 0x1B;
    private static final byte FS = 0x1C;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;
    // printer code page for text
    private static final Charset TEXT_CHARSET = Charset.forName("GB18030");
    // QR payload as phones read it
    private static final Charset QR_CHARSET = Charset.forName("UTF-8");

    public enum JUSTIFICATION {
        LEFT(0), CENTER(1), RIGHT(2);

        private final byte value;

        JUSTIFICATION(int value) {
            this.value = (byte) value;
        }
    }

    public enum FONT {
        FONTA, FONTB
    }

    public enum ENABLE {
        OFF, ON
    }

    private final Vector<Byte> mCommand = new Vector<>();

    private void add(byte... bytes) {
        for (byte b : bytes) {
            mCommand.add(b);
        }
    }

    /** ESC d n: print the buffer and feed n lines. */
    public void addPrintAndFeedLines(byte n) {
        add(ESC, (byte) 'd', n);
    }

    /** FS &: Kanji (double-byte character) mode on. */
    public void addSelectKanjiMode() {
        add(FS, (byte) '&');
    }

    /** ESC a n */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(ESC, (byte) 'a', justification.value);
    }

    /** ESC ! n: bit0 font B, bit3 emphasized, bit4 double height, bit5 double width, bit7 underline. */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth,
                                    ENABLE underline) {
        int n = 0;
        if (font == FONT.FONTB) {
            n |= 0x01;
        }
        if (emphasized == ENABLE.ON) {
            n |= 0x08;
        }
        if (doubleHeight == ENABLE.ON) {
            n |= 0x10;
        }
        if (doubleWidth == ENABLE.ON) {
            n |= 0x20;
        }
        if (underline == ENABLE.ON) {
            n |= 0x80;
        }
        add(ESC, (byte) '!', (byte) n);
    }

    public void addText(String text) {
        add(text.getBytes(TEXT_CHARSET));
    }

    public void addPrintAndLineFeed() {
        add(LF);
    }

    /** GS ( k 3 0 49 67 n: QR module size. */
    public void addSelectSizeOfModuleForQRCode(byte n) {
        add(GS, (byte) '(', (byte) 'k', (byte) 3, (byte) 0, (byte) 49, (byte) 67, n);
    }

    /** GS ( k pL pH 49 80 48 data: store the QR data. */
    public void addStoreQRCodeData(String content) {
        byte[] data = content.getBytes(QR_CHARSET);
        int len = data.length + 3;
        add(GS, (byte) '(', (byte) 'k', (byte) (len & 0xFF), (byte) ((len >> 8) & 0xFF),
                (byte) 49, (byte) 80, (byte) 48);
        add(data);
    }

    /** GS ( k 3 0 49 81 48: print the stored QR code. */
    public void addPrintQRCode() {
        add(GS, (byte) '(', (byte) 'k', (byte) 3, (byte) 0, (byte) 49, (byte) 81, (byte) 48);
    }

    public Vector<Byte> getCommand() {
        return mCommand;
    }
}
