package app.notice;

import app.assets.loader.HashUtils;

// The ID-card check: the card number's digest, which the game compares with the expected one
public class IdCardValidator {
    public static String encodeIdCard(String idCard) {
        return HashUtils.digestToHex(idCard);
    }
}
