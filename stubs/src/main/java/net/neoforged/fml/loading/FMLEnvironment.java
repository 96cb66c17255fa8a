// Stand-in for FML's FMLEnvironment (not served by any registry).
package net.neoforged.fml.loading;

public final class FMLEnvironment {
    private static volatile boolean production;

    private FMLEnvironment() {
    }

    public static boolean isProduction() {
        return production;
    }

    public static void setProduction(boolean value) {
        production = value;
    }
}
