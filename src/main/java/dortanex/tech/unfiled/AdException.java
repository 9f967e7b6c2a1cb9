/*
 * An adapter error identified by an integer code; without a message, the text defaults to "Ad
 * error " plus the code. getExternalInfo hands out the map itself for adapters to fill, while
 * toJSONString serialises only the code and the message.
 */
package dortanex.tech.unfiled;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * An adapter's error: its code, and what the adapter adds to it in externalInfo.
 */
public class AdException extends Exception {
    private final int code;
    private final HashMap<String, Object> externalInfo = new HashMap<>();

    public AdException(int code) {
        this(code, "Ad error " + code);
    }

    public AdException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public HashMap<String, Object> getExternalInfo() {
        return externalInfo;
    }

    public String toJSONString() {
        HashMap<String, Object> json = new HashMap<>();
        json.put("code", code);
        json.put("message", getMessage());
        return new JSONObject(json).toString();
    }
}
