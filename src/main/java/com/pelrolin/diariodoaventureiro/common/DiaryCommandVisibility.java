/*
 * Registers the commands only outside production: false gives true.
 */
package com.pelrolin.diariodoaventureiro.common;

final class DiaryCommandVisibility {
    private DiaryCommandVisibility() {
    }

    static boolean shouldRegister(boolean production) {
        return !production;
    }
}
