// Stand-in for Mojang's InputConstants (not served by any registry): GLFW key codes and their names.
package com.mojang.blaze3d.platform;

import java.util.Locale;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256;

    private InputConstants() {
    }

    /**
     * Only Escape, single letters and digits resolve here; GLFW defines codes for other keys.
     */
    public static int keyCode(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        if (upper.equals("ESCAPE") || upper.equals("ESC")) {
            return KEY_ESCAPE;
        }
        char first = upper.isEmpty() ? ' ' : upper.charAt(0);
        return upper.length() == 1 && (Character.isDigit(first) || first >= 'A' && first <= 'Z') ? first : -1;
    }

    public static String keyName(int code) {
        return code >= '0' && code <= '9' || code >= 'A' && code <= 'Z' ? String.valueOf((char) code)
                : code == KEY_ESCAPE ? "Escape" : "Key " + code;
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE
    }
}
