// Stand-in for Minecraft's MutableComponent (not served by any registry): a translatable text resolves through the
// selected language's file, with %s and %1$s arguments; an unknown key shows the key.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /**
     * The color is dropped and the same component is returned unchanged. Minecraft's withColor
     * sets the color in the component's style, so this stub carries no styling at all.
     */
    public MutableComponent withColor(int color) {
        return this;
    }

    @Override
    public String getString() {
        return literal != null ? literal : format(Language.getInstance().getOrDefault(key));
    }

    private String format(String pattern) {
        StringBuilder result = new StringBuilder();
        int next = 0;
        for (int index = 0; index < pattern.length(); index++) {
            char current = pattern.charAt(index);
            if (current != '%' || index + 1 >= pattern.length()) {
                result.append(current);
                continue;
            }
            char marker = pattern.charAt(index + 1);
            if (marker == '%') {
                result.append('%');
                index++;
            } else if (marker == 's') {
                result.append(argument(next++));
                index++;
            } else {
                int dollar = pattern.indexOf("$s", index);
                String position = dollar < 0 ? "" : pattern.substring(index + 1, dollar);
                if (!position.isEmpty() && position.chars().allMatch(Character::isDigit)) {
                    result.append(argument(Integer.parseInt(position) - 1));
                    index = dollar + 1;
                } else {
                    result.append(current);
                }
            }
        }
        return result.toString();
    }

    private String argument(int index) {
        if (index < 0 || index >= args.length) {
            return key;
        }
        Object value = args[index];
        return value instanceof Component component ? component.getString() : String.valueOf(value);
    }

    @Override
    public String toString() {
        return getString();
    }
}
