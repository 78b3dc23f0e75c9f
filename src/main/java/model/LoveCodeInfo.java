package model;

import java.io.Serializable;

/**
 * A charity that an e-invoice can be donated to: its name and love code, from account/loveCode.
 */
public class LoveCodeInfo implements Serializable {
    private String name;
    private int code;

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public int getLoveCode() {
        return code;
    }
}
